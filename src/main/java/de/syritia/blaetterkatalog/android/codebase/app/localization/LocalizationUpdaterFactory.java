/*
 * Dagger factory that builds a LocalizationUpdater from four injected providers. get delegates to
 * the static provide, which calls each provider's get at that moment. provide passes the results
 * to the constructor in context, settings, file, session order. Each get call therefore constructs
 * a new updater instead of returning a cached one.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.File;

import javax.inject.Provider;

public final class LocalizationUpdaterFactory implements Factory<LocalizationUpdater> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<File> fileProvider;

  /**
   * Supplies the CatalogSession passed as the updater's fourth constructor argument.
   */
  private final Provider<CatalogSession> listenerProvider;

  public LocalizationUpdaterFactory(Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<File> fileProvider, Provider<CatalogSession> listenerProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.fileProvider = fileProvider;
    this.listenerProvider = listenerProvider;
  }

  public static LocalizationUpdaterFactory create(Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<File> fileProvider, Provider<CatalogSession> listenerProvider) {
    return new LocalizationUpdaterFactory(contextProvider, settingsProvider, fileProvider, listenerProvider);
  }

  /**
   * Can be called without a factory instance. It resolves all four providers once per call.
   */
  public static LocalizationUpdater provide(Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<File> fileProvider, Provider<CatalogSession> listenerProvider) {
    return new LocalizationUpdater(contextProvider.get(), settingsProvider.get(), fileProvider.get(), listenerProvider.get());
  }

  @Override
  public LocalizationUpdater get() {
    return provide(contextProvider, settingsProvider, fileProvider, listenerProvider);
  }
}
