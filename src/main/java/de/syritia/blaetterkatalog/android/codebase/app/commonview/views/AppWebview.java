/*
 * Configures a WebView in its constructor to show HTML with file and content access on,
 * cross-origin access from file URLs off, and the cache bypassed. setContent loads an HTML string
 * as base64-encoded data. The configuration runs only outside layout-editor preview.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

public class AppWebview extends WebView {

    public AppWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            setScrollbarFadingEnabled(true);
            getSettings().setAllowFileAccess(true);
            // Each setting is applied only on the API levels that provide it.
            if (Build.VERSION.SDK_INT >= 11)
                getSettings().setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= 16) {
                getSettings().setAllowFileAccessFromFileURLs(false);
                getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            // The cache is bypassed, so each load fetches its resources again.
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            getSettings().setUseWideViewPort(true);
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setLoadsImagesAutomatically(true);
        }
    }

    public void setContent(String content) {
        String mime_type = "text/html; charset=utf-8";
        String encoding = "base64";
        // Encoding the UTF-8 bytes as base64 stops characters such as '#' or '%' from being read
        // as URL syntax by loadData. NO_WRAP keeps the encoded string on one line; for example,
        // "é" becomes two UTF-8 bytes before encoding.
        this.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), mime_type, encoding);

    }




}
