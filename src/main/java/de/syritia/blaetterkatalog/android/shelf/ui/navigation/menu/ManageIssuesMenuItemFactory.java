/*
 * Factory that builds ManageIssuesMenuItem objects. UpdateAllMenuItemFactory takes a provider of
 * this type for the update item's parent. create wraps the two providers, and get routes through
 * newInstance, which reads both providers on each call.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import javax.inject.Provider;

public final class ManageIssuesMenuItemFactory implements Factory<ManageIssuesMenuItem> {
  private final Provider<BaseApplication> appContextProvider;

  private final Provider<CatalogSession> stateProvider;

  public ManageIssuesMenuItemFactory(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider) {
    this.appContextProvider = appContextProvider;

    this.stateProvider = stateProvider;
  }

  public static ManageIssuesMenuItemFactory create(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider) {
    return new ManageIssuesMenuItemFactory(appContextProvider, stateProvider);
  }

  public static ManageIssuesMenuItem newInstance(
      Provider<BaseApplication> appContextProvider, Provider<CatalogSession> stateProvider) {
    // Builds a new item on every call, passing the application first and the session second as the
    // constructor expects.
    return new ManageIssuesMenuItem(appContextProvider.get(), stateProvider.get());
  }

  @Override
  public ManageIssuesMenuItem get() {
    return newInstance(appContextProvider, stateProvider);
  }
}
