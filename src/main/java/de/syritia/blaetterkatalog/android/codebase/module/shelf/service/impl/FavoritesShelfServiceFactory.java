/*
 * Dagger factory that builds FavoritesShelfService from four providers. get() delegates to
 * newInstance, which resolves each provider at call time. It passes the values in the order the
 * service constructor expects: repository, event bus, store, request factory.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import javax.inject.Provider;

public final class FavoritesShelfServiceFactory implements Factory<FavoritesShelfService> {
    private final Provider<ShelfEntryRepository> repositoryProvider;

    private final Provider<com.squareup.otto.Bus> eventBusProvider;

    private final Provider<ShelfBookStore> storeProvider;

    private final Provider<ShelfRequestFactory2> requestFactoryProvider;

    /**
     * Only stores the providers; nothing is resolved until get() or newInstance runs.
     */
    public FavoritesShelfServiceFactory(Provider<ShelfEntryRepository> repositoryProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<ShelfBookStore> storeProvider, Provider<ShelfRequestFactory2> requestFactoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.eventBusProvider = eventBusProvider;
        this.storeProvider = storeProvider;
        this.requestFactoryProvider = requestFactoryProvider;
    }

    /**
     * Each call constructs a new FavoritesShelfService.
     */
    @Override
    public FavoritesShelfService get() {
        return newInstance(repositoryProvider, eventBusProvider, storeProvider, requestFactoryProvider);
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static FavoritesShelfServiceFactory create(Provider<ShelfEntryRepository> repositoryProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<ShelfBookStore> storeProvider, Provider<ShelfRequestFactory2> requestFactoryProvider) {
        return new FavoritesShelfServiceFactory(repositoryProvider, eventBusProvider, storeProvider, requestFactoryProvider);
    }

    /**
     * Calls the protected constructor, which is reachable because this factory is in the same
     * package as the service. Swapping the Bus and store arguments would not compile, since their
     * types differ.
     */
    public static FavoritesShelfService newInstance(Provider<ShelfEntryRepository> repositoryProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<ShelfBookStore> storeProvider, Provider<ShelfRequestFactory2> requestFactoryProvider) {
        return new FavoritesShelfService(repositoryProvider.get(), eventBusProvider.get(), storeProvider.get(), requestFactoryProvider.get());
    }
}
