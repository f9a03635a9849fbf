/*
 * Dagger factory whose product is a ShelfElementCounter, built from six providers. get() hands all
 * providers to newInstance, which resolves each one and passes the values positionally to the
 * ShelfElementCounter constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import javax.inject.Provider;

/**
 * The factory's type parameter, not the class name, fixes what is produced: callers receive a
 * ShelfElementCounter.
 */
public final class MyIssuesServiceFactory implements Factory<ShelfElementCounter> {
    private final Provider<ShelfEntryRepository> repositoryProvider;

    /**
     * Supplies a ShelfBookStore, passed second to the constructor.
     */
    private final Provider<ShelfBookStore> databaseProvider;

    private final Provider<com.squareup.otto.Bus> eventBusProvider;

    private final Provider<ShelfRequestFactory2> requestFactoryProvider;

    /**
     * Boolean provider passed fifth; it is the only Boolean here, so its type keeps it from being
     * confused with another argument.
     */
    private final Provider<Boolean> enabledProvider;

    /**
     * Supplies a ShelfFilterHelper, passed last to the constructor.
     */
    private final Provider<ShelfFilterHelper> storeProvider;

    public MyIssuesServiceFactory(Provider<ShelfEntryRepository> repositoryProvider, Provider<ShelfBookStore> databaseProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<ShelfRequestFactory2> requestFactoryProvider, Provider<Boolean> enabledProvider, Provider<ShelfFilterHelper> storeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
        this.eventBusProvider = eventBusProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.enabledProvider = enabledProvider;
        this.storeProvider = storeProvider;
    }

    /**
     * Builds a new ShelfElementCounter on every call.
     */
    @Override
    public ShelfElementCounter get() {
        return newInstance(repositoryProvider, databaseProvider, eventBusProvider, requestFactoryProvider, enabledProvider, storeProvider);
    }

    /**
     * Argument order matches the constructor; all six provider types differ, so reordering them
     * fails to compile.
     */
    public static MyIssuesServiceFactory create(Provider<ShelfEntryRepository> repositoryProvider, Provider<ShelfBookStore> databaseProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<ShelfRequestFactory2> requestFactoryProvider, Provider<Boolean> enabledProvider, Provider<ShelfFilterHelper> storeProvider) {
        return new MyIssuesServiceFactory(repositoryProvider, databaseProvider, eventBusProvider, requestFactoryProvider, enabledProvider, storeProvider);
    }

    /**
     * Each provider's get() runs once per call, left to right in parameter order.
     */
    public static ShelfElementCounter newInstance(Provider<ShelfEntryRepository> repositoryProvider, Provider<ShelfBookStore> databaseProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<ShelfRequestFactory2> requestFactoryProvider, Provider<Boolean> enabledProvider, Provider<ShelfFilterHelper> storeProvider) {
        return new ShelfElementCounter(repositoryProvider.get(), databaseProvider.get(), eventBusProvider.get(), requestFactoryProvider.get(), enabledProvider.get(), storeProvider.get());
    }
}
