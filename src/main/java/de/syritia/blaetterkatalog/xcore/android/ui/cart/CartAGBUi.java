/*
 * Builds the terms-and-conditions page of the cart in code, with Anko view factories: a title
 * header, scrollable terms text read from the "agbs.txt" asset, an acceptance check box and a bar
 * with back and continue buttons. Ticking the box enables continue. Continue checks the network,
 * notifies the OnCartSentListener, opens the order URL that CartHandler builds from the form
 * entries and cart items, and then clears the cart. Back moves the shared ViewPager one page back.
 * The view fields are only filled by createView, so showTitle does nothing before it runs.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;

import org.jetbrains.anko.AnkoContext;

import timber.log.Timber;

public final class CartAGBUi {

    private final CartHandler cartHandler;
    private final ViewPager pager;
    private final String title;
    private final Activity activity;
    /**
     * Told that the cart is being sent before the order URL is built and opened, and only when a
     * network is available.
     */
    private final CartFragment.OnCartSentListener cartSentListener;

    /**
     * These view references stay null until createView assigns them, which is why showTitle,
     * loadAGBText and the check box listener all test for null.
     */
    private TextView tvTitle;
    private TextView tvAGBs;
    private CheckBox checkBox;
    private Button btnContinue;
    private Button btnBack;

    public CartAGBUi(CartHandler cartHandler, ViewPager pager, String title, Activity activity,
            CartFragment.OnCartSentListener cartSentListener) {
        this.cartHandler = cartHandler;
        this.pager = pager;
        this.title = title;
        this.activity = activity;
        this.cartSentListener = cartSentListener;
    }

    public View createView(AnkoContext<? extends View> ui) {
        $$Anko$Factories$CustomViews customViewFactories = $$Anko$Factories$CustomViews.INSTANCE;
        $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        $$Anko$Factories$Sdk27ViewGroup viewGroupFactories = $$Anko$Factories$Sdk27ViewGroup.INSTANCE;
        AnkoInternals internals = AnkoInternals.INSTANCE;

        // Each view is created from the context of the parent it will join; passing 0 as the theme
        // makes wrapContextIfNeeded keep that context unchanged.
        LinearLayout verticalLayout = (LinearLayout) customViewFactories.getVERTICAL_LAYOUT_FACTORY()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(ui), 0));

        // Header with title and divider
        LinearLayout header = (LinearLayout) customViewFactories.getVERTICAL_LAYOUT_FACTORY()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(verticalLayout), 0));
        TextView titleView = (TextView) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
        Sdk27PropertiesKt.setBackgroundResource(titleView, R.color.side_panel_header_background_color);
        titleView.setGravity(Gravity.CENTER);
        CustomViewPropertiesKt.setHorizontalPadding(titleView, DimensionsKt.dimen(titleView.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setTextColorResource(titleView, R.color.side_panel_header_text_color);
        titleView.setTextSize(18f);
        internals.addView(header, titleView);
        // Layout params are set after addView and replace whatever defaults the parent gave the
        // child; the same pattern repeats for every view below.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        tvTitle = titleView;

        View headerDivider = (View) viewFactories.getVIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
        Sdk27PropertiesKt.setBackgroundResource(headerDivider, R.color.side_panel_header_divider_color);
        internals.addView(header, headerDivider);
        // A full-width divider line, 1dp tall, under the title.
        headerDivider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(header.getContext(), 1)));
        internals.addView(verticalLayout, header);
        header.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

        // Scrollable terms text
        ScrollView scrollView = (ScrollView) viewGroupFactories.getSCROLL_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(verticalLayout), 0));
        TextView agbText = (TextView) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(scrollView), 0));
        CustomViewPropertiesKt.setLeftPadding(agbText, DimensionsKt.dimen(agbText.getContext(), R.dimen.padding_small));
        CustomViewPropertiesKt.setRightPadding(agbText, DimensionsKt.dimen(agbText.getContext(), R.dimen.padding_small));
        internals.addView(scrollView, agbText);
        tvAGBs = agbText;
        CustomViewPropertiesKt.setVerticalPadding(scrollView, DimensionsKt.dimen(scrollView.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setHorizontalPadding(scrollView, DimensionsKt.dimen(scrollView.getContext(), R.dimen.padding_normal));
        internals.addView(verticalLayout, scrollView);
        // A height of 0 with a weight of 1 gives the scroll view all vertical space left after the
        // header, dividers, check box and button bar, so the buttons stay on screen however long
        // the terms text is.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(),
                DimensionsKt.dip(verticalLayout.getContext(), 0));
        scrollParams.weight = 1f;
        scrollView.setLayoutParams(scrollParams);

        View scrollDivider = (View) viewFactories.getVIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(verticalLayout), 0));
        Sdk27PropertiesKt.setBackgroundResource(scrollDivider, R.color.side_panel_header_divider_color);
        internals.addView(verticalLayout, scrollDivider);
        scrollDivider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(verticalLayout.getContext(), 1)));

        // Acceptance check box enables the continue button
        final CheckBox box = (CheckBox) viewFactories.getCHECK_BOX().invoke(internals.wrapContextIfNeeded(internals.getContext(verticalLayout), 0));
        Sdk27PropertiesKt.setTextResource(box, R.string.cart_agb_checkbox);
        CustomViewPropertiesKt.setHorizontalPadding(box, DimensionsKt.dimen(box.getContext(), R.dimen.padding_normal));
        CustomViewPropertiesKt.setVerticalPadding(box, DimensionsKt.dimen(box.getContext(), R.dimen.padding_normal));
        // Starts unchecked to match the continue button, which starts disabled; change both
        // together or the page opens in an inconsistent state.
        box.setChecked(false);
        // A click listener rather than a change listener, so only user taps sync the button. It
        // reads the btnContinue field, which is assigned further down. Clicks can only arrive
        // after createView returns, when the field is set, but the null check guards any earlier
        // call.
        box.setOnClickListener(view -> {
            Button button = btnContinue;
            if (button != null) {
                button.setEnabled(box.isChecked());
            }
        });
        internals.addView(verticalLayout, box);
        box.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        checkBox = box;

        View checkBoxDivider = (View) viewFactories.getVIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(verticalLayout), 0));
        Sdk27PropertiesKt.setBackgroundResource(checkBoxDivider, R.color.side_panel_header_divider_color);
        internals.addView(verticalLayout, checkBoxDivider);
        checkBoxDivider.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(verticalLayout.getContext(), 1)));

        // Button bar
        RelativeLayout buttonBar = (RelativeLayout) viewGroupFactories.getRELATIVE_LAYOUT()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(verticalLayout), 0));
        CustomViewPropertiesKt.setVerticalPadding(buttonBar, DimensionsKt.dimen(buttonBar.getContext(), R.dimen.padding_large));

        final Button continueButton = (Button) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(buttonBar), 0));
        Sdk27PropertiesKt.setBackgroundResource(continueButton, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(continueButton, DimensionsKt.dimen(continueButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(continueButton, DimensionsKt.dimen(continueButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(continueButton, R.color.colorPrimary);
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(view -> {
            // Without a network the cart is neither sent nor cleared, and only a toast is shown.
            if (NetworkUtils.isNetworkAvailable(continueButton.getContext())) {
                cartSentListener.onCartSent();

                // The URL comes entirely from CartHandler, combining the entered form values with
                // the current cart items.
                String orderURL = cartHandler.getCartUrl(
                        cartHandler.getFormEntries(),
                        cartHandler.getCartItems()
                );

                // ACTION_VIEW with the parsed URI leaves it to the system to pick an app that can
                // show the order URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderURL));
                activity.startActivity(intent);
                // The cart is emptied only after the intent has been handed to startActivity.
                cartHandler.clearCartItems();
            } else {
                // Click handlers already run on the UI thread, so runOnUiThread shows the toast at
                // once.
                activity.runOnUiThread(() -> Toast.makeText(
                        continueButton.getContext(),
                        R.string.download_error_no_internet,
                        Toast.LENGTH_LONG
                ).show());
            }
        });
        continueButton.setText(R.string.shopping_panel_button_submit);
        internals.addView(buttonBar, continueButton);
        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
        // Both the right and the end rules pin continue to the trailing edge, in left-to-right and
        // right-to-left layouts alike.
        continueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        continueParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        continueButton.setLayoutParams(continueParams);
        btnContinue = continueButton;

        Button backButton = (Button) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(buttonBar), 0));
        Sdk27PropertiesKt.setBackgroundResource(backButton, R.drawable.login_button);
        CustomViewPropertiesKt.setLeftPadding(backButton, DimensionsKt.dimen(backButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setRightPadding(backButton, DimensionsKt.dimen(backButton.getContext(), R.dimen.padding_large));
        CustomViewPropertiesKt.setTextColorResource(backButton, R.color.colorPrimary);
        // Steps one page back. The terms page is third in the pager (index 2), so this shows the
        // form page at index 1.
        backButton.setOnClickListener(view -> {
            if (pager != null) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        backButton.setText(R.string.cart_agb_back);
        internals.addView(buttonBar, backButton);
        // With no rules, back sits at the parent's top-left, opposite the continue button.
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent()));
        btnBack = backButton;

        internals.addView(verticalLayout, buttonBar);
        // The root is attached to the AnkoContext and also returned to the caller.
        internals.addView(ui, verticalLayout);

        // Runs only after tvTitle and tvAGBs exist, so both calls fill real views.
        showTitle(title);
        loadAGBText();
        return verticalLayout;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final CartHandler getCartHandler() {
        return cartHandler;
    }

    public final ViewPager getPager() {
        return pager;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Can be called again later to replace the header text; before createView it changes nothing.
     */
    public final void showTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Loads the whole asset as UTF-8 text into the scroll view; a failure to open or read it is
     * logged and leaves the terms empty instead of throwing.
     */
    private void loadAGBText() {
        String buffer;
        try {
            InputStream inputStream = activity.getAssets().open("agbs.txt");
            // The buffer size comes from available(), and the bytes are read in a single call.
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            buffer = new String(bytes, Charset.forName("UTF-8"));
        } catch (IOException e) {
            // Missing file
            Timber.e("AGB file is missing and could not be loaded");
            // An empty text leaves the terms area blank, while the check box and continue button
            // still work.
            buffer = "";
        }

        if (tvAGBs != null) {
            tvAGBs.setText(buffer);
        }
    }
}
