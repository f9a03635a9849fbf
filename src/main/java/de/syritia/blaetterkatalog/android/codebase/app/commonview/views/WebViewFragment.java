/*
 * A fragment that shows a link item in an AppWebview. Types 0 and 2 load the item's URL, and type
 * 3 renders the item's title as HTML. When a page finishes, a JavaScript snippet is added to the
 * page head. The snippet sits in a static field set by newInstance, so the latest call holds for
 * every instance. http and https links open in an external app through ACTION_VIEW. mailto links
 * become an ACTION_SEND email with recipient, subject and body parsed by a regex. The WebView is
 * paused, resumed and destroyed along with the fragment.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.link.LinkItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewFragment extends Fragment {

    private LinkItem content;
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    private static String injectedScript = "";

    private AppWebview webView;

    /**
     * Group 1 is the recipient, up to "?" or the end. Groups 2/3 hold the first key=value pair and
     * groups 4/5 the second. Example: "mailto:R?subject=Hi&body=Text" gives R, subject, Hi, body
     * and Text.
     */
    static final Pattern mailtoPattern = Pattern.compile("^mailto:(.*?)(?:\\?|$)(?:(.*?)=(.*?)(?:&|$))?(?:(.*?)=(.*?)$)?");

    private static Bundle createArguments(LinkItem content) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("content", content);
        return bundle;
    }

    /**
     * Returns null when contentStr is null, and the script is then left unchanged.
     */
    public static WebViewFragment newInstance(String contentStr, String injectedJavascript) {
        WebViewFragment fragment = null;

        if(contentStr != null) {
            fragment = new WebViewFragment();

            LinkItem content = LinkItem.fromString(contentStr);

            fragment.setArguments(createArguments(content));

            injectedScript = injectedJavascript;
        }

        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if(webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Runs on every finished page, including redirects and in-page navigations
                    // that fire this callback.
                    injectScript();
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning true keeps the WebView from loading the link itself.
                    if(StringUtils.isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } else if(StringUtils.isNotEmpty(url) && mailtoPattern.matcher(url).matches()){
                        // A fresh matcher is needed because matches() used a different one. The
                        // pattern is anchored, so find() yields a single match.
                        Matcher m = mailtoPattern.matcher(url);

                        String recipient = "";
                        String subject = "";
                        String body = "";
                        while(m.find()){
                            recipient = m.group(1);

                            // Subject and body may appear in either order, so both pairs are
                            // checked. Groups 2 and 4 are null when their pair is absent.
                            if(StringUtils.isNotEmpty(m.group(2)) && m.group(2).equals("subject")) {
                                subject = m.group(3);
                            }
                            else if(StringUtils.isNotEmpty(m.group(4)) && m.group(4).equals("subject")){
                                subject = m.group(5);
                            }

                            if(StringUtils.isNotEmpty(m.group(2)) && m.group(2).equals("body")) {
                                body = m.group(3);
                            }
                            else if(StringUtils.isNotEmpty(m.group(4)) && m.group(4).equals("body")){
                                body = m.group(5);
                            }
                        }

                        // Without a recipient no intent is sent, but true is still returned, so
                        // the mailto URL is not loaded in the view.
                        if(StringUtils.isNotEmpty(recipient)) {



                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient } );
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
                            intent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);
                            intent.setType("message/rfc822");
                            startActivity(intent);
                        }

                        return true;

                    }

                    // Any other URL is loaded by the WebView itself.
                    return false;
                }
            });
        }
    }

    /**
     * Wraps the snippet in a function that appends a script element, with the snippet in double
     * quotes as its body, to the head and returns "success".
     */
    void injectScript(){
        if(!StringUtils.isEmpty(injectedScript)){
            String code = "(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.innerHTML = \"" + injectedScript + "\";" +
                    "parent.appendChild(script);" +
                    "return \"success\";" +
                    "})()";

            // From KitKat on, the code runs with a result callback. On older versions it runs
            // through a javascript: URL, which gives no result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(code, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if(!s.equals("success")){
                            Timber.w("An error injecting the javascript into the webview occured.");
                        } else {
                            Timber.i("Received value '%s' as callback", s);
                        }
                    }
                });
            } else {
                try {
                    String javascriptCode="javascript:" + code;
                    webView.loadUrl(javascriptCode);
                } catch (Exception ex) {
                    Timber.e(ex,"Failed to inject javascript with loadUrl");
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            content = getArguments().getParcelable("content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the old WebView is destroyed before a new one replaces it.
        if(webView != null)
            webView.destroy();

        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        webView = (AppWebview) view.findViewById(R.id.webview);

        // The clients are set before loading so that link handling and injection apply to the
        // first page.
        setupWebView();

        if(content != null){
            // Types other than 0, 2 and 3 leave the view empty.
            switch(content.getType()){
                case 0:
                case 2:
                    webView.loadUrl(content.getUrl());
                    break;
                case 3:
                    webView.setContent(content.getTitle());
                    break;
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        if(webView != null) {
            webView.destroy();
            // Cleared so the destroyed view is not used again.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The WebView is paused and resumed with the fragment.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();

        super.onResume();
    }
}
