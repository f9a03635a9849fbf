package de.syritia.blaetterkatalog.android.shelf.ui;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import e.a;

public final class ShelfAboutInjector implements a<ShelfAboutActivity> {
  public static void injectRepository(ShelfAboutActivity instance, CatalogSession repository) {
    instance.localizer = repository;
  }

  public static void injectSettings(ShelfAboutActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfAboutActivity instance, b_2 bus) {
    instance.bus = bus;
  }
}
