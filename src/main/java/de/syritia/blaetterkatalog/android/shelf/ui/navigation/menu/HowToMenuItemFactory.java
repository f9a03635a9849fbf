/*
 * A dagger Factory that turns three providers into a new HowToMenuItem on each get call. It pulls
 * one value from each of the application-context, catalog-session and help-parent providers.
 * create only stores the providers; construction happens in newInstance.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class HowToMenuItemFactory implements dagger.internal.Factory<HowToMenuItem> {
  private final javax.inject.Provider<BaseApplication> appContextProvider;

  private final javax.inject.Provider<CatalogSession> shelfStateProvider;

  /**
   * Supplies the parent that places the built item under the help entry.
   */
  private final javax.inject.Provider<HelpMenuItem> helpItemProvider;

  public HowToMenuItemFactory(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider, javax.inject.Provider<HelpMenuItem> helpItemProvider) {
    this.appContextProvider = appContextProvider;
    this.shelfStateProvider = shelfStateProvider;
    this.helpItemProvider = helpItemProvider;
  }

  @Override
  public HowToMenuItem get() {
    // Each call builds a separate item; the factory keeps no instance.
    return newInstance(appContextProvider, shelfStateProvider, helpItemProvider);
  }

  public static HowToMenuItemFactory create(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider, javax.inject.Provider<HelpMenuItem> helpItemProvider) {
    return new HowToMenuItemFactory(appContextProvider, shelfStateProvider, helpItemProvider);
  }

  /**
   * The argument order is context, session, parent, which differs from DeleteAllMenuItemFactory's
   * context, parent, session.
   */
  public static HowToMenuItem newInstance(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider, javax.inject.Provider<HelpMenuItem> helpItemProvider) {
    // Calls each provider's get once, in the order the constructor parameters appear.
    return new HowToMenuItem(appContextProvider.get(), shelfStateProvider.get(), helpItemProvider.get());
  }
}
