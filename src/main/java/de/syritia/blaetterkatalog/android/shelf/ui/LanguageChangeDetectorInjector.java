package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class LanguageChangeDetectorInjector {
  public static void injectRepository(LanguageChangeDetector instance, CatalogSession repository) {
    instance.localizer = repository;
  }

  public static void injectSettings(LanguageChangeDetector instance, Settings settings) {
    instance.settings = settings;
  }
}
