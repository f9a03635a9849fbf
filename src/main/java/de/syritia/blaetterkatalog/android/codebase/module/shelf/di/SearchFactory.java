package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import e.c.c_2;
import e.c.f_2;

public final class SearchFactory implements c_2<SearchRequest> {
  private final i.a.a<CatalogSession> localizerProvider;

  private final i.a.a<Settings> settingsProvider;

  private final i.a.a<Boolean> flagProvider;

  public SearchFactory(
      i.a.a<CatalogSession> localizerProvider,
      i.a.a<Settings> settingsProvider,
      i.a.a<Boolean> flagProvider) {
    this.localizerProvider = localizerProvider;
    this.settingsProvider = settingsProvider;
    this.flagProvider = flagProvider;
  }

  @Override
  public SearchRequest get() {
    return provideFromProviders(localizerProvider, settingsProvider, flagProvider);
  }

  public static SearchFactory create(
      i.a.a<CatalogSession> localizerProvider,
      i.a.a<Settings> settingsProvider,
      i.a.a<Boolean> flagProvider) {
    return new SearchFactory(localizerProvider, settingsProvider, flagProvider);
  }

  public static SearchRequest provideFromProviders(
      i.a.a<CatalogSession> localizerProvider,
      i.a.a<Settings> settingsProvider,
      i.a.a<Boolean> flagProvider) {
    return provideChecked(localizerProvider.get(), settingsProvider.get(), flagProvider.get());
  }

  public static SearchRequest provideChecked(
      CatalogSession localizedConfig, Settings settings, Boolean postDeviceParams) {
    return f_2.b(ShelfSearchModule.createSearch(localizedConfig, settings, postDeviceParams), "Cannot return null from a non-@Nullable @Provides method");
  }
}
