/*
 * Shows a popup that lets the reader change article text size, background color and font. Each
 * choice is saved in a SharedPreferences file named after the article id and passed on to
 * registered ArticleSettingsListener objects. showDialog or showLightDialog must run first,
 * because they open the preferences, load the saved values into selectedColor, selectedFontIndex
 * and fontSizeStep, inflate a layout and wire its views. The dark dialog wires the size buttons,
 * the font list and the four color swatches, while the light dialog wires only the size buttons.
 * Click handlers update the fields, commit them and notify listeners, and applyAll sends the
 * stored state to every listener in one pass.
 */
package de.syritia.blaetterkatalog.android.cfl.article.view;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.core.common.contract.ArticleSettingsListener;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import java.util.ArrayList;
import java.util.List;
import androidx.core.widget.CompoundButtonCompat;

public class ArticleSettingsPopup extends PopupWindow {
    private static final int COLOR_LIGHT_GRAY = Color.parseColor("#EAEAEA");
    private static final int COLOR_BEIGE = Color.parseColor("#F8F1E3");
    private static final int COLOR_DARK_GRAY = Color.parseColor("#434348");
    private static final int COLOR_NEAR_BLACK = Color.parseColor("#121212");
    private static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    private static final int COLOR_BLACK = Color.parseColor("#000000");
    private static final int COLOR_SILVER = Color.parseColor("#DDDDDD");

    private static final String SP_KEY_STEP = "pref_feed_detail_current_font_size_step";
    private static final String SP_KEY_COLOR = "pref_feed_detail_current_color";
    private static final String SP_KEY_SELECTED_FONT_INDEX = "pref_feed_detail_selected_font_index";

    /**
     * Maps each of the four background colors to the text color drawn on it. SparseIntArray.get
     * returns 0 for a key it does not hold, so any other background yields a text color of 0.
     */
    private static final SparseIntArray colorTextMap = new SparseIntArray();

    static {
        colorTextMap.put(COLOR_LIGHT_GRAY, COLOR_BLACK);
        colorTextMap.put(COLOR_BEIGE, COLOR_BLACK);
        colorTextMap.put(COLOR_DARK_GRAY, COLOR_WHITE);
        colorTextMap.put(COLOR_NEAR_BLACK, COLOR_SILVER);
    }

    /**
     * Receivers of every setting change. addListener keeps this list free of duplicates, so each
     * listener gets one call per change.
     */
    private final List<ArticleSettingsListener> listeners = new ArrayList<>();
    /**
     * Filled by setupFontButtons from the current layout. applyColor recolors the text of these
     * buttons.
     */
    private final List<AppCompatRadioButton> fontButtons = new ArrayList<>();

    private Context context;
    private View contentView;
    /**
     * Per-article preference file, set by showDialog or showLightDialog. The save and change
     * methods call edit on it, so one of those two must run before any click handler fires.
     */
    SharedPreferences preferences;

    private TextView fontLabel;
    private TextView fontTitleLabel;
    private TextView currentFontLabel;
    private TextView backButtonLabel;
    private LinearLayout settingsContent;

    private RadioGroup fontRadioGroup;

    private ImageView colorView1;
    private ImageView colorView2;
    private ImageView colorView3;
    private ImageView colorView4;

    /**
     * Current background color. It starts as the stored value or light gray, and only the four
     * swatch colors can be chosen by click.
     */
    private int selectedColor;
    /**
     * Position of the chosen child in fontRadioGroup. The default is 2, which is the third radio
     * button.
     */
    private int selectedFontIndex;
    /**
     * Running size offset that listeners receive. The buttons move it in steps of 4, and
     * changeFontSize keeps it within -12 to 24.
     */
    private float fontSizeStep;

    /**
     * Only keeps the activity as the context. No view exists until showDialog or showLightDialog
     * builds one.
     */
    public ArticleSettingsPopup(FeedDetailActivity activity) {
        super(activity);
        context = activity;
    }

    /**
     * Background colors 1st to 4th: #EAEAEA #F8F1E3 #434348 #121212, with text colors
     * (#000000) (#000000) (#FFFFFF) (#DDDDDD).
     */
    public void showDialog(String articleId) {
        // The file is named by the article id, so every setting is stored separately for each
        // article.
        preferences = context.getSharedPreferences(articleId, Context.MODE_PRIVATE);
        // Stored values are loaded before inflation, so setupFontViews and setupColorViews can
        // preselect them.
        loadSettings();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the popup is dismissed with no content, and none of the views are
        // wired.
        if (inflater == null) {
            contentView = null;
            dismiss();
            return;
        }
        setContentView(inflater.inflate(R.layout.settings_dialog, null, false));
        contentView = getContentView();

        // Adding 0.5 before the int cast rounds the pixel size to the nearest whole pixel. For
        // example, 280.6 becomes 281 rather than 280.
        setWidth(
                (int) (context.getResources().getDimension(R.dimen.text_settings_dialog_width) + 0.5));
        setHeight(
                (int) (context.getResources().getDimension(R.dimen.text_settings_dialog_height) + 0.5));
        // This runs after contentView is assigned, because setupDarkDialog does nothing while
        // contentView is null.
        setupDarkDialog();
        // Clears the popup window's own background, so only the content view's background, which
        // updateColorButtons sets, is shown.
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }

    /**
     * Follows the same flow as showDialog but uses the light layout and its dimensions. Only the
     * size step is loaded and only the size buttons are wired, so selectedColor and
     * selectedFontIndex keep whatever values they already had.
     */
    public void showLightDialog(String articleId) {
        preferences = context.getSharedPreferences(articleId, Context.MODE_PRIVATE);
        loadLightSettings();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            contentView = null;
            dismiss();
            return;
        }
        setContentView(inflater.inflate(R.layout.settings_dialog_light, null, false));
        contentView = getContentView();

        setWidth(
                (int)
                        (context.getResources().getDimension(R.dimen.text_settings_dialog_light_width) + 0.5));
        setHeight(
                (int)
                        (context.getResources().getDimension(R.dimen.text_settings_dialog_light_height) + 0.5));
        setupLightDialog();
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }

    /**
     * Sends the full stored state to each listener: colors first, then the typeface if one is
     * found, then the size step. The step goes out as the current value with a zero increment. For
     * example, a stored 8 calls increaseFontSize(8, 0), a stored -4 calls decreaseFontSize(-4, 0),
     * and a step of exactly 0 sends no size call.
     */
    public void applyAll() {
        // The text color comes from colorTextMap, so it is only meaningful when selectedColor is
        // one of the four swatch colors.
        int textColor = colorTextMap.get(selectedColor);
        // Yields null while fontRadioGroup has not been found, as when only showLightDialog has
        // run. In that case no typeface is sent.
        Typeface tf = getFontTypeface(fontRadioGroup, selectedFontIndex);
        for (ArticleSettingsListener l : listeners) {
            l.setColors(textColor, selectedColor);
            if (tf != null) {
                l.setTypeface(tf);
            }
            if (fontSizeStep > 0) {
                l.increaseFontSize(fontSizeStep, 0f);
            } else if (fontSizeStep < 0) {
                l.decreaseFontSize(fontSizeStep, 0f);
            }
        }
    }

    /**
     * contains uses equals, so registering the same listener twice has no effect.
     */
    public void addListener(ArticleSettingsListener settingsListener) {
        if (!listeners.contains(settingsListener)) {
            listeners.add(settingsListener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(ArticleSettingsListener settingsListener) {
        if (listeners.contains(settingsListener)) {
            listeners.remove(settingsListener);
        }
    }

    /**
     * Adds size to the step, clamps the result to -12..24, logs the values before and after, and
     * commits the new step. For example, from 20 an increase of 4 gives 24 and a further increase
     * stays at 24. From -10 a decrease of 4 gives -14, which is clamped to -12.
     */
    private void changeFontSize(float size) {
        Timber.i("Before step: %f", fontSizeStep);
        fontSizeStep += size;
        if (fontSizeStep > 24) {
            fontSizeStep = 24;
        } else if (fontSizeStep < -12) {
            fontSizeStep = -12;
        }
        Timber.i("After step: %f", fontSizeStep);
        // commit writes synchronously, so the new step is stored before the click handler returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(SP_KEY_STEP, fontSizeStep);
        editor.commit();
    }

    /**
     * Each swatch is bound to a fixed color constant, so a click always applies that swatch's
     * color whatever value is stored.
     */
    private void bindColorClick(View item, final int color) {
        item.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyColor(color);
                    }
                });
    }

    /**
     * Updates the field as well as the preference, so applyAll and later loadColor calls both see
     * this color.
     */
    private void saveColor(int color) {
        selectedColor = color;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SP_KEY_COLOR, selectedColor);
        editor.commit();
    }

    private void saveFontIndex(int index) {
        selectedFontIndex = index;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SP_KEY_SELECTED_FONT_INDEX, selectedFontIndex);
        editor.commit();
    }

    /**
     * Shows a stroked circle on the swatch that matches selectedColor and plain circles on the
     * others. It also sets the dialog's rounded background to the matching shade. If the color
     * matches no swatch, all four stay plain and the background is left unchanged. The null checks
     * let this run before the swatches are found.
     */
    private void updateColorButtons() {
        if (colorView1 != null) {
            if (selectedColor == COLOR_LIGHT_GRAY) {
                colorView1.setImageResource(R.drawable.circle_white_stroke);
                if (contentView != null) {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_white);
                }
            } else {
                colorView1.setImageResource(R.drawable.circle_white);
            }
        }

        if (colorView2 != null) {
            if (selectedColor == COLOR_BEIGE) {
                colorView2.setImageResource(R.drawable.circle_beige_stroke);
                if (contentView != null) {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_beige);
                }
            } else {
                colorView2.setImageResource(R.drawable.circle_beige);
            }
        }

        if (colorView3 != null) {
            if (selectedColor == COLOR_DARK_GRAY) {
                colorView3.setImageResource(R.drawable.circle_gray_stroke);
                if (contentView != null) {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_gray);
                }
            } else {
                colorView3.setImageResource(R.drawable.circle_gray);
            }
        }

        if (colorView4 != null) {
            if (selectedColor == COLOR_NEAR_BLACK) {
                colorView4.setImageResource(R.drawable.circle_black_stroke);
                if (contentView != null) {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_black);
                }
            } else {
                colorView4.setImageResource(R.drawable.circle_black);
            }
        }
    }

    /**
     * Persists the color, refreshes the swatches and dialog background, and sends the text and
     * background colors to each listener. It then recolors the dialog's own labels and font
     * buttons so their text matches the new background. The four labels are used without null
     * checks, so setupFontViews must have found them first.
     */
    private void applyColor(int color) {
        int textColor = colorTextMap.get(color);
        saveColor(color);
        updateColorButtons();
        for (ArticleSettingsListener l : listeners) {
            l.setColors(textColor, color);
        }
        currentFontLabel.setTextColor(textColor);
        fontLabel.setTextColor(textColor);
        fontTitleLabel.setTextColor(textColor);
        backButtonLabel.setTextColor(textColor);
        for (AppCompatRadioButton fb : fontButtons) {
            fb.setTextColor(textColor);
        }
    }

    /**
     * Returns the typeface of the radio button at index, so each font choice is defined by the
     * typeface that the layout gives that button. The index must name an existing child of the
     * group.
     */
    private Typeface getFontTypeface(RadioGroup radioGroup, int index) {
        if (radioGroup != null) {
            RadioButton selected = (RadioButton) radioGroup.getChildAt(index);
            return selected.getTypeface();
        }
        return null;
    }

    /**
     * Finds the four swatches and applies the stored color once before binding clicks. That first
     * applyColor also writes the color back and notifies listeners, so opening the dialog already
     * sets the listeners' colors.
     */
    private void setupColorViews(View contentView) {
        colorView1 = contentView.findViewById(R.id.article_view_color1);
        colorView2 = contentView.findViewById(R.id.article_view_color2);
        colorView3 = contentView.findViewById(R.id.article_view_color3);
        colorView4 = contentView.findViewById(R.id.article_view_color4);

        applyColor(selectedColor);

        bindColorClick(colorView1, COLOR_LIGHT_GRAY);
        bindColorClick(colorView2, COLOR_BEIGE);
        bindColorClick(colorView3, COLOR_DARK_GRAY);
        bindColorClick(colorView4, COLOR_NEAR_BLACK);
    }

    private void loadSettings() {
        loadColor();
        loadFontIndex();
        loadFontSize();
    }

    private void loadLightSettings() {
        loadFontSize();
    }

    private void loadColor() {
        // Falls back to light gray when nothing is stored for this article.
        selectedColor = preferences.getInt(SP_KEY_COLOR, COLOR_LIGHT_GRAY);
    }

    private void loadFontIndex() {
        // Falls back to index 2 when no font has been saved.
        selectedFontIndex = preferences.getInt(SP_KEY_SELECTED_FONT_INDEX, 2);
    }

    private void loadFontSize() {
        // Falls back to 0, meaning no size offset.
        fontSizeStep = preferences.getFloat(SP_KEY_STEP, 0);
    }

    /**
     * Collects the font buttons and labels, wires the switch between the settings panel and the
     * font list, and syncs the radio group with the stored font index. The picker row hides the
     * settings panel and shows the list, and the back row does the reverse.
     */
    private void setupFontViews(View contentView) {
        setupFontButtons(contentView);

        currentFontLabel = contentView.findViewById(R.id.article_view_current_fonts);
        fontLabel = contentView.findViewById(R.id.article_view_fonts);
        fontTitleLabel = contentView.findViewById(R.id.article_view_font_title);
        backButtonLabel = contentView.findViewById(R.id.article_view_back_button_label);
        LinearLayout settingsDialog = contentView.findViewById(R.id.article_view_settings_dialog);
        settingsContent = contentView.findViewById(R.id.article_view_settings_content);
        final LinearLayout fontList = contentView.findViewById(R.id.article_view_font_list_layout);
        LinearLayout fontPicker = contentView.findViewById(R.id.article_view_font_picker);
        fontPicker.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fontList != null) {
                            fontList.setVisibility(View.VISIBLE);
                        }

                        if (settingsContent != null) {
                            settingsContent.setVisibility(View.GONE);
                        }
                    }
                });

        RelativeLayout fontBack = contentView.findViewById(R.id.article_view_font_back);
        fontBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fontList != null) {
                            fontList.setVisibility(View.GONE);
                        }

                        if (settingsContent != null) {
                            settingsContent.setVisibility(View.VISIBLE);
                        }
                    }
                });

        fontRadioGroup = contentView.findViewById(R.id.article_view_radio_group);

        // The stored index is checked before the change listener is registered, so this initial
        // selection does not save the index again or send a typeface.
        final RadioButton selected = (RadioButton) fontRadioGroup.getChildAt(selectedFontIndex);
        currentFontLabel.setText(selected.getText());
        fontRadioGroup.check(selected.getId());
        fontRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Turns the checked id back into a child position and saves it, then
                        // updates the label and sends that button's typeface to every listener.
                        RadioButton button = contentView.findViewById(checkedId);
                        saveFontIndex(group.indexOfChild(button));
                        currentFontLabel.setText(button.getText());
                        Typeface tf = getFontTypeface(group, selectedFontIndex);
                        for (ArticleSettingsListener l : listeners) {
                            l.setTypeface(tf);
                        }
                    }
                });
    }

    /**
     * Font views are set up before color views, because applyColor, which setupColorViews calls,
     * recolors the labels that setupFontViews finds.
     */
    private void setupDarkDialog() {
        if (contentView != null) {
            setupFontSizeButtons(contentView);
            setupFontViews(contentView);
            setupColorViews(contentView);
        }
    }

    private void setupLightDialog() {
        if (contentView != null) {
            setupFontSizeButtons(contentView);
        }
    }

    /**
     * Collects the ten font radio buttons in a fixed order. The list is cleared first, so calling
     * this again does not keep buttons from an earlier layout.
     */
    private void setupFontButtons(View contentView) {
        fontButtons.clear();

        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_thin));
        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_light));
        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_regular));
        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_bold));
        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_condensed_light));
        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_condensed_regular));
        fontButtons.add(contentView.findViewById(R.id.article_view_roboto_condensed_bold));
        fontButtons.add(contentView.findViewById(R.id.article_view_droid_sans_mono));
        fontButtons.add(contentView.findViewById(R.id.article_view_serif));
        fontButtons.add(contentView.findViewById(R.id.article_view_serif_mono));

        // A state list uses its first matching entry. The -state_checked entry therefore covers
        // every unchecked button with transparent, and the second entry tints checked buttons with
        // base_tint_color.
        ColorStateList tintColor =
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        },
                        new int[]{
                                ContextCompat.getColor(context, android.R.color.transparent),
                                ContextCompat.getColor(context, R.color.base_tint_color)
                        });

        for (AppCompatRadioButton b : fontButtons) {
            CompoundButtonCompat.setButtonTintList(b, tintColor);
        }
    }

    /**
     * Wires the plus and minus buttons, which move the step by 4 within -12 to 24. Listeners
     * receive the step before the change together with the increment of 4, and then changeFontSize
     * stores the new step. For example, at step 20 a plus click calls increaseFontSize(20, 4),
     * stores 24 and disables plus. If either button is missing from the layout, neither one is
     * wired.
     */
    private void setupFontSizeButtons(View contentView) {
        final TextView increaseButton = contentView.findViewById(R.id.article_view_font_size_increase);
        final TextView decreaseButton = contentView.findViewById(R.id.article_view_font_size_decrease);

        if (increaseButton == null || decreaseButton == null) {
            return;
        }
        increaseButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // check for -12 to +24 range
                        decreaseButton.setEnabled(true);
                        // At the upper bound a click only re-enables minus and leaves the step and
                        // listeners untouched.
                        if (fontSizeStep < 24) {
                            for (ArticleSettingsListener l : listeners) {
                                l.increaseFontSize(fontSizeStep, 4);
                            }
                            changeFontSize(4);
                            if (fontSizeStep == 24) {
                                increaseButton.setEnabled(false);
                            }
                        }
                    }
                });
        decreaseButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        increaseButton.setEnabled(true);
                        // At the lower bound a click only re-enables plus. Otherwise the step
                        // drops by 4, and minus is disabled once it reaches -12.
                        if (fontSizeStep > -12) {
                            for (ArticleSettingsListener l : listeners) {
                                l.decreaseFontSize(fontSizeStep, 4);
                            }
                            changeFontSize(-4);
                            if (fontSizeStep == -12) {
                                decreaseButton.setEnabled(false);
                            }
                        }
                    }
                });
    }
}
