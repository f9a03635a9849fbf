/*
 * Dagger factory producing UpdateDatasourcesInteractor from providers of the
 * ContentLoadInteractor, the FeedEntryLoader and the RssFeedItemSource. The instance keeps the
 * providers, and each get() goes through the static provideUpdateDatasourcesInteractor, which
 * resolves them afresh.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedItemSource;
import javax.inject.Provider;

public final class UpdateDatasourcesInteractorFactory implements Factory<UpdateDatasourcesInteractor> {
    private final Provider<ContentLoadInteractor> configRepositoryProvider;

    private final Provider<FeedEntryLoader> atomFeedRepositoryProvider;

    private final Provider<RssFeedItemSource> rssFeedRepositoryProvider;

    /**
     * Stores the providers without resolving them.
     */
    public UpdateDatasourcesInteractorFactory(Provider<ContentLoadInteractor> configRepositoryProvider, Provider<FeedEntryLoader> atomFeedRepositoryProvider, Provider<RssFeedItemSource> rssFeedRepositoryProvider) {
        this.configRepositoryProvider = configRepositoryProvider;
        this.atomFeedRepositoryProvider = atomFeedRepositoryProvider;
        this.rssFeedRepositoryProvider = rssFeedRepositoryProvider;
    }

    /**
     * Returns a new factory on each call, unlike ConfigurationValidatorFactory, which hands back a
     * shared instance.
     */
    public static UpdateDatasourcesInteractorFactory create(Provider<ContentLoadInteractor> configRepositoryProvider, Provider<FeedEntryLoader> atomFeedRepositoryProvider, Provider<RssFeedItemSource> rssFeedRepositoryProvider) {
        return new UpdateDatasourcesInteractorFactory(configRepositoryProvider, atomFeedRepositoryProvider, rssFeedRepositoryProvider);
    }

    /**
     * Resolves each provider once, in the order configuration, atom loader, RSS source, matching
     * the interactor constructor's parameter order.
     */
    public static UpdateDatasourcesInteractor provideUpdateDatasourcesInteractor(Provider<ContentLoadInteractor> configRepositoryProvider, Provider<FeedEntryLoader> atomFeedRepositoryProvider, Provider<RssFeedItemSource> rssFeedRepositoryProvider) {
        return new UpdateDatasourcesInteractor(configRepositoryProvider.get(), atomFeedRepositoryProvider.get(), rssFeedRepositoryProvider.get());
    }

    @Override
    public UpdateDatasourcesInteractor get() {
        // Every call builds a new interactor.
        return provideUpdateDatasourcesInteractor(configRepositoryProvider, atomFeedRepositoryProvider, rssFeedRepositoryProvider);
    }
}
