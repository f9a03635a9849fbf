/*
 * A dagger Factory that builds a fresh DeleteAllMenuItem from four providers: application context,
 * manage-issues parent, catalog session and download view. get and newInstance both pull one value
 * from each provider per call. create only wraps the providers, so nothing is built until get
 * runs.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

/**
 * Keeps no built item, so every get call returns a new DeleteAllMenuItem.
 */
public final class DeleteAllMenuItemFactory implements dagger.internal.Factory<DeleteAllMenuItem> {
  private final javax.inject.Provider<BaseApplication> appContextProvider;

  private final javax.inject.Provider<ManageIssuesMenuItem> parentItemProvider;

  private final javax.inject.Provider<CatalogSession> shelfStateProvider;

  private final javax.inject.Provider<DownloadView> documentDeleterProvider;

  public DeleteAllMenuItemFactory(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<ManageIssuesMenuItem> parentItemProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider,
      javax.inject.Provider<DownloadView> documentDeleterProvider) {
    this.appContextProvider = appContextProvider;
    this.parentItemProvider = parentItemProvider;
    this.shelfStateProvider = shelfStateProvider;
    this.documentDeleterProvider = documentDeleterProvider;
  }

  @Override
  public DeleteAllMenuItem get() {
    // Passes the providers through unchanged; the values are resolved inside newInstance.
    return newInstance(appContextProvider, parentItemProvider, shelfStateProvider, documentDeleterProvider);
  }

  public static DeleteAllMenuItemFactory create(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<ManageIssuesMenuItem> parentItemProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider,
      javax.inject.Provider<DownloadView> documentDeleterProvider) {
    return new DeleteAllMenuItemFactory(appContextProvider, parentItemProvider, shelfStateProvider, documentDeleterProvider);
  }

  /**
   * Each provider's get is called exactly once, in the constructor's argument order: context,
   * parent, session, deleter. Swapping the arguments would fail to compile wherever the types
   * differ.
   */
  public static DeleteAllMenuItem newInstance(javax.inject.Provider<BaseApplication> appContextProvider,
      javax.inject.Provider<ManageIssuesMenuItem> parentItemProvider,
      javax.inject.Provider<CatalogSession> shelfStateProvider,
      javax.inject.Provider<DownloadView> documentDeleterProvider) {
    // Whether the parent, session or deleter are shared between items depends on how the providers
    // scope them.
    return new DeleteAllMenuItem(appContextProvider.get(), parentItemProvider.get(), shelfStateProvider.get(), documentDeleterProvider.get());
  }
}
