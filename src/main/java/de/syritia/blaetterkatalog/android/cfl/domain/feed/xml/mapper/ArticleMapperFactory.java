/*
 * Dagger-style factory that builds a new ArticleMapper on each get(), taking the image extractor
 * from the provider at that moment. create() only stores the provider.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArticleMapperFactory implements Factory<ArticleMapper> {
    private final Provider<ImageExtractor> provider;

    public ArticleMapperFactory(Provider<ImageExtractor> itemOrImageTextProvider) {
        this.provider = itemOrImageTextProvider;
    }

    @Override
    public ArticleMapper get() {
        return provideInstance(provider);
    }

    /**
     * Resolves the provider once per call, so whether the extractor is shared depends on the
     * provider.
     */
    public static ArticleMapper provideInstance(Provider<ImageExtractor> itemOrImageTextProvider) {
        return new ArticleMapper(itemOrImageTextProvider.get());
    }

    public static ArticleMapperFactory create(Provider<ImageExtractor> itemOrImageTextProvider) {
        return new ArticleMapperFactory(itemOrImageTextProvider);
    }
}
