/*
 * Static setters that store the localizer, settings and bus directly into ShelfAboutActivity's
 * fields. Each assignment overwrites any earlier value and does no validation.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class ShelfAboutInjector {
  public static void injectLocalizer(ShelfAboutActivity instance, CatalogSession localizer) {
    instance.localizer = localizer;
  }

  public static void injectSettings(ShelfAboutActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfAboutActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
