/*
 * Shows a web page inside a WebView, taking its address from the intent's "cartUri" string extra.
 * onCreate styles the status bar, clears the action bar title, turns on the up arrow and inflates
 * the layout. It then enables JavaScript and DOM storage, installs a WebViewClient and starts the
 * first load. A background view and a progress bar cover the content while loading: they are
 * hidden when a page finishes and shown again when the WebView asks about a navigation. The home
 * arrow is handled like the back button.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.syritia.blaetterkatalog.xcore.android.R;

public class CartWebviewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progress;
    private RelativeLayout background;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only touches the window, so it can run before the content view is set.
        doLollipopStyling();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must come before the findViewById calls below, which would otherwise return null.
        this.setContentView(R.layout.cart_webview);

        // initial load
        String uri = this.getIntent().getStringExtra("cartUri");

        // ui refs
        background = findViewById(R.id.cart_background);
        progress = findViewById(R.id.cart_progress);
        webView = findViewById(R.id.cart_web_view);

        // The loaded page may run scripts and use DOM storage (localStorage/sessionStorage), so
        // both are switched on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        // The cover views are shared state between these two callbacks: shouldOverrideUrlLoading
        // shows them when a link navigation starts, and onPageFinished hides them again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CartWebviewActivity.this.background.setVisibility(View.GONE);
                CartWebviewActivity.this.progress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                CartWebviewActivity.this.background.setVisibility(View.VISIBLE);
                CartWebviewActivity.this.progress.setVisibility(View.VISIBLE);

                // The default returns false, so the WebView loads the request itself instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // The first load does not pass through shouldOverrideUrlLoading, so the cover views stay
        // as the layout set them until onPageFinished hides them.
        webView.loadUrl(uri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is mapped to a normal
        // back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Sets the status bar color from a resource on API 21+, and on API 23+ adds the
     * light-status-bar flag so the status bar icons are drawn dark.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void doLollipopStyling() {
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(
                    androidx.core.content.ContextCompat.getColor(this, R.color.status_bar_color_background));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = window.getDecorView().getSystemUiVisibility();
            // OR-ing keeps any visibility flags already set on the decor view.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }
}
