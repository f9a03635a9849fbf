package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CatalogMapper;

import e.c.c_2;
import i.a.a;

public final class ConfigurationRepositoryFactory implements c_2<ConfigurationRepository> {

    private final a<CatalogMapper> mapperProvider;

    private final a<MemoryConfigCache> cacheProvider;

    public ConfigurationRepositoryFactory(a<CatalogMapper> mapperProvider, a<MemoryConfigCache> cacheProvider) {

        this.mapperProvider = mapperProvider;

        this.cacheProvider = cacheProvider;
    }

    @Override
    public ConfigurationRepository get() {
        return newInstance(mapperProvider, cacheProvider);
    }

    public static ConfigurationRepositoryFactory create(a<CatalogMapper> mapperProvider, a<MemoryConfigCache> cacheProvider) {

        return new ConfigurationRepositoryFactory(mapperProvider, cacheProvider);

    }

    public static ConfigurationRepository newInstance(a<CatalogMapper> mapperProvider, a<MemoryConfigCache> cacheProvider) {
        return new ConfigurationRepository(mapperProvider.get(), cacheProvider.get());
    }

}
