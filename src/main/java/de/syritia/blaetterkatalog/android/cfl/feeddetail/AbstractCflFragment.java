package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.graphics.Typeface;

import de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.ArticleSettingsListener;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailView2;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedPage;
import dagger.android.support.DaggerFragment;

public abstract class AbstractCflFragment extends DaggerFragment implements FeedDetailView2, FeedPage, ArticleSettingsListener {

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
    public void onPageSizeChanged(final int contentWidth, final int contentHeight) {
    }

    @Override
    public void applyTypeface(Typeface typeface) {
    }
}
