/*
 * Dagger factory that builds a HomeRealmPage from providers of its ShelfBookStore and
 * CatalogSession. Each get call asks both providers again and returns a new instance, and create
 * only wraps the providers without building anything.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;

import javax.inject.Provider;

public final class HomeRealmPageFactory implements Factory<HomeRealmPage> {
  private final Provider<ShelfBookStore> shelfBookStoreProvider;

  private final Provider<CatalogSession> catalogSessionProvider;

  public HomeRealmPageFactory(Provider<ShelfBookStore> shelfBookStoreProvider, Provider<CatalogSession> catalogSessionProvider) {
    this.shelfBookStoreProvider = shelfBookStoreProvider;
    this.catalogSessionProvider = catalogSessionProvider;
  }

  @Override
  public HomeRealmPage get() {
    return newInstance(shelfBookStoreProvider, catalogSessionProvider);
  }

  public static HomeRealmPageFactory create(Provider<ShelfBookStore> shelfBookStoreProvider, Provider<CatalogSession> catalogSessionProvider) {
    return new HomeRealmPageFactory(shelfBookStoreProvider, catalogSessionProvider);
  }

  public static HomeRealmPage newInstance(Provider<ShelfBookStore> shelfBookStoreProvider, Provider<CatalogSession> catalogSessionProvider) {
    // Both providers are resolved at this moment, and whatever they return goes straight into the
    // constructor.
    return new HomeRealmPage(shelfBookStoreProvider.get(), catalogSessionProvider.get());
  }
}
