/*
 * Dagger factory that builds ShelfServiceImpl from thirteen providers. They cover repositories,
 * the service selector, the event bus, the catalog session, the Android context, settings, two
 * Boolean flags and the request factory. get() passes all providers to newInstance, which resolves
 * each one and calls the ShelfServiceImpl constructor with the values in field order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfMetaRepository;

import javax.inject.Provider;

/**
 * Produces ShelfServiceImpl, whose inputs include the ShelfServiceSelector.
 */
public final class ShelfUpdaterFactory implements Factory<ShelfServiceImpl> {
    private final Provider<ShelfEntryRepository> repositoryProvider;

    private final Provider<ShelfBookStore> storeProvider;

    /**
     * Supplies a ShelfItemRepository, the third constructor argument.
     */
    private final Provider<ShelfItemRepository> databaseProvider;

    /**
     * Supplies a ShelfIndexRepository, the fourth constructor argument.
     */
    private final Provider<ShelfIndexRepository> catalogProvider;

    /**
     * Supplies a ShelfMetaRepository, the fifth constructor argument.
     */
    private final Provider<ShelfMetaRepository> indexProvider;

    /**
     * Yields the selector that ShelfServiceImpl receives as its sixth argument.
     */
    private final Provider<ShelfServiceSelector> selectorProvider;

    private final Provider<com.squareup.otto.Bus> eventBusProvider;

    private final Provider<CatalogSession> pageLocatorProvider;

    /**
     * Android Context, handed to the service as the ninth argument.
     */
    private final Provider<Context> contextProvider;

    private final Provider<Settings> settingsProvider;

    /**
     * First of two Boolean providers; they share a type, so only their position tells them apart.
     */
    private final Provider<Boolean> debugFlagProvider;

    /**
     * Second Boolean provider, passed right after the debug flag. Swapping these two in any call
     * still compiles, but it exchanges the flags.
     */
    private final Provider<Boolean> offlineFlagProvider;

    private final Provider<ShelfRequestFactory2> requestFactoryProvider;

    /**
     * Only stores the providers; the parameter order here is the order in which newInstance passes
     * the values on.
     */
    public ShelfUpdaterFactory(Provider<ShelfEntryRepository> repositoryProvider, Provider<ShelfBookStore> storeProvider, Provider<ShelfItemRepository> databaseProvider, Provider<ShelfIndexRepository> catalogProvider, Provider<ShelfMetaRepository> indexProvider, Provider<ShelfServiceSelector> selectorProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<CatalogSession> pageLocatorProvider, Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<Boolean> debugFlagProvider, Provider<Boolean> offlineFlagProvider, Provider<ShelfRequestFactory2> requestFactoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.databaseProvider = databaseProvider;
        this.catalogProvider = catalogProvider;
        this.indexProvider = indexProvider;
        this.selectorProvider = selectorProvider;
        this.eventBusProvider = eventBusProvider;
        this.pageLocatorProvider = pageLocatorProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.debugFlagProvider = debugFlagProvider;
        this.offlineFlagProvider = offlineFlagProvider;
        this.requestFactoryProvider = requestFactoryProvider;
    }

    /**
     * Builds a new ShelfServiceImpl on each call.
     */
    @Override
    public ShelfServiceImpl get() {
        return newInstance(repositoryProvider, storeProvider, databaseProvider, catalogProvider, indexProvider, selectorProvider, eventBusProvider, pageLocatorProvider, contextProvider, settingsProvider, debugFlagProvider, offlineFlagProvider, requestFactoryProvider);
    }

    /**
     * Static counterpart of the constructor, with the same thirteen parameters in the same order.
     */
    public static ShelfUpdaterFactory create(Provider<ShelfEntryRepository> repositoryProvider, Provider<ShelfBookStore> storeProvider, Provider<ShelfItemRepository> databaseProvider, Provider<ShelfIndexRepository> catalogProvider, Provider<ShelfMetaRepository> indexProvider, Provider<ShelfServiceSelector> selectorProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<CatalogSession> pageLocatorProvider, Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<Boolean> debugFlagProvider, Provider<Boolean> offlineFlagProvider, Provider<ShelfRequestFactory2> requestFactoryProvider) {
        return new ShelfUpdaterFactory(repositoryProvider, storeProvider, databaseProvider, catalogProvider, indexProvider, selectorProvider, eventBusProvider, pageLocatorProvider, contextProvider, settingsProvider, debugFlagProvider, offlineFlagProvider, requestFactoryProvider);
    }

    /**
     * Each provider is asked once, left to right as Java evaluates arguments. A provider that
     * throws stops construction before ShelfServiceImpl exists.
     */
    public static ShelfServiceImpl newInstance(Provider<ShelfEntryRepository> repositoryProvider, Provider<ShelfBookStore> storeProvider, Provider<ShelfItemRepository> databaseProvider, Provider<ShelfIndexRepository> catalogProvider, Provider<ShelfMetaRepository> indexProvider, Provider<ShelfServiceSelector> selectorProvider, Provider<com.squareup.otto.Bus> eventBusProvider, Provider<CatalogSession> pageLocatorProvider, Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<Boolean> debugFlagProvider, Provider<Boolean> offlineFlagProvider, Provider<ShelfRequestFactory2> requestFactoryProvider) {
        return new ShelfServiceImpl(repositoryProvider.get(), storeProvider.get(), databaseProvider.get(), catalogProvider.get(), indexProvider.get(), selectorProvider.get(), eventBusProvider.get(), pageLocatorProvider.get(), contextProvider.get(), settingsProvider.get(), debugFlagProvider.get(), offlineFlagProvider.get(), requestFactoryProvider.get());
    }
}
