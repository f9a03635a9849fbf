/*
 * Supplies SearchRequest instances to Dagger from a CatalogSession, Settings and a Boolean flag,
 * each taken from its own provider. get delegates to provideFromProviders, which resolves the
 * three providers once per call in that order. The values then go to provideChecked, which calls
 * ShelfSearchModule.createSearch. Nothing is cached, so each get builds a new request.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchFactory implements Factory<SearchRequest> {
  private final javax.inject.Provider<CatalogSession> localizerProvider;

  private final javax.inject.Provider<Settings> settingsProvider;

  /**
   * When true, createSearch adds the pf and udid parameters to the request. The value must not be
   * null, since createSearch unboxes it in an if condition.
   */
  private final javax.inject.Provider<Boolean> flagProvider;

  public SearchFactory(
      javax.inject.Provider<CatalogSession> localizerProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<Boolean> flagProvider) {
    this.localizerProvider = localizerProvider;
    this.settingsProvider = settingsProvider;
    this.flagProvider = flagProvider;
  }

  @Override
  public SearchRequest get() {
    return provideFromProviders(localizerProvider, settingsProvider, flagProvider);
  }

  public static SearchFactory create(
      javax.inject.Provider<CatalogSession> localizerProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<Boolean> flagProvider) {
    return new SearchFactory(localizerProvider, settingsProvider, flagProvider);
  }

  public static SearchRequest provideFromProviders(
      javax.inject.Provider<CatalogSession> localizerProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<Boolean> flagProvider) {
    // The session, settings and flag are resolved in argument order, and each provider is asked
    // exactly once per request.
    return provideChecked(localizerProvider.get(), settingsProvider.get(), flagProvider.get());
  }

  public static SearchRequest provideChecked(
      CatalogSession localizedConfig, Settings settings, Boolean postDeviceParams) {
    // createSearch returns null when the chosen path raises a SearchException; checkNotNull then
    // throws a NullPointerException with this message rather than returning null to Dagger.
    return Preconditions.checkNotNull(ShelfSearchModule.createSearch(localizedConfig, settings, postDeviceParams), "Cannot return null from a non-@Nullable @Provides method");
  }
}
