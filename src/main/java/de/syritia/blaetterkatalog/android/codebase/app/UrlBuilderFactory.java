/*
 * Factory that builds a UrlBuilder on each get() call from three providers: a File, a
 * CatalogSession and Settings. get() resolves each provider once, in that order, and hands the
 * values to AppProvidesModule.createCatalogCache. create and the constructor are equivalent, and
 * the static methods accept either providers or plain values.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class UrlBuilderFactory implements Factory<UrlBuilder> {
  private final Provider<File> fileProvider;

  private final Provider<CatalogSession> languageContextProvider;

  private final Provider<Settings> settingsProvider;

  public UrlBuilderFactory(
      Provider<File> fileProvider,
      Provider<CatalogSession> languageContextProvider,
      Provider<Settings> settingsProvider) {
    this.fileProvider = fileProvider;
    this.languageContextProvider = languageContextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override 
  public UrlBuilder get() {
    return provideFromProviders(fileProvider, languageContextProvider, settingsProvider);
  }

  public static UrlBuilderFactory create(
      Provider<File> fileProvider,
      Provider<CatalogSession> languageContextProvider,
      Provider<Settings> settingsProvider) {
    return new UrlBuilderFactory(fileProvider, languageContextProvider, settingsProvider);
  }

  public static UrlBuilder provideFromProviders(
      Provider<File> fileProvider,
      Provider<CatalogSession> languageContextProvider,
      Provider<Settings> settingsProvider) {
    // The providers are queried on every call, so whether instances are shared depends on how
    // those providers were built.
    return provideUrlBuilder(fileProvider.get(), languageContextProvider.get(), settingsProvider.get());
  }

  public static UrlBuilder provideUrlBuilder(File file, CatalogSession languageContext, Settings settings) {
    // A null UrlBuilder from the module throws NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(AppProvidesModule.createCatalogCache(file, languageContext, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
