package de.syritia.blaetterkatalog.android.cfl.injection.component;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedTracker;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.PageProviderImpl;

/*
 * Exposes the page related implementations under their interface types.
 */
public abstract class PageBindingsModule {

    /* Provides the PageProviderImpl as FeedTracker */
    static FeedTracker bindPageProvider(PageProviderImpl pageProvider) {
        return pageProvider;
    }

    /* Provides the FeedDetailPresenter as DetailRepository */
    static DetailRepository bindItemProvider(FeedDetailPresenter itemProvider) {
        return itemProvider;
    }
}
