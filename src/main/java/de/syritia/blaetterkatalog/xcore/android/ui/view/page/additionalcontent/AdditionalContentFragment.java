/*
 * Shows, in a WebView, a web page whose URL is handed over at creation, and sets the support
 * action bar to a translated title with an up arrow. createInstance keeps the URL in a plain field
 * rather than in fragment arguments. onSaveInstanceState therefore writes it to the saved bundle,
 * and onCreateView reads it back when the field is empty after re-creation. The WebView is paused
 * and resumed together with the fragment.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

public class AdditionalContentFragment extends DaggerFragment {

    /** Fragment TAG */
    public static final String TAG = "xcore_additionalcontent_fragment";

    /** Bundle key to store the url of the additional content */
    private static final String KEY_ADDITIONAL_CONTENT_URL = "additionalContentUrl";

    /** Translator for translations */
    protected XCoreTranslator xCoreTranslator;

    /** additional content entry value */
    private String url;

    /** Web view instance */
    private WebView webView;

    /**
     * Creates a new AdditionalContentFragment
     * @param value url of the additional content to load
     * @return the AdditionalContentFragment instance
     */
    public static AdditionalContentFragment createInstance(String value) {
        AdditionalContentFragment fragment = new AdditionalContentFragment();
        // The URL lives only in this field, so only the saved-state bundle carries it across
        // re-creation.
        fragment.url = value;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.additional_content_fragment, container, false);
        // Title setup is skipped when the host is not an AppCompatActivity or has no support
        // action bar.
        if (requireActivity() instanceof AppCompatActivity
                && ((AppCompatActivity) requireActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(xCoreTranslator.translate("additional_content_panel_title"));
        }
        // On first creation savedInstanceState is null and the field is used as given. After
        // re-creation a null or empty field falls back to the saved value.
        if ((url == null || url.isEmpty()) && savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_ADDITIONAL_CONTENT_URL);
        }
        // Without a URL the WebView is never looked up, so webView stays null and onPause and
        // onResume skip it.
        if (url != null && !url.isEmpty()) {
            webView = rootView.findViewById(R.id.additional_content_webview);
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient makes links load inside this WebView instead of being handed
            // to another app.
            webView.setWebViewClient(new WebViewClient());
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ADDITIONAL_CONTENT_URL, url);
    }
}
