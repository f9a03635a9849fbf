package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class TargetGroupMenuItemFactory implements e.c.c_2<TargetGroupMenuItem> {
  private final i.a.a<BaseApplication> appContextProvider;

  private final i.a.a<CatalogSession> shelfStateProvider;

  public TargetGroupMenuItemFactory(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider) {
    this.appContextProvider = appContextProvider;
    this.shelfStateProvider = shelfStateProvider;
  }

  @Override
  public TargetGroupMenuItem get() {
    return newInstance(appContextProvider, shelfStateProvider);
  }

  public static TargetGroupMenuItemFactory create(
      i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider) {
    return new TargetGroupMenuItemFactory(appContextProvider, shelfStateProvider);
  }

  public static TargetGroupMenuItem newInstance(i.a.a<BaseApplication> appContextProvider,
      i.a.a<CatalogSession> shelfStateProvider) {
    return new TargetGroupMenuItem(appContextProvider.get(), shelfStateProvider.get());
  }
}
