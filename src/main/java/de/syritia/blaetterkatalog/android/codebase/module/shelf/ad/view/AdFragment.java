/*
 * Shows an ad page in a web view whose height follows its width at a fixed ratio, and handles taps
 * on the page's links. The URL travels through the arguments bundle and the saved state. onCreate
 * resolves the layout and view ids by name at runtime. onCreateView inflates the layout and finds
 * the container and web view, onViewCreated wires the clients and the layout listener, and
 * onActivityCreated loads the URL. The layout listener is registered on view creation and again
 * after each orientation change, and it removes itself after one pass, so the height is recomputed
 * once per change.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AppWebview;

public class AdFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Sets the URL both on the field, so getUrl works at once, and in the arguments, so it
     * survives the fragment being recreated.
     */
    public static AdFragment newInstance(String url) {
        AdFragment adfragment = new AdFragment();
        adfragment.url = url;
        Bundle args = new Bundle();
        args.putString(ARGUMENT_URL, url);
        adfragment.setArguments(args);

        return adfragment;
    }

    /**
     * Same key is used for the arguments bundle and the saved-state bundle, so onCreate can read
     * either one.
     */
    private static final String ARGUMENT_URL = "adfragment_arg_url";

    private View rootView;
    private ViewGroup container;
    private AppWebview webView;

    /**
     * These ids are resolved by name in onCreate and are 0 when the resource does not exist, which
     * is why onCreateView checks for values above 0.
     */
    private int layoutResId;
    private int containerId;
    private int webViewId;
    private String url;
    /**
     * Last orientation seen, compared in onConfigurationChanged so that only a real rotation
     * triggers a new height.
     */
    private int orientation;

    public String getUrl() {
        return url;
    }

    /**
     * With true, pops the top back stack entry of the activity; with false, removes only this
     * fragment in a new transaction.
     */
    public void closeAd(boolean popBackstacks) {
        if (requireActivity() != null) {
            if (popBackstacks) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else {
                requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads nothing if the web view was not found in the layout or the URL is null or empty.
        if (webView != null && url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes that keep the orientation are ignored.
        if(newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if(rootView != null) {
                // Re-registers the one-shot listener so the next layout pass sets the height again
                // for the new width.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageName;

        // Saved state wins over the arguments, so a restored fragment uses the URL it last saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARGUMENT_URL)) {
            url = savedInstanceState.getString(ARGUMENT_URL);
        } else if (getArguments() != null && getArguments().containsKey(ARGUMENT_URL)) {
            url = getArguments().getString(ARGUMENT_URL);
        }
        packageName = requireActivity().getApplication().getPackageName();

        // getIdentifier looks the names up in the application's package and returns 0 for a
        // missing name; the checks in onCreateView rely on that 0.
        this.layoutResId = getResources().getIdentifier("ad_fragment", "layout", packageName);
        this.containerId = getResources().getIdentifier("ad_fragment_container", "id", packageName);
        this.webViewId = getResources().getIdentifier("ad_fragment_webview", "id", packageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // With no layout found, rootView stays null and the method returns null, so the fragment
        // shows no view.
        if ( layoutResId > 0) {
            rootView = inflater.inflate(layoutResId, container, false);
        }

        if (rootView == null) {
            timber.log.Timber.e("Could not find view by id.");
        } else {
            if (containerId > 0) {
                // instanceof is false for null, so a missing view or one of the wrong type leaves
                // the field null.
                if (rootView.findViewById(containerId) instanceof ViewGroup) {
                    this.container = (ViewGroup) rootView.findViewById(containerId);
                }
            }
            if (webViewId > 0) {
                if (rootView.findViewById(webViewId) instanceof AppWebview) {
                    this.webView = (AppWebview) rootView.findViewById(webViewId);
                }
            }

        }
        return rootView;
    }

    @Override
    public void onGlobalLayout() {
        if ( (webView != null)) {
            timber.log.Timber.d("onGlobalLayout()");
            // Height is width divided by 4.8, rounded to the nearest pixel; a width of 1080 gives
            // 225 + 0.5 = 225.5, truncated to 225.
            webView.getLayoutParams().height = (int) (((double)webView.getMeasuredWidth() / 4.8) + 0.5);
            webView.requestLayout();
            if ( container != null) {
                container.requestLayout();
            }
        }
        if (rootView != null) {
            // gets called each time after layout is complete. Remove the listener, or otherwise you may get a infinite loop.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by onCreate when the fragment is recreated.
        outState.putString(ARGUMENT_URL, url);
        super.onSaveInstanceState(outState);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ( rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        if (webView != null) {

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The page stays invisible until loading reports 100, so a half-loaded ad is
                    // never shown.
                    if (progress == 100) {
                        ((WebView) view).setVisibility(View.VISIBLE);
                    } else {
                        ((WebView) view).setVisibility(View.INVISIBLE);
                    }
                }

            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For inapp links an authority such as purchase:abc logs abc, the part after
                    // the first colon, and an authority of just purchase logs a subscription link.
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme().equals("inapp")) {
                        if (uri.getAuthority().contains("purchase")) {
                            if(uri.getAuthority().contains(":")) {
                                timber.log.Timber.i("Opening purchase for identifier: '%s'.", uri.getAuthority().split(":")[1]);
                            } else {
                                timber.log.Timber.i("Opening subscription link");
                            }

                        }
                        // Every inapp link closes the ad, purchase or not, and returning true
                        // keeps the web view from loading it.
                        closeAd(true);
                        return true;
                    } else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                        timber.log.Timber.i("Opening http link.");
                        // http and https links open in another app through ACTION_VIEW, and the ad
                        // is closed afterwards.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        closeAd(true);
                        return true;
                    } else {
                        timber.log.Timber.w("Unhandled webview-url: '%s'.", url);
                    }
                    // Other schemes are logged and loaded into this same web view.
                    view.loadUrl(url);
                    return false;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setUseWideViewPort(false);
        }
    }
}
