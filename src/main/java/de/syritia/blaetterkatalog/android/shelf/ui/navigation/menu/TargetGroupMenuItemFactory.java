/*
 * A dagger Factory that builds a new TargetGroupMenuItem from an application-context provider and
 * a catalog-session provider each time get is called. create only stores the providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class TargetGroupMenuItemFactory implements dagger.internal.Factory<TargetGroupMenuItem> {
  private final javax.inject.Provider<BaseApplication> appContextProvider;

  private final javax.inject.Provider<CatalogSession> shelfStateProvider;

  public TargetGroupMenuItemFactory(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider) {
    this.appContextProvider = appContextProvider;
    this.shelfStateProvider = shelfStateProvider;
  }

  @Override
  public TargetGroupMenuItem get() {
    // No item is kept, so each call yields a separate instance.
    return newInstance(appContextProvider, shelfStateProvider);
  }

  public static TargetGroupMenuItemFactory create(
      javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider) {
    return new TargetGroupMenuItemFactory(appContextProvider, shelfStateProvider);
  }

  /**
   * Reads each provider once, in the order context then session, to match the constructor.
   */
  public static TargetGroupMenuItem newInstance(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider) {
    return new TargetGroupMenuItem(appContextProvider.get(), shelfStateProvider.get());
  }
}
