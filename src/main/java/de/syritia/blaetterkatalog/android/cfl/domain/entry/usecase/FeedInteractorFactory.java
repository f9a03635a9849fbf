/*
 * Dagger-style factory that builds a FeedInteractor from four providers. get() delegates to the
 * static provideInstance, which pulls one value from each provider at call time. Each get()
 * therefore constructs a new FeedInteractor, and the providers decide whether its dependencies are
 * shared or fresh. create() only wraps the providers, and nothing is resolved until get() is
 * called.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.ArticleMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.PageMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedInteractorFactory implements Factory<FeedInteractor> {
    /**
     * The factory holds the providers, not their values, so resolution is deferred to each get().
     */
    private final Provider<EntryRepository> repositoryProvider;

    private final Provider<ArticleMapper> articleMapperProvider;

    private final Provider<PageMapper> pageMapperProvider;

    private final Provider<ContentFilter> modifierApplierProvider;

    public FeedInteractorFactory(Provider<EntryRepository> repositoryProvider,
                                 Provider<ArticleMapper> articleMapperProvider,
                                 Provider<PageMapper> pageMapperProvider,
                                 Provider<ContentFilter> modifierApplierProvider) {
        this.repositoryProvider = repositoryProvider;
        this.articleMapperProvider = articleMapperProvider;
        this.pageMapperProvider = pageMapperProvider;
        this.modifierApplierProvider = modifierApplierProvider;
    }

    /**
     * No caching happens here, so every call yields a distinct interactor instance.
     */
    @Override
    public FeedInteractor get() {
        return provideInstance(
                repositoryProvider,
                articleMapperProvider,
                pageMapperProvider,
                modifierApplierProvider
        );
    }

    /**
     * Calls each provider's get() once, in argument order: repository, article mapper, page
     * mapper, content filter.
     */
    public static FeedInteractor provideInstance(Provider<EntryRepository> repositoryProvider,
                                                 Provider<ArticleMapper> articleMapperProvider,
                                                 Provider<PageMapper> pageMapperProvider,
                                                 Provider<ContentFilter> modifierApplierProvider) {
        return new FeedInteractor(
                repositoryProvider.get(),
                articleMapperProvider.get(),
                pageMapperProvider.get(),
                modifierApplierProvider.get()
        );
    }

    /**
     * Static entry point that stores the providers without calling them.
     */
    public static FeedInteractorFactory create(Provider<EntryRepository> repositoryProvider,
                                               Provider<ArticleMapper> articleMapperProvider,
                                               Provider<PageMapper> pageMapperProvider,
                                               Provider<ContentFilter> modifierApplierProvider) {
        return new FeedInteractorFactory(
                repositoryProvider,
                articleMapperProvider,
                pageMapperProvider,
                modifierApplierProvider
        );
    }
}
