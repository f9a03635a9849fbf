/*
 * A dagger Factory that builds a new ImprintMenuItem from an application-context provider and a
 * catalog-session provider. Each get call pulls one value from each provider. create only stores
 * the providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class ImprintMenuItemFactory implements dagger.internal.Factory<ImprintMenuItem> {
  private final javax.inject.Provider<BaseApplication> appContextProvider;

  private final javax.inject.Provider<CatalogSession> shelfStateProvider;

  public ImprintMenuItemFactory(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider) {
    this.appContextProvider = appContextProvider;
    this.shelfStateProvider = shelfStateProvider;
  }

  @Override
  public ImprintMenuItem get() {
    // Stores no result, so each call returns a distinct item.
    return newInstance(appContextProvider, shelfStateProvider);
  }

  public static ImprintMenuItemFactory create(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider) {
    return new ImprintMenuItemFactory(appContextProvider, shelfStateProvider);
  }

  /**
   * Resolves both providers once, in the order the constructor expects: context first, then
   * session.
   */
  public static ImprintMenuItem newInstance(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider) {
    return new ImprintMenuItem(appContextProvider.get(), shelfStateProvider.get());
  }
}
