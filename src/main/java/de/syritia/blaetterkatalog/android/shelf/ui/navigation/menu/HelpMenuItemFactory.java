/*
 * Factory that creates HelpMenuItem objects from an application provider and a session provider.
 * The static create only wraps the two providers. get calls newInstance, which reads both
 * providers at call time, so each get builds a new item instead of caching one.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import javax.inject.Provider;

public final class HelpMenuItemFactory implements Factory<HelpMenuItem> {
  private final Provider<BaseApplication> appContextProvider;

  private final Provider<CatalogSession> stateProvider;

  public HelpMenuItemFactory(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider) {
    this.appContextProvider = appContextProvider;

    this.stateProvider = stateProvider;
  }

  public static HelpMenuItemFactory create(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider) {
    return new HelpMenuItemFactory(appContextProvider, stateProvider);
  }

  public static HelpMenuItem newInstance(
      Provider<BaseApplication> appContextProvider, Provider<CatalogSession> stateProvider) {
    // Application first and session second, matching the HelpMenuItem constructor.
    return new HelpMenuItem(appContextProvider.get(), stateProvider.get());
  }

  @Override
  public HelpMenuItem get() {
    return newInstance(appContextProvider, stateProvider);
  }
}
