package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import e.a;

import java.io.File;

public final class LanguageSelectorFragment_MembersInjector implements a<LanguageSelectorFragment> {
  public static void injectEventBus(LanguageSelectorFragment instance, d.h.a.b_2 eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectCacheDir(LanguageSelectorFragment instance, File cacheDir) {
    instance.cacheDir = cacheDir;
  }

  public static void injectRepository(LanguageSelectorFragment instance, CatalogSession languageRepository) {
    instance.languageRepository = languageRepository;
  }
}
