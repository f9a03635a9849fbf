package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Font size, typeface and colour settings of the article view. The choice is kept in the {@link XCoreAppSettings};
 * every change is posted as {@link ColorStyleUpdateEvent} so that all article pages restyle themselves.
 */
public class SettingsDialog {

    private static final float FONT_SIZE_STEP = 4f;
    private static final float FONT_SIZE_STEP_MIN = -12f;
    private static final float FONT_SIZE_STEP_MAX = 24f;

    /** Typefaces in the order of the radio buttons of the font list. */
    private static final String[] FONT_FAMILIES = {"sans-serif-thin", "sans-serif-light", "sans-serif", "sans-serif",
        "sans-serif-condensed-light", "sans-serif-condensed", "sans-serif-condensed", "monospace", "serif", "serif-monospace"};
    private static final int[] FONT_STYLES = {Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD,
        Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL};

    /** Background and text colour of the four colour choices, by ordinal. */
    enum ColorStyle {
        LIGHT_GRAY(Color.parseColor("#EAEAEA"), Color.parseColor("#000000")),
        BEIGE(Color.parseColor("#F8F1E3"), Color.parseColor("#000000")),
        DARK_GRAY(Color.parseColor("#434348"), Color.parseColor("#FFFFFF")),
        NEAR_BLACK(Color.parseColor("#121212"), Color.parseColor("#DDDDDD"));

        final int backgroundColor;
        final int textColor;

        ColorStyle(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        static ColorStyle fromOrdinal(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : LIGHT_GRAY;
        }
    }

    private final Bus bus;
    private final XCoreAppSettings xCoreAppSettings;
    private ArrayList<TextView> textViews = new ArrayList<>();
    private final Map<TextView, Float> defaultTextSizes = new WeakHashMap<>();

    public SettingsDialog(Bus bus, XCoreAppSettings xCoreAppSettings) {
        this.bus = bus;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    public void setTextViews(ArrayList<TextView> textViews) {
        this.textViews = textViews;
        for (TextView textView : textViews) {
            if (!defaultTextSizes.containsKey(textView)) {
                defaultTextSizes.put(textView, textView.getTextSize());
            }
        }
    }

    /**
     * Applies the stored font size step and typeface to the text views.
     */
    public void applyFontSize(Context context) {
        float step = xCoreAppSettings.getFontSizeStep();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        Typeface typeface = getTypeface(xCoreAppSettings.getSelectedFontId());
        for (TextView textView : textViews) {
            Float defaultSize = defaultTextSizes.get(textView);
            if (defaultSize != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize + step * scaledDensity);
            }
            textView.setTypeface(typeface);
        }
    }

    /**
     * Applies the stored colour choice to the article's background and text views.
     */
    public void updateColorValues(Context context, LinearLayout content, CoordinatorLayout coordinatorLayout) {
        ColorStyle colorStyle = ColorStyle.fromOrdinal(xCoreAppSettings.getSelectedColorOrdinal());
        if (content != null) {
            content.setBackgroundColor(colorStyle.backgroundColor);
        }
        if (coordinatorLayout != null) {
            coordinatorLayout.setBackgroundColor(colorStyle.backgroundColor);
        }
        for (TextView textView : textViews) {
            textView.setTextColor(colorStyle.textColor);
        }
    }

    public void showDialog(final Activity activity, final LinearLayout content, final CoordinatorLayout coordinatorLayout) {
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.settings_dialog, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView,
            (int) (activity.getResources().getDimension(R.dimen.text_settings_dialog_width) + 0.5),
            (int) (activity.getResources().getDimension(R.dimen.text_settings_dialog_height) + 0.5),
            true);
        popupWindow.setOutsideTouchable(true);

        setupFontSizeButtons(activity, contentView);
        setupFontList(activity, contentView);
        setupColorViews(activity, contentView, content, coordinatorLayout);

        View anchor = coordinatorLayout != null ? coordinatorLayout : activity.getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
    }

    private Typeface getTypeface(int fontId) {
        int index = fontId >= 0 && fontId < FONT_FAMILIES.length ? fontId : 0;
        return Typeface.create(FONT_FAMILIES[index], FONT_STYLES[index]);
    }

    private void setupFontSizeButtons(final Context context, View contentView) {
        final TextView increaseButton = (TextView) contentView.findViewById(R.id.article_view_font_size_increase);
        final TextView decreaseButton = (TextView) contentView.findViewById(R.id.article_view_font_size_decrease);
        increaseButton.setEnabled(xCoreAppSettings.getFontSizeStep() < FONT_SIZE_STEP_MAX);
        decreaseButton.setEnabled(xCoreAppSettings.getFontSizeStep() > FONT_SIZE_STEP_MIN);

        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(context, FONT_SIZE_STEP);
                increaseButton.setEnabled(xCoreAppSettings.getFontSizeStep() < FONT_SIZE_STEP_MAX);
                decreaseButton.setEnabled(true);
            }
        });
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(context, -FONT_SIZE_STEP);
                decreaseButton.setEnabled(xCoreAppSettings.getFontSizeStep() > FONT_SIZE_STEP_MIN);
                increaseButton.setEnabled(true);
            }
        });
    }

    private void changeFontSize(Context context, float change) {
        float step = Math.max(FONT_SIZE_STEP_MIN, Math.min(FONT_SIZE_STEP_MAX, xCoreAppSettings.getFontSizeStep() + change));
        xCoreAppSettings.setFontSizeStep(step);
        applyFontSize(context);
        bus.post(new ColorStyleUpdateEvent());
    }

    private void setupFontList(final Context context, final View contentView) {
        final View settingsContent = contentView.findViewById(R.id.article_view_settings_content);
        final View fontList = contentView.findViewById(R.id.article_view_font_list_layout);
        final TextView currentFontLabel = (TextView) contentView.findViewById(R.id.article_view_current_fonts);
        final RadioGroup fontRadioGroup = (RadioGroup) contentView.findViewById(R.id.article_view_radio_group);

        contentView.findViewById(R.id.article_view_font_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontList.setVisibility(View.VISIBLE);
                settingsContent.setVisibility(View.GONE);
            }
        });
        contentView.findViewById(R.id.article_view_font_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontList.setVisibility(View.GONE);
                settingsContent.setVisibility(View.VISIBLE);
            }
        });

        int selectedFontId = xCoreAppSettings.getSelectedFontId();
        if (selectedFontId >= 0 && selectedFontId < fontRadioGroup.getChildCount()) {
            RadioButton selected = (RadioButton) fontRadioGroup.getChildAt(selectedFontId);
            currentFontLabel.setText(selected.getText());
            fontRadioGroup.check(selected.getId());
        }
        fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                xCoreAppSettings.setSelectedFontId(group.indexOfChild(button));
                currentFontLabel.setText(button.getText());
                applyFontSize(context);
                bus.post(new ColorStyleUpdateEvent());
            }
        });
    }

    private void setupColorViews(final Context context, final View contentView, final LinearLayout content,
                                 final CoordinatorLayout coordinatorLayout) {
        int[] colorViewIds = {R.id.article_view_color1, R.id.article_view_color2, R.id.article_view_color3, R.id.article_view_color4};
        for (int i = 0; i < colorViewIds.length; i++) {
            final int ordinal = i;
            ImageView colorView = (ImageView) contentView.findViewById(colorViewIds[i]);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xCoreAppSettings.setSelectedColorOrdinal(ordinal);
                    updateColorButtons(contentView);
                    updateColorValues(context, content, coordinatorLayout);
                    bus.post(new ColorStyleUpdateEvent());
                }
            });
        }
        updateColorButtons(contentView);
    }

    private void updateColorButtons(View contentView) {
        int selected = ColorStyle.fromOrdinal(xCoreAppSettings.getSelectedColorOrdinal()).ordinal();
        ((ImageView) contentView.findViewById(R.id.article_view_color1)).setImageResource(
            selected == 0 ? R.drawable.circle_white_stroke : R.drawable.circle_white);
        ((ImageView) contentView.findViewById(R.id.article_view_color2)).setImageResource(
            selected == 1 ? R.drawable.circle_beige_stroke : R.drawable.circle_beige);
        ((ImageView) contentView.findViewById(R.id.article_view_color3)).setImageResource(
            selected == 2 ? R.drawable.circle_gray_stroke : R.drawable.circle_gray);
        ((ImageView) contentView.findViewById(R.id.article_view_color4)).setImageResource(
            selected == 3 ? R.drawable.circle_black_stroke : R.drawable.circle_black);
        int[] dialogBackgrounds = {R.drawable.dialog_round_corners_white, R.drawable.dialog_round_corners_beige,
            R.drawable.dialog_round_corners_gray, R.drawable.dialog_round_corners_black};
        contentView.setBackgroundResource(dialogBackgrounds[selected]);
        // the dialog's words in the text colour of its background, a disabled one faded
        int textColor = ColorStyle.fromOrdinal(selected).textColor;
        setTextColors(contentView, new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
            new int[]{(textColor & 0x00FFFFFF) | 0x61000000, textColor}));
    }

    private static void setTextColors(View view, ColorStateList colors) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTextColors(((ViewGroup) view).getChildAt(i), colors);
            }
        }
    }
}
