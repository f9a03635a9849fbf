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

import k.b.a.b_2;
import k.b.a.c_2;
import k.b.a.j_2;
import k.b.a.k_2;
import k.b.a.l_2;
import k.b.a.o;

import org.jetbrains.anko.AnkoContext;

import timber.log.Timber;

public final class CartAGBUi {

    private final CartHandler cartHandler;
    private final ViewPager pager;
    private final String title;
    private final Activity activity;
    private final CartFragment.OnCartSentListener cartSentListener;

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
        k.b.a.a customViewFactories = k.b.a.a.d;
        b_2 viewFactories = b_2.Y;
        c_2 viewGroupFactories = c_2.t;
        k.b.a.k0.a internals = k.b.a.k0.a.a_4;

        LinearLayout verticalLayout = (LinearLayout) customViewFactories.a()
                .invoke(internals.e(internals.b(ui), 0));

        // Header with title and divider
        LinearLayout header = (LinearLayout) customViewFactories.a()
                .invoke(internals.e(internals.b(verticalLayout), 0));
        TextView titleView = (TextView) viewFactories.g().invoke(internals.e(internals.b(header), 0));
        o.b(titleView, R.color.side_panel_header_background_color);
        titleView.setGravity(Gravity.CENTER);
        k_2.a(titleView, l_2.a(titleView.getContext(), R.dimen.padding_normal));
        k_2.d(titleView, R.color.side_panel_header_text_color);
        titleView.setTextSize(18f);
        internals.a(header, titleView);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));
        tvTitle = titleView;

        View headerDivider = (View) viewFactories.h().invoke(internals.e(internals.b(header), 0));
        o.b(headerDivider, R.color.side_panel_header_divider_color);
        internals.a(header, headerDivider);
        headerDivider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), l_2.b(header.getContext(), 1)));
        internals.a(verticalLayout, header);
        header.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));

        // Scrollable terms text
        ScrollView scrollView = (ScrollView) viewGroupFactories.d()
                .invoke(internals.e(internals.b(verticalLayout), 0));
        TextView agbText = (TextView) viewFactories.g().invoke(internals.e(internals.b(scrollView), 0));
        k_2.b(agbText, l_2.a(agbText.getContext(), R.dimen.padding_small));
        k_2.c(agbText, l_2.a(agbText.getContext(), R.dimen.padding_small));
        internals.a(scrollView, agbText);
        tvAGBs = agbText;
        k_2.e(scrollView, l_2.a(scrollView.getContext(), R.dimen.padding_normal));
        k_2.a(scrollView, l_2.a(scrollView.getContext(), R.dimen.padding_normal));
        internals.a(verticalLayout, scrollView);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(j_2.a(),
                l_2.b(verticalLayout.getContext(), 0));
        scrollParams.weight = 1f;
        scrollView.setLayoutParams(scrollParams);

        View scrollDivider = (View) viewFactories.h().invoke(internals.e(internals.b(verticalLayout), 0));
        o.b(scrollDivider, R.color.side_panel_header_divider_color);
        internals.a(verticalLayout, scrollDivider);
        scrollDivider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), l_2.b(verticalLayout.getContext(), 1)));

        // Acceptance check box enables the continue button
        final CheckBox box = (CheckBox) viewFactories.b().invoke(internals.e(internals.b(verticalLayout), 0));
        o.f(box, R.string.cart_agb_checkbox);
        k_2.a(box, l_2.a(box.getContext(), R.dimen.padding_normal));
        k_2.e(box, l_2.a(box.getContext(), R.dimen.padding_normal));
        box.setChecked(false);
        box.setOnClickListener(view -> {
            Button button = btnContinue;
            if (button != null) {
                button.setEnabled(box.isChecked());
            }
        });
        internals.a(verticalLayout, box);
        box.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), j_2.b()));
        checkBox = box;

        View checkBoxDivider = (View) viewFactories.h().invoke(internals.e(internals.b(verticalLayout), 0));
        o.b(checkBoxDivider, R.color.side_panel_header_divider_color);
        internals.a(verticalLayout, checkBoxDivider);
        checkBoxDivider.setLayoutParams(new LinearLayout.LayoutParams(j_2.a(), l_2.b(verticalLayout.getContext(), 1)));

        // Button bar
        RelativeLayout buttonBar = (RelativeLayout) viewGroupFactories.c()
                .invoke(internals.e(internals.b(verticalLayout), 0));
        k_2.e(buttonBar, l_2.a(buttonBar.getContext(), R.dimen.padding_large));

        final Button continueButton = (Button) viewFactories.a().invoke(internals.e(internals.b(buttonBar), 0));
        o.b(continueButton, R.drawable.login_button);
        k_2.b(continueButton, l_2.a(continueButton.getContext(), R.dimen.padding_large));
        k_2.c(continueButton, l_2.a(continueButton.getContext(), R.dimen.padding_large));
        k_2.d(continueButton, R.color.colorPrimary);
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(view -> {
            if (NetworkUtils.isNetworkAvailable(continueButton.getContext())) {
                cartSentListener.onCartSent();

                String orderURL = cartHandler.getCartUrl(
                        cartHandler.getFormEntries(),
                        cartHandler.getCartItems()
                );

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderURL));
                activity.startActivity(intent);
                cartHandler.clearCartItems();
            } else {
                activity.runOnUiThread(() -> Toast.makeText(
                        continueButton.getContext(),
                        R.string.download_error_no_internet,
                        Toast.LENGTH_LONG
                ).show());
            }
        });
        continueButton.setText(R.string.shopping_panel_button_submit);
        internals.a(buttonBar, continueButton);
        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(j_2.b(), j_2.b());
        continueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        continueParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        continueButton.setLayoutParams(continueParams);
        btnContinue = continueButton;

        Button backButton = (Button) viewFactories.a().invoke(internals.e(internals.b(buttonBar), 0));
        o.b(backButton, R.drawable.login_button);
        k_2.b(backButton, l_2.a(backButton.getContext(), R.dimen.padding_large));
        k_2.c(backButton, l_2.a(backButton.getContext(), R.dimen.padding_large));
        k_2.d(backButton, R.color.colorPrimary);
        backButton.setOnClickListener(view -> {
            if (pager != null) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        backButton.setText(R.string.cart_agb_back);
        internals.a(buttonBar, backButton);
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(j_2.b(), j_2.b()));
        btnBack = backButton;

        internals.a(verticalLayout, buttonBar);
        internals.a(ui, verticalLayout);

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

    public final void showTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private void loadAGBText() {
        String buffer;
        try {
            InputStream inputStream = activity.getAssets().open("agbs.txt");
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            buffer = new String(bytes, Charset.forName("UTF-8"));
        } catch (IOException e) {
            // Missing file
            Timber.d("AGB file is missing and could not be loaded");
            buffer = "";
        }

        if (tvAGBs != null) {
            tvAGBs.setText(buffer);
        }
    }
}
