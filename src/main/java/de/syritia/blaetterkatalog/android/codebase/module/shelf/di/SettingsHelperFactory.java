package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import e.c.c_2;
import e.c.f_2;

public final class SettingsHelperFactory implements c_2<SidemenuItem> {
  private final i.a.a<Settings> settingsProvider;

  private final i.a.a<CatalogSession> localizerProvider;

  public SettingsHelperFactory(
      i.a.a<Settings> settingsProvider, i.a.a<CatalogSession> localizerProvider) {
    this.settingsProvider = settingsProvider;
    this.localizerProvider = localizerProvider;
  }

  @Override
  public SidemenuItem get() {
    return provideFromProviders(settingsProvider, localizerProvider);
  }

  public static SettingsHelperFactory create(
      i.a.a<Settings> settingsProvider, i.a.a<CatalogSession> localizerProvider) {
    return new SettingsHelperFactory(settingsProvider, localizerProvider);
  }

  public static SidemenuItem provideFromProviders(
      i.a.a<Settings> settingsProvider, i.a.a<CatalogSession> localizerProvider) {
    return provideChecked(settingsProvider.get(), localizerProvider.get());
  }

  public static SidemenuItem provideChecked(Settings settings, CatalogSession localizer) {
    return f_2.b(ShelfActivityInjection.createSettingsHelper(settings, localizer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
