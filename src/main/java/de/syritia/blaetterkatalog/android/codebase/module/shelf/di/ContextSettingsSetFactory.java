/*
 * Supplies a Set<Metrics> built by ShelfModule2.createHelpItems from a Context and a Settings,
 * each taken from its Provider at the moment get() runs. get() goes through proxyProvideSettings,
 * which resolves both providers and passes the values to provideSettings. A null set is turned
 * into a NullPointerException there rather than being handed on.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Set;

import javax.inject.Provider;

public final class ContextSettingsSetFactory implements Factory<Set<Metrics>> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  public ContextSettingsSetFactory(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ContextSettingsSetFactory create(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    return new ContextSettingsSetFactory(contextProvider, settingsProvider);
  }

  public static Set<Metrics> proxyProvideSettings(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    return provideSettings(contextProvider.get(), settingsProvider.get());
  }

  /**
   * Static entry point for callers that already hold plain values. The factory keeps no cached
   * set, so every get() runs createHelpItems again.
   */
  public static Set<Metrics> provideSettings(Context context, Settings settings) {
    return Preconditions.checkNotNull(ShelfModule2.createHelpItems(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Set<Metrics> get() {
    return proxyProvideSettings(contextProvider, settingsProvider);
  }
}
