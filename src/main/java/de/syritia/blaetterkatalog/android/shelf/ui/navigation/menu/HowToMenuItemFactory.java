package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class HowToMenuItemFactory implements e.c.c_2<HowToMenuItem> {
  private final i.a.a<BaseApplication> appContextProvider;

  private final i.a.a<CatalogSession> shelfStateProvider;

  private final i.a.a<HelpMenuItem> helpItemProvider;

  public HowToMenuItemFactory(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider, i.a.a<HelpMenuItem> helpItemProvider) {
    this.appContextProvider = appContextProvider;
    this.shelfStateProvider = shelfStateProvider;
    this.helpItemProvider = helpItemProvider;
  }

  @Override
  public HowToMenuItem get() {
    return newInstance(appContextProvider, shelfStateProvider, helpItemProvider);
  }

  public static HowToMenuItemFactory create(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider, i.a.a<HelpMenuItem> helpItemProvider) {
    return new HowToMenuItemFactory(appContextProvider, shelfStateProvider, helpItemProvider);
  }

  public static HowToMenuItem newInstance(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider, i.a.a<HelpMenuItem> helpItemProvider) {
    return new HowToMenuItem(appContextProvider.get(), shelfStateProvider.get(), helpItemProvider.get());
  }
}
