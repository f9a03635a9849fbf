/*
 * Static setters that write a Bus, a File and a CatalogSession straight into fields of a
 * LanguageSelectorFragment, one field per call.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

import java.io.File;

public final class LanguageSelectorFragment_MembersInjector {
  public static void injectEventBus(LanguageSelectorFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * The File is stored in the field named cacheDir.
   */
  public static void injectExternalDirectory(LanguageSelectorFragment instance, File cacheDir) {
    instance.cacheDir = cacheDir;
  }

  public static void injectSession(LanguageSelectorFragment instance, CatalogSession languageRepository) {
    instance.languageRepository = languageRepository;
  }
}
