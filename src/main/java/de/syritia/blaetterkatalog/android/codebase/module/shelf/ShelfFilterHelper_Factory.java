/*
 * Dagger factory that builds a ShelfFilterHelper from a settings provider and a session provider.
 * Each get call resolves both providers and constructs a new helper, so this factory caches
 * nothing. Whether the providers return shared objects depends on their own bindings.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

public final class ShelfFilterHelper_Factory implements Factory<ShelfFilterHelper> {
  private final Provider<Settings> settingsProvider;

  private final Provider<CatalogSession> localizerProvider;

  public ShelfFilterHelper_Factory(Provider<Settings> settingsProvider,
      Provider<CatalogSession> localizerProvider) {
    this.settingsProvider = settingsProvider;
    this.localizerProvider = localizerProvider;
  }

  public static ShelfFilterHelper_Factory create(Provider<Settings> settingsProvider,
      Provider<CatalogSession> localizerProvider) {
    return new ShelfFilterHelper_Factory(settingsProvider, localizerProvider);
  }

  /**
   * Reads the settings provider first, then the session provider, at the moment of the call.
   */
  public static ShelfFilterHelper newInstance(Provider<Settings> settingsProvider,
      Provider<CatalogSession> localizerProvider) {
    return new ShelfFilterHelper(settingsProvider.get(), localizerProvider.get());
  }

  @Override
  public ShelfFilterHelper get() {
    return newInstance(settingsProvider, localizerProvider);
  }
}
