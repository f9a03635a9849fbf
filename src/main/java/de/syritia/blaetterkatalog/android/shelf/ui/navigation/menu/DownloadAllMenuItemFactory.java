/*
 * Dagger-style factory for DownloadAllMenuItem that holds one Provider per constructor argument
 * and builds a new item each time get is called. The static create method only wraps the providers
 * in a factory. The static provideInstance method resolves each provider once and passes the
 * results to the constructor in the order the constructor declares them. No instance is cached
 * here, so any scoping has to come from the providers themselves.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

public final class DownloadAllMenuItemFactory implements Factory<DownloadAllMenuItem> {
  private final Provider<BaseApplication> appStateProvider;

  private final Provider<ManageIssuesMenuItem> parentProvider;

  private final Provider<CatalogSession> stringsProvider;

  private final Provider<DownloadView> downloaderProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AutoDeleteManager> restrictionsProvider;

  public DownloadAllMenuItemFactory(
      Provider<BaseApplication> appStateProvider,
      Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CatalogSession> stringsProvider,
      Provider<DownloadView> downloaderProvider,
      Provider<Settings> settingsProvider,
      Provider<AutoDeleteManager> restrictionsProvider) {
    this.appStateProvider = appStateProvider;
    this.parentProvider = parentProvider;
    this.stringsProvider = stringsProvider;
    this.downloaderProvider = downloaderProvider;
    this.settingsProvider = settingsProvider;
    this.restrictionsProvider = restrictionsProvider;
  }

  /**
   * Delegates to provideInstance, so each call asks every provider for a value and constructs a
   * fresh DownloadAllMenuItem.
   */
  @Override
  public DownloadAllMenuItem get() {
    return provideInstance(
        appStateProvider,
        parentProvider,
        stringsProvider,
        downloaderProvider,
        settingsProvider,
        restrictionsProvider);
  }

  /**
   * Argument order must match the DownloadAllMenuItem constructor exactly: the downloader provider
   * feeds the parameter named doa and the restrictions provider feeds the AutoDeleteManager
   * parameter.
   */
  public static DownloadAllMenuItem provideInstance(
      Provider<BaseApplication> appStateProvider,
      Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CatalogSession> stringsProvider,
      Provider<DownloadView> downloaderProvider,
      Provider<Settings> settingsProvider,
      Provider<AutoDeleteManager> restrictionsProvider) {
    return new DownloadAllMenuItem(
        appStateProvider.get(),
        parentProvider.get(),
        stringsProvider.get(),
        downloaderProvider.get(),
        settingsProvider.get(),
        restrictionsProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get runs.
   */
  public static DownloadAllMenuItemFactory create(
      Provider<BaseApplication> appStateProvider,
      Provider<ManageIssuesMenuItem> parentProvider,
      Provider<CatalogSession> stringsProvider,
      Provider<DownloadView> downloaderProvider,
      Provider<Settings> settingsProvider,
      Provider<AutoDeleteManager> restrictionsProvider) {
    return new DownloadAllMenuItemFactory(
        appStateProvider,
        parentProvider,
        stringsProvider,
        downloaderProvider,
        settingsProvider,
        restrictionsProvider);
  }
}
