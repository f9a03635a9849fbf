package de.syritia.blaetterkatalog.android.shelf.ui;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import e.a;

public final class ShelfSettingsInjector implements a<ShelfSettingsActivity> {
  public static void injectRepository(ShelfSettingsActivity instance,
      CatalogSession repository) {
    instance.localizer = repository;
  }

  public static void injectSettings(ShelfSettingsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfSettingsActivity instance, b_2 bus) {
    instance.bus = bus;
  }

  public static void injectShelfService(ShelfSettingsActivity instance,
      ShelfEntryRepository shelfService) {
    instance.shelfHome = shelfService;
  }

  public static void injectPreferences(ShelfSettingsActivity instance,
      ElementRepository preferences) {
    instance.shelfService = preferences;
  }
}
