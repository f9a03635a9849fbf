/*
 * Dagger factory that wires a ConfigurationRepository from a CatalogMapper provider and a
 * MemoryConfigCache provider. create builds the factory, and each get resolves both providers
 * afresh through newInstance. Whether repositories share one cache therefore depends on what the
 * cache provider returns.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CatalogMapper;

import javax.inject.Provider;

public final class ConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {

    private final Provider<CatalogMapper> mapperProvider;

    private final Provider<MemoryConfigCache> cacheProvider;

    public ConfigurationRepositoryFactory(Provider<CatalogMapper> mapperProvider, Provider<MemoryConfigCache> cacheProvider) {

        this.mapperProvider = mapperProvider;

        this.cacheProvider = cacheProvider;
    }

    @Override
    public ConfigurationRepository get() {
        return newInstance(mapperProvider, cacheProvider);
    }

    public static ConfigurationRepositoryFactory create(Provider<CatalogMapper> mapperProvider, Provider<MemoryConfigCache> cacheProvider) {

        return new ConfigurationRepositoryFactory(mapperProvider, cacheProvider);

    }

    /**
     * Each call produces a separate repository; this factory keeps no instance between calls.
     */
    public static ConfigurationRepository newInstance(Provider<CatalogMapper> mapperProvider, Provider<MemoryConfigCache> cacheProvider) {
        return new ConfigurationRepository(mapperProvider.get(), cacheProvider.get());
    }

}
