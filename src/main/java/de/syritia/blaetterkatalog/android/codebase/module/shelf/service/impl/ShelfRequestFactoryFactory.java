/*
 * Dagger factory for ShelfRequestFactory2. It keeps four providers and, on each get(), resolves
 * them and passes the item repository, index repository, catalog session and settings to the
 * constructor in that order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;

import javax.inject.Provider;

public final class ShelfRequestFactoryFactory implements Factory<ShelfRequestFactory2> {
    private final Provider<ShelfItemRepository> repositoryProvider;

    private final Provider<ShelfIndexRepository> catalogProvider;

    /**
     * Supplies the CatalogSession that the built request factory uses for its catalog-index
     * lookups.
     */
    private final Provider<CatalogSession> pageLocatorProvider;

    private final Provider<Settings> settingsProvider;

    /**
     * Stores the providers only; nothing is resolved here.
     */
    public ShelfRequestFactoryFactory(Provider<ShelfItemRepository> repositoryProvider, Provider<ShelfIndexRepository> catalogProvider, Provider<CatalogSession> pageLocatorProvider, Provider<Settings> settingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.catalogProvider = catalogProvider;
        this.pageLocatorProvider = pageLocatorProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Builds a new ShelfRequestFactory2 on each call by delegating to newInstance.
     */
    @Override
    public ShelfRequestFactory2 get() {
        return newInstance(repositoryProvider, catalogProvider, pageLocatorProvider, settingsProvider);
    }

    /**
     * Static equivalent of the constructor, taking the providers in field order.
     */
    public static ShelfRequestFactoryFactory create(Provider<ShelfItemRepository> repositoryProvider, Provider<ShelfIndexRepository> catalogProvider, Provider<CatalogSession> pageLocatorProvider, Provider<Settings> settingsProvider) {
        return new ShelfRequestFactoryFactory(repositoryProvider, catalogProvider, pageLocatorProvider, settingsProvider);
    }

    /**
     * Providers are resolved left to right, one get() each; all four types differ, so reordering
     * the arguments fails to compile.
     */
    public static ShelfRequestFactory2 newInstance(Provider<ShelfItemRepository> repositoryProvider, Provider<ShelfIndexRepository> catalogProvider, Provider<CatalogSession> pageLocatorProvider, Provider<Settings> settingsProvider) {
        return new ShelfRequestFactory2(repositoryProvider.get(), catalogProvider.get(), pageLocatorProvider.get(), settingsProvider.get());
    }
}
