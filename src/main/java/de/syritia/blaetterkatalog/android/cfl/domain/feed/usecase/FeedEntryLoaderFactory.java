/*
 * Dagger factory for FeedEntryLoader that stores the repository provider; on each get it obtains a
 * repository from that provider and builds a new FeedEntryLoader.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import javax.inject.Provider;

public final class FeedEntryLoaderFactory implements Factory<FeedEntryLoader> {
    private final Provider<ArticleRepository> repository;

    public FeedEntryLoaderFactory(Provider<ArticleRepository> repositoryProvider) {
        this.repository = repositoryProvider;
    }

    @Override
    public FeedEntryLoader get() {
        return provideInstance(repository);
    }

    public static FeedEntryLoaderFactory create(
            Provider<ArticleRepository> repositoryProvider) {
        return new FeedEntryLoaderFactory(repositoryProvider);
    }

    /**
     * Static path that works without a factory instance; it calls the provider once per
     * invocation.
     */
    public static FeedEntryLoader provideInstance(
            Provider<ArticleRepository> repositoryProvider) {
        return new FeedEntryLoader(repositoryProvider.get());
    }
}
