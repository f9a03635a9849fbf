/*
 * Supplies the side-menu item to Dagger. get resolves Settings and then CatalogSession from the
 * two providers and passes them to ShelfActivityInjection.createSettingsHelper, which builds a
 * CreateButtonMenuItem. Each call yields a new item.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsHelperFactory implements Factory<SidemenuItem> {
  private final javax.inject.Provider<Settings> settingsProvider;

  private final javax.inject.Provider<CatalogSession> localizerProvider;

  public SettingsHelperFactory(
      javax.inject.Provider<Settings> settingsProvider, javax.inject.Provider<CatalogSession> localizerProvider) {
    this.settingsProvider = settingsProvider;
    this.localizerProvider = localizerProvider;
  }

  @Override
  public SidemenuItem get() {
    return provideFromProviders(settingsProvider, localizerProvider);
  }

  public static SettingsHelperFactory create(
      javax.inject.Provider<Settings> settingsProvider, javax.inject.Provider<CatalogSession> localizerProvider) {
    return new SettingsHelperFactory(settingsProvider, localizerProvider);
  }

  public static SidemenuItem provideFromProviders(
      javax.inject.Provider<Settings> settingsProvider, javax.inject.Provider<CatalogSession> localizerProvider) {
    return provideChecked(settingsProvider.get(), localizerProvider.get());
  }

  public static SidemenuItem provideChecked(Settings settings, CatalogSession localizer) {
    // createSettingsHelper rejects a null settings or localizer through Kotlin's Intrinsics
    // parameter check before constructing the item, and checkNotNull here guards the returned
    // item.
    return Preconditions.checkNotNull(ShelfActivityInjection.createSettingsHelper(settings, localizer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
