package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

public final class DeleteAllMenuItemFactory implements e.c.c_2<DeleteAllMenuItem> {
  private final i.a.a<BaseApplication> appContextProvider;

  private final i.a.a<ManageIssuesMenuItem> parentItemProvider;

  private final i.a.a<CatalogSession> shelfStateProvider;

  private final i.a.a<DownloadView> documentDeleterProvider;

  public DeleteAllMenuItemFactory(i.a.a<BaseApplication> appContextProvider,
      i.a.a<ManageIssuesMenuItem> parentItemProvider,
      i.a.a<CatalogSession> shelfStateProvider,
      i.a.a<DownloadView> documentDeleterProvider) {
    this.appContextProvider = appContextProvider;
    this.parentItemProvider = parentItemProvider;
    this.shelfStateProvider = shelfStateProvider;
    this.documentDeleterProvider = documentDeleterProvider;
  }

  @Override
  public DeleteAllMenuItem get() {
    return newInstance(appContextProvider, parentItemProvider, shelfStateProvider, documentDeleterProvider);
  }

  public static DeleteAllMenuItemFactory create(i.a.a<BaseApplication> appContextProvider,
      i.a.a<ManageIssuesMenuItem> parentItemProvider,
      i.a.a<CatalogSession> shelfStateProvider,
      i.a.a<DownloadView> documentDeleterProvider) {
    return new DeleteAllMenuItemFactory(appContextProvider, parentItemProvider, shelfStateProvider, documentDeleterProvider);
  }

  public static DeleteAllMenuItem newInstance(i.a.a<BaseApplication> appContextProvider,
      i.a.a<ManageIssuesMenuItem> parentItemProvider,
      i.a.a<CatalogSession> shelfStateProvider,
      i.a.a<DownloadView> documentDeleterProvider) {
    return new DeleteAllMenuItem(appContextProvider.get(), parentItemProvider.get(), shelfStateProvider.get(), documentDeleterProvider.get());
  }
}
