/*
 * Static setters that assign the localizer and settings directly to LanguageChangeDetector's
 * fields, with no checks. Whatever is passed, null included, is stored.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class LanguageChangeDetectorInjector {
  public static void injectLocalizer(LanguageChangeDetector instance, CatalogSession localizer) {
    instance.localizer = localizer;
  }

  public static void injectSettings(LanguageChangeDetector instance, Settings settings) {
    instance.settings = settings;
  }
}
