/*
 * Supplies the Set<Metrics> binding. On each get call it asks the settings provider for a Settings
 * and hands it to SettingsSetModule.provideSettingsSet. That method returns a new, empty
 * LinkedHashSet, so separate get calls never share one set. The static methods serve callers
 * holding a provider or a ready Settings.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

import java.util.Set;

public final class SettingsSetFactory implements Factory<Set<Metrics>> {
  /**
   * Asked once per get call, even though the returned set does not depend on its value.
   */
  private final Provider<Settings> settingsProvider;

  public SettingsSetFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static SettingsSetFactory create(Provider<Settings> settingsProvider) {
    return new SettingsSetFactory(settingsProvider);
  }

  public static Set<Metrics> createFromProvider(
      Provider<Settings> settingsProvider) {
    return provideSet(settingsProvider.get());
  }

  public static Set<Metrics> provideSet(Settings settings) {
    return Preconditions.checkNotNull(SettingsSetModule.provideSettingsSet(settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Set<Metrics> get() {
    return createFromProvider(settingsProvider);
  }
}
