/*
 * Dagger factory for CatalogEntryMapper that asks its provider for an ArticleMapper each time a
 * mapper is built. Whether mappers share one ArticleMapper depends on that provider's scope.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CatalogEntryMapperFactory implements Factory<CatalogEntryMapper> {

    private final Provider<ArticleMapper> provider;

    public CatalogEntryMapperFactory(final Provider<ArticleMapper> provider) {
        this.provider = provider;
    }

    public static CatalogEntryMapperFactory create(final Provider<ArticleMapper> provider) {
        return new CatalogEntryMapperFactory(provider);
    }

    /**
     * Calls provider.get() exactly once per mapper; create only wraps the provider and builds
     * nothing until get is called.
     */
    public static CatalogEntryMapper newInstance(final Provider<ArticleMapper> provider) {
        return new CatalogEntryMapper(provider.get());
    }

    @Override
    public CatalogEntryMapper get() {
        return newInstance(this.provider);
    }

}
