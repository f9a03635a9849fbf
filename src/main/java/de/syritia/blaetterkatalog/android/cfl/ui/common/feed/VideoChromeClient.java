package de.syritia.blaetterkatalog.android.cfl.ui.common.feed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Shows the fullscreen-view of an embedded video (e.g. a YouTube iframe) over the article and hides app-bar and
 * article while it plays; restores them when the video leaves fullscreen.
 */
public class VideoChromeClient extends WebChromeClient {

    private final Context context;
    private final ViewGroup rootLayout;
    private final AppBarLayout appBarLayout;
    private final NestedScrollView scrollView;

    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoChromeClient(Context context, ViewGroup rootLayout, AppBarLayout appBarLayout, NestedScrollView scrollView) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.scrollView = scrollView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        customViewCallback = callback;

        setArticleVisibility(View.GONE);
        if (rootLayout != null) {
            rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        if (rootLayout != null) {
            rootLayout.removeView(customView);
        }
        customView = null;

        setArticleVisibility(View.VISIBLE);
        setFullscreen(false);

        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    private void setArticleVisibility(int visibility) {
        if (appBarLayout != null) {
            appBarLayout.setVisibility(visibility);
        }
        if (scrollView != null) {
            scrollView.setVisibility(visibility);
        }
    }

    private void setFullscreen(boolean fullscreen) {
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
