/*
 * Factory that constructs SettingsMenuItem objects from application, ShelfActivity and session
 * providers. create stores the providers. get calls newInstance, which resolves all three at that
 * moment, so the item is bound to whatever ShelfActivity the activity provider returns when get
 * runs.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import javax.inject.Provider;

public final class SettingsMenuItemFactory implements Factory<SettingsMenuItem> {
  private final Provider<BaseApplication> appContextProvider;

  private final Provider<ShelfActivity> activityProvider;

  private final Provider<CatalogSession> stateProvider;

  public SettingsMenuItemFactory(Provider<BaseApplication> appContextProvider,
      Provider<ShelfActivity> activityProvider, Provider<CatalogSession> stateProvider) {
    this.appContextProvider = appContextProvider;

    this.activityProvider = activityProvider;

    this.stateProvider = stateProvider;
  }

  public static SettingsMenuItemFactory create(Provider<BaseApplication> appContextProvider,
      Provider<ShelfActivity> activityProvider, Provider<CatalogSession> stateProvider) {
    return new SettingsMenuItemFactory(appContextProvider, activityProvider, stateProvider);
  }

  public static SettingsMenuItem newInstance(
      Provider<BaseApplication> appContextProvider, Provider<ShelfActivity> activityProvider,
      Provider<CatalogSession> stateProvider) {
    // The three parameter types differ, so passing them in the wrong order here fails to compile
    // rather than passing wrong values.
    return new SettingsMenuItem(appContextProvider.get(), activityProvider.get(), stateProvider.get());
  }

  @Override
  public SettingsMenuItem get() {
    return newInstance(appContextProvider, activityProvider, stateProvider);
  }
}
