package de.syritia.blaetterkatalog.android.cfl.injection.component;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl2;

/*
 * Exposes the overview presenter implementations under their interface types.
 */
public class AdapterBindingsModule {

    /* Provides the OverviewPresenterImpl as OverviewPresenter */
    static OverviewPresenter bindSectionProvider(OverviewPresenterImpl overviewPresenter) {
        return overviewPresenter;
    }

    /* Provides the OverviewPresenterImpl2 as OverviewPresenter2 */
    static OverviewPresenter2 bindViewProvider(OverviewPresenterImpl2 overviewPresenter) {
        return overviewPresenter;
    }
}
