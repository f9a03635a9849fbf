/*
 * Gives its subclasses default implementations of the feed detail view, page and article settings
 * callbacks. The four text getters return null, and the content-loaded, color and typeface
 * callbacks do nothing, so a subclass overrides only what it needs. It stays abstract and holds no
 * state.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.graphics.Typeface;

import de.syritia.blaetterkatalog.android.cfl.core.common.contract.ArticleSettingsListener;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailView;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedPage;
import dagger.android.support.DaggerFragment;

public abstract class AbstractCflFragment extends DaggerFragment implements FeedDetailView, FeedPage, ArticleSettingsListener {

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getLink() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onContentBlocksLoaded() {
    }

    @Override
    public void setColors(final int textColor, final int backgroundColor) {
    }

    @Override
    public void setTypeface(Typeface typeface) {
    }
}
