package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class ImprintMenuItemFactory implements e.c.c_2<ImprintMenuItem> {
  private final i.a.a<BaseApplication> appContextProvider;

  private final i.a.a<CatalogSession> shelfStateProvider;

  public ImprintMenuItemFactory(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider) {
    this.appContextProvider = appContextProvider;
    this.shelfStateProvider = shelfStateProvider;
  }

  @Override
  public ImprintMenuItem get() {
    return newInstance(appContextProvider, shelfStateProvider);
  }

  public static ImprintMenuItemFactory create(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider) {
    return new ImprintMenuItemFactory(appContextProvider, shelfStateProvider);
  }

  public static ImprintMenuItem newInstance(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider) {
    return new ImprintMenuItem(appContextProvider.get(), shelfStateProvider.get());
  }
}
