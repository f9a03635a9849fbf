/*
 * Factory that assembles UpdateAllMenuItem objects from five providers: the application, the
 * parent ManageIssuesMenuItem, the session, the DownloadView and a Boolean enabled flag. create
 * only stores the providers. get calls newInstance, which resolves all five at that moment and
 * passes them to the constructor, so each get yields a new item built from the providers' current
 * values.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import javax.inject.Provider;

public final class UpdateAllMenuItemFactory implements Factory<UpdateAllMenuItem> {
  private final Provider<BaseApplication> appContextProvider;

  private final Provider<ManageIssuesMenuItem> parentProvider;

  private final Provider<CatalogSession> stateProvider;

  private final Provider<DownloadView> updaterProvider;

  /**
   * Supplies the boxed flag that UpdateAllMenuItem.isEnabled unboxes, so this provider must not
   * return null once that check is reached.
   */
  private final Provider<Boolean> enabledProvider;

  public UpdateAllMenuItemFactory(Provider<BaseApplication> appContextProvider,
      Provider<ManageIssuesMenuItem> parentProvider, Provider<CatalogSession> stateProvider,
      Provider<DownloadView> updaterProvider, Provider<Boolean> enabledProvider) {
    this.appContextProvider = appContextProvider;

    this.parentProvider = parentProvider;

    this.stateProvider = stateProvider;

    this.updaterProvider = updaterProvider;

    this.enabledProvider = enabledProvider;
  }

  public static UpdateAllMenuItemFactory create(Provider<BaseApplication> appContextProvider,
      Provider<ManageIssuesMenuItem> parentProvider, Provider<CatalogSession> stateProvider,
      Provider<DownloadView> updaterProvider, Provider<Boolean> enabledProvider) {
    return new UpdateAllMenuItemFactory(appContextProvider, parentProvider, stateProvider, updaterProvider, enabledProvider);
  }

  public static UpdateAllMenuItem newInstance(
      Provider<BaseApplication> appContextProvider, Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CatalogSession> stateProvider, Provider<DownloadView> updaterProvider,
      Provider<Boolean> enabledProvider) {
    // Resolves each provider once per call, in the constructor's order: application, parent,
    // session, updater, enabled.
    return new UpdateAllMenuItem(appContextProvider.get(), parentProvider.get(), stateProvider.get(), updaterProvider.get(), enabledProvider.get());
  }

  @Override
  public UpdateAllMenuItem get() {
    return newInstance(appContextProvider, parentProvider, stateProvider, updaterProvider, enabledProvider);
  }
}
