/*
 * Static setters that each write one dependency straight into a field of an
 * ArchiveSelectionDialog, so those fields must be visible from this package; each call replaces
 * whatever value the field held before.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;

import app.login.security.SecurityService;

public final class ArchiveSelectionDialogInjector {
  public static void injectAppSettings(ArchiveSelectionDialog instance, Settings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectBackHandler(ArchiveSelectionDialog instance, BackPressHandler backHandler) {
    instance.backHandler = backHandler;
  }

  public static void injectLocalizer(ArchiveSelectionDialog instance, CatalogSession localizer) {
    instance.localizer = localizer;
  }

  public static void injectSecurityService(ArchiveSelectionDialog instance,
      SecurityService securityService) {
    instance.securityService = securityService;
  }

  /**
   * The listener is typed as the concrete ShelfUpdatePresenter, so only that class or a subclass
   * can be injected here.
   */
  public static void injectShelfReloadListener(ArchiveSelectionDialog instance,
      ShelfUpdatePresenter shelfReloadListener) {
    instance.shelfReloadListener = shelfReloadListener;
  }

  public static void injectShelfService(ArchiveSelectionDialog instance, ElementRepository shelfService) {
    instance.shelfService = shelfService;
  }
}
