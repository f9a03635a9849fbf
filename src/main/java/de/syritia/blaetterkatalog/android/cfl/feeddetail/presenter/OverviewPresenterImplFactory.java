/*
 * Dagger-style factory that builds a new OverviewPresenterImpl2 on each get call from three
 * providers: the datasource update interactor, the section article interactor and the analytics
 * tracker. create wraps the providers, and newInstance resolves each provider once and calls the
 * package-private constructor, which this same-package class can reach.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionArticleInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractor;

import javax.inject.Provider;

public final class OverviewPresenterImplFactory implements Factory<OverviewPresenterImpl2> {
    private final Provider<UpdateDatasourcesInteractor> feedConfigInteractorProvider;

    private final Provider<SectionArticleInteractor> assetReaderProvider;

    private final Provider<AnalyticsTracker> trackerProvider;

    /**
     * Only stores the providers, and nothing is resolved until get is called.
     */
    public OverviewPresenterImplFactory(Provider<UpdateDatasourcesInteractor> feedConfigInteractorProvider,
                                        Provider<SectionArticleInteractor> assetReaderProvider,
                                        Provider<AnalyticsTracker> trackerProvider) {
        this.feedConfigInteractorProvider = feedConfigInteractorProvider;
        this.assetReaderProvider = assetReaderProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public OverviewPresenterImpl2 get() {
        // Delegates to newInstance, so both creation paths resolve the providers in the same way.
        return newInstance(feedConfigInteractorProvider, assetReaderProvider, trackerProvider);
    }

    public static OverviewPresenterImplFactory create(
            Provider<UpdateDatasourcesInteractor> feedConfigInteractorProvider,
            Provider<SectionArticleInteractor> assetReaderProvider,
            Provider<AnalyticsTracker> trackerProvider) {
        return new OverviewPresenterImplFactory(feedConfigInteractorProvider, assetReaderProvider, trackerProvider);
    }

    /**
     * Proxies {@link OverviewPresenterImpl2#OverviewPresenterImpl2(UpdateDatasourcesInteractor, SectionArticleInteractor, AnalyticsTracker)} */
    public static OverviewPresenterImpl2 newInstance(
            Provider<UpdateDatasourcesInteractor> feedConfigInteractor,
            Provider<SectionArticleInteractor> assetReader,
            Provider<AnalyticsTracker> tracker) {
        // Resolves the providers in parameter order and passes the results to the constructor in
        // that order. Whether presenters share a tracker or interactor depends on what each
        // provider returns.
        return new OverviewPresenterImpl2(feedConfigInteractor.get(), assetReader.get(), tracker.get());
    }
}
