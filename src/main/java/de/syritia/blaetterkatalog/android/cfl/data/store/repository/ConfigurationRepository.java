/*
 * Loads a Catalog for a URL from the in-memory cache first, and falls back to the CatalogMapper
 * when the cache signals an error.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader;

import io.reactivex.Single;

public class ConfigurationRepository implements CatalogLoader {

    private final CatalogMapper mapper;
    private final MemoryConfigCache cache;

    public ConfigurationRepository(final CatalogMapper mapper, final MemoryConfigCache cache) {
        this.mapper = mapper;
        this.cache = cache;
    }

    @Override
    public Single<Catalog> loadCatalog(final String catalogUrl) {
        // fetchCatalog is invoked on every call to build the fallback, even on a cache hit; its
        // result is used only when the cache lookup fails, for example for an unknown URL.
        return cache.get(catalogUrl).onErrorResumeNext(mapper.fetchCatalog(catalogUrl));
    }
}
