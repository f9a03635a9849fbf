/*
 * A dagger Factory that builds a new WebLinkMenuItem from an application-context provider and a
 * SidemenuItem provider, pulling one value from each on every get call. create only stores the
 * providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;

public final class WebLinkMenuItemFactory implements dagger.internal.Factory<WebLinkMenuItem> {
  private final javax.inject.Provider<BaseApplication> appContextProvider;

  private final javax.inject.Provider<SidemenuItem> linkDataProvider;

  public WebLinkMenuItemFactory(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<SidemenuItem> linkDataProvider) {
    this.appContextProvider = appContextProvider;
    this.linkDataProvider = linkDataProvider;
  }

  @Override
  public WebLinkMenuItem get() {
    // Each call creates a new item, so each result depends on what the link provider hands out at
    // that moment.
    return newInstance(appContextProvider, linkDataProvider);
  }

  public static WebLinkMenuItemFactory create(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<SidemenuItem> linkDataProvider) {
    return new WebLinkMenuItemFactory(appContextProvider, linkDataProvider);
  }

  /**
   * Context first, then link data, matching the constructor's parameter order.
   */
  public static WebLinkMenuItem newInstance(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<SidemenuItem> linkDataProvider) {
    return new WebLinkMenuItem(appContextProvider.get(), linkDataProvider.get());
  }
}
