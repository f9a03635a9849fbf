/*
 * Dagger-style factory for UpdateShelfMenuItem that keeps one Provider per constructor argument
 * and builds a new item on each get call. create only wraps the providers. provideInstance
 * resolves each provider once and passes the values in the constructor's order: settings,
 * application, strings, update presenter, parent, cache manager. The factory caches nothing
 * itself.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheManager;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter;

public final class UpdateShelfMenuItemFactory implements Factory<UpdateShelfMenuItem> {
  private final Provider<Settings> settingsProvider;

  private final Provider<BaseApplication> appStateProvider;

  private final Provider<CatalogSession> stringsProvider;

  private final Provider<ShelfUpdatePresenter> shelfProvider;

  private final Provider<ManageIssuesMenuItem> parentProvider;

  private final Provider<CacheManager> cacheProvider;

  public UpdateShelfMenuItemFactory(
      Provider<Settings> settingsProvider,
      Provider<BaseApplication> appStateProvider,
      Provider<CatalogSession> stringsProvider,
      Provider<ShelfUpdatePresenter> shelfProvider,
      Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CacheManager> cacheProvider) {
    this.settingsProvider = settingsProvider;
    this.appStateProvider = appStateProvider;
    this.stringsProvider = stringsProvider;
    this.shelfProvider = shelfProvider;
    this.parentProvider = parentProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call goes through provideInstance, which asks every provider again and returns a fresh
   * item.
   */
  @Override
  public UpdateShelfMenuItem get() {
    return provideInstance(
        settingsProvider,
        appStateProvider,
        stringsProvider,
        shelfProvider,
        parentProvider,
        cacheProvider);
  }

  /**
   * The parent provider yields a ManageIssuesMenuItem, which matches the constructor's parameter
   * type rather than the ShelfMenuItem field it ends up in.
   */
  public static UpdateShelfMenuItem provideInstance(
      Provider<Settings> settingsProvider,
      Provider<BaseApplication> appStateProvider,
      Provider<CatalogSession> stringsProvider,
      Provider<ShelfUpdatePresenter> shelfProvider,
      Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CacheManager> cacheProvider) {
    return new UpdateShelfMenuItem(
        settingsProvider.get(),
        appStateProvider.get(),
        stringsProvider.get(),
        shelfProvider.get(),
        parentProvider.get(),
        cacheProvider.get());
  }

  /**
   * Nothing is resolved here; the providers are first called when get runs.
   */
  public static UpdateShelfMenuItemFactory create(
      Provider<Settings> settingsProvider,
      Provider<BaseApplication> appStateProvider,
      Provider<CatalogSession> stringsProvider,
      Provider<ShelfUpdatePresenter> shelfProvider,
      Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CacheManager> cacheProvider) {
    return new UpdateShelfMenuItemFactory(
        settingsProvider,
        appStateProvider,
        stringsProvider,
        shelfProvider,
        parentProvider,
        cacheProvider);
  }
}
