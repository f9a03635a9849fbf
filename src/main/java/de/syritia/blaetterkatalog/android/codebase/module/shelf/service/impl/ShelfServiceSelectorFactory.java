/*
 * Dagger factory for ShelfServiceSelector. It holds one provider per candidate service and, on
 * each get(), resolves all three and passes them in as the default, my-issues and favorites
 * services.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShelfServiceSelectorFactory implements Factory<ShelfServiceSelector> {
    private final Provider<ShelfServiceImpl2> defaultServiceProvider;

    private final Provider<ShelfElementCounter> myIssuesServiceProvider;

    private final Provider<FavoritesShelfService> favoritesServiceProvider;

    /**
     * Providers are only stored; they are resolved later, in get() or newInstance.
     */
    public ShelfServiceSelectorFactory(Provider<ShelfServiceImpl2> defaultServiceProvider, Provider<ShelfElementCounter> myIssuesServiceProvider, Provider<FavoritesShelfService> favoritesServiceProvider) {
        this.defaultServiceProvider = defaultServiceProvider;
        this.myIssuesServiceProvider = myIssuesServiceProvider;
        this.favoritesServiceProvider = favoritesServiceProvider;
    }

    /**
     * Every call builds a new selector and requests all three services, even though any one
     * selection later uses only one of them.
     */
    @Override
    public ShelfServiceSelector get() {
        return newInstance(defaultServiceProvider, myIssuesServiceProvider, favoritesServiceProvider);
    }

    public static ShelfServiceSelectorFactory create(Provider<ShelfServiceImpl2> defaultServiceProvider, Provider<ShelfElementCounter> myIssuesServiceProvider, Provider<FavoritesShelfService> favoritesServiceProvider) {
        return new ShelfServiceSelectorFactory(defaultServiceProvider, myIssuesServiceProvider, favoritesServiceProvider);
    }

    /**
     * Argument order must stay default, my-issues, favorites; all three types differ, so a swap
     * does not compile.
     */
    public static ShelfServiceSelector newInstance(Provider<ShelfServiceImpl2> defaultServiceProvider, Provider<ShelfElementCounter> myIssuesServiceProvider, Provider<FavoritesShelfService> favoritesServiceProvider) {
        return new ShelfServiceSelector(defaultServiceProvider.get(), myIssuesServiceProvider.get(), favoritesServiceProvider.get());
    }
}
