/*
 * Dagger factory that builds EntryListUseCase from five providers. The constructor and create only
 * store the providers, and nothing is resolved until get, which delegates to provideInstance.
 * provideInstance calls get once on each provider and passes the results into a new
 * EntryListUseCase. Every get therefore yields a fresh use case, while whether its dependencies
 * are shared depends on how the providers themselves are scoped.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleSummaryMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import javax.inject.Provider;

public final class EntryListUseCaseFactory implements Factory<EntryListUseCase> {
    /**
     * The factory holds providers rather than instances, so dependency lookup happens lazily at
     * each get.
     */
    private final Provider<ArticleRepository> repository;

    private final Provider<AtomArticleMapper> entryMapper;

    private final Provider<AtomArticleSummaryMapper> descriptionMapper;

    private final Provider<ImageExtractor> contentLoader;

    private final Provider<ContentFilter> textProcessor;

    public EntryListUseCaseFactory(
            Provider<ArticleRepository> repositoryProvider,
            Provider<AtomArticleMapper> entryMapperProvider,
            Provider<AtomArticleSummaryMapper> descriptionMapperProvider,
            Provider<ImageExtractor> contentLoaderProvider,
            Provider<ContentFilter> textProcessorProvider) {
        this.repository = repositoryProvider;
        this.entryMapper = entryMapperProvider;
        this.descriptionMapper = descriptionMapperProvider;
        this.contentLoader = contentLoaderProvider;
        this.textProcessor = textProcessorProvider;
    }

    @Override
    public EntryListUseCase get() {
        return provideInstance(
                repository, entryMapper, descriptionMapper, contentLoader, textProcessor);
    }

    /**
     * Static entry point equivalent to the constructor; it stores the same five providers without
     * calling them.
     */
    public static EntryListUseCaseFactory create(
            Provider<ArticleRepository> repositoryProvider,
            Provider<AtomArticleMapper> entryMapperProvider,
            Provider<AtomArticleSummaryMapper> descriptionMapperProvider,
            Provider<ImageExtractor> contentLoaderProvider,
            Provider<ContentFilter> textProcessorProvider) {
        return new EntryListUseCaseFactory(
                repositoryProvider,
                entryMapperProvider,
                descriptionMapperProvider,
                contentLoaderProvider,
                textProcessorProvider);
    }

    /**
     * Static so that a caller holding providers can build the use case without a factory instance.
     * The arguments must line up with the EntryListUseCase constructor, which takes repository,
     * entry mapper, summary mapper, extractor and filter by position.
     */
    public static EntryListUseCase provideInstance(
            Provider<ArticleRepository> repositoryProvider,
            Provider<AtomArticleMapper> entryMapperProvider,
            Provider<AtomArticleSummaryMapper> descriptionMapperProvider,
            Provider<ImageExtractor> contentLoaderProvider,
            Provider<ContentFilter> textProcessorProvider) {
        return new EntryListUseCase(
                repositoryProvider.get(),
                entryMapperProvider.get(),
                descriptionMapperProvider.get(),
                contentLoaderProvider.get(),
                textProcessorProvider.get());
    }
}
