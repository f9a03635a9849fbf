/*
 * Static setters that give ShelfSettingsActivity its localizer, settings, bus and two repositories
 * by assigning its fields directly, with no null checks. The five setters share names and
 * parameter types with those in ShelfActivityInjector, so both activities receive shelfHome as a
 * ShelfEntryRepository and shelfService as an ElementRepository.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

public final class ShelfSettingsInjector {
  public static void injectLocalizer(ShelfSettingsActivity instance,
      CatalogSession localizer) {
    instance.localizer = localizer;
  }

  public static void injectSettings(ShelfSettingsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfSettingsActivity instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectShelfHome(ShelfSettingsActivity instance,
      ShelfEntryRepository shelfHome) {
    instance.shelfHome = shelfHome;
  }

  public static void injectShelfService(ShelfSettingsActivity instance,
      ElementRepository shelfService) {
    instance.shelfService = shelfService;
  }
}
