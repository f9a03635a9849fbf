/*
 * Dagger factory that builds SectionArticleInteractor from three dependencies: a
 * ContentLoadInteractor, an EntryListUseCase and a FeedInteractor. The instance form keeps
 * providers and resolves them on each get(). The static forms build the interactor directly,
 * either from providers or from ready instances. Every path passes the arguments in the same
 * order: config first, then the entry list use case, then the feed interactor.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor;
import javax.inject.Provider;

public final class LoadFeedInteractorFactory implements Factory<SectionArticleInteractor> {
    private final Provider<ContentLoadInteractor> configProvider;

    private final Provider<EntryListUseCase> atomFeedRepositoryProvider;

    private final Provider<FeedInteractor> rssFeedRepositoryProvider;

    /**
     * The providers are stored unresolved; nothing is fetched until get() is called.
     */
    public LoadFeedInteractorFactory(Provider<ContentLoadInteractor> configProvider, Provider<EntryListUseCase> atomFeedRepositoryProvider, Provider<FeedInteractor> rssFeedRepositoryProvider) {
        this.configProvider = configProvider;
        this.atomFeedRepositoryProvider = atomFeedRepositoryProvider;
        this.rssFeedRepositoryProvider = rssFeedRepositoryProvider;
    }

    public static LoadFeedInteractorFactory create(Provider<ContentLoadInteractor> configProvider, Provider<EntryListUseCase> atomFeedRepositoryProvider, Provider<FeedInteractor> rssFeedRepositoryProvider) {
        return new LoadFeedInteractorFactory(configProvider, atomFeedRepositoryProvider, rssFeedRepositoryProvider);
    }

    /**
     * Takes objects that are already resolved, so no provider lookup happens and the interactor is
     * built from exactly these references.
     */
    public static SectionArticleInteractor newLoadFeedInteractor(ContentLoadInteractor configProvider, EntryListUseCase atomFeedRepositoryProvider, FeedInteractor rssFeedRepositoryProvider) {
        return new SectionArticleInteractor(configProvider, atomFeedRepositoryProvider, rssFeedRepositoryProvider);
    }

    /**
     * Calls get() on each provider once per invocation, in argument order, so whether the
     * dependencies are shared or fresh depends on how each provider behaves.
     */
    public static SectionArticleInteractor provideLoadFeedInteractor(Provider<ContentLoadInteractor> configProvider, Provider<EntryListUseCase> atomFeedRepositoryProvider, Provider<FeedInteractor> rssFeedRepositoryProvider) {
        return new SectionArticleInteractor(configProvider.get(), atomFeedRepositoryProvider.get(), rssFeedRepositoryProvider.get());
    }

    @Override
    public SectionArticleInteractor get() {
        // Each call yields a new SectionArticleInteractor.
        return provideLoadFeedInteractor(configProvider, atomFeedRepositoryProvider, rssFeedRepositoryProvider);
    }
}
