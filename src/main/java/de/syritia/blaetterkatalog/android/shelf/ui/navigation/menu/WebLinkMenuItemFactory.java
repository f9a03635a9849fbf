package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;

public final class WebLinkMenuItemFactory implements e.c.c_2<WebLinkMenuItem> {
  private final i.a.a<BaseApplication> appContextProvider;

  private final i.a.a<SidemenuItem> linkDataProvider;

  public WebLinkMenuItemFactory(i.a.a<BaseApplication> appContextProvider,
      i.a.a<SidemenuItem> linkDataProvider) {
    this.appContextProvider = appContextProvider;
    this.linkDataProvider = linkDataProvider;
  }

  @Override
  public WebLinkMenuItem get() {
    return newInstance(appContextProvider, linkDataProvider);
  }

  public static WebLinkMenuItemFactory create(i.a.a<BaseApplication> appContextProvider,
      i.a.a<SidemenuItem> linkDataProvider) {
    return new WebLinkMenuItemFactory(appContextProvider, linkDataProvider);
  }

  public static WebLinkMenuItem newInstance(i.a.a<BaseApplication> appContextProvider,
      i.a.a<SidemenuItem> linkDataProvider) {
    return new WebLinkMenuItem(appContextProvider.get(), linkDataProvider.get());
  }
}
