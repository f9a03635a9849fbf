/*
 * Dagger factory that builds ArchiveMenuItem objects from three providers. create only stores the
 * providers. get delegates to newInstance, which calls get on each provider at that moment and
 * passes the results to the constructor, so every get yields a new item built from whatever the
 * providers return then.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

public final class ArchiveMenuItemFactory implements Factory<ArchiveMenuItem> {
  private final Provider<BaseApplication> appContextProvider;

  private final Provider<CatalogSession> stateProvider;

  private final Provider<Settings> settingsProvider;

  public ArchiveMenuItemFactory(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider, Provider<Settings> settingsProvider) {
    this.appContextProvider = appContextProvider;

    this.stateProvider = stateProvider;

    this.settingsProvider = settingsProvider;
  }

  public static ArchiveMenuItemFactory create(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider, Provider<Settings> settingsProvider) {
    return new ArchiveMenuItemFactory(appContextProvider, stateProvider, settingsProvider);
  }

  public static ArchiveMenuItem newInstance(
      Provider<BaseApplication> appContextProvider, Provider<CatalogSession> stateProvider,
      Provider<Settings> settingsProvider) {
    // Providers are resolved in argument order (application, then session, then settings), which
    // matches the ArchiveMenuItem constructor.
    return new ArchiveMenuItem(appContextProvider.get(), stateProvider.get(), settingsProvider.get());
  }

  @Override
  public ArchiveMenuItem get() {
    return newInstance(appContextProvider, stateProvider, settingsProvider);
  }
}
