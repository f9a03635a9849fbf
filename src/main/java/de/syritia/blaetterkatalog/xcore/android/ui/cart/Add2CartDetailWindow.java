/*
 * Shows a web page in a dialog sized to 90% of the screen, with a cancel button that dismisses it.
 * The URL must be passed through setAdd2CartUrl before the view is created; onSaveInstanceState
 * stores it and onCreate restores it, so it survives the fragment being recreated. onCreateView
 * loads it into a WebView with JavaScript and DOM storage enabled.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.syritia.blaetterkatalog.xcore.android.R;

public final class Add2CartDetailWindow extends AppCompatDialogFragment {
    /**
     * Has only a private constructor and holds nothing.
     */
    public static final Companion Companion = new Companion();
    public static final String ADD2CART_DETAIL_WINDOW = "ADD2CART_DETAIL_WINDOW";
    private static final String ADD2CART_URL = "ADD2CART_URL";
    private String add2CartUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the key exists; otherwise the value given to the setter stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("ADD2CART_URL")) {
            this.add2CartUrl = savedInstanceState.getString("ADD2CART_URL");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_2_cart_detail_dialog, container, false);
        View child = view.findViewById(R.id.add_2_cart_detail_webview);
        WebView webView = (WebView)child;
        child = view.findViewById(R.id.add_2_cart_detail_button_cancel);
        TextView buttonCancel = (TextView)child;
        String url = this.add2CartUrl;
        // A null URL loads an empty string instead of passing null.
        webView.loadUrl(url != null ? (String)url : "");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        buttonCancel.setOnClickListener((v) -> {
            this.dismiss();
        });
        return view;
    }

    public void onResume() {
        super.onResume();
        // The dialog or its window can be null, e.g. when the fragment is shown embedded; then the
        // size is left alone.
        if (this.getDialog() != null) {
            if (this.getDialog().getWindow() != null) {
                // With a 1080 by 1920 pixel display this gives 972 by 1728.
                int width = (int)((double)this.getResources().getDisplayMetrics().widthPixels * 0.9);
                int height = (int)((double)this.getResources().getDisplayMetrics().heightPixels * 0.9);
                Window window = this.getDialog().getWindow();
                window.setLayout(width, height);
            }

        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null URL is stored too; the key then exists and onCreate restores null.
        outState.putString("ADD2CART_URL", this.add2CartUrl);
    }

    public final void setAdd2CartUrl(String add2CartUrl) {
        this.add2CartUrl = add2CartUrl;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
