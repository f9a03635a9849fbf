/*
 * Factory that yields a Boolean flag from AppProvidesModule.isOauthEnabled, using the Settings
 * fetched from the injected provider on each get() call. The static helpers accept either a
 * Settings instance or its provider.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooleanSettingFactory implements Factory<Boolean> {
  private final Provider<Settings> settingsProvider;

  public BooleanSettingFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override 
  public Boolean get() {
    return provideFromProvider(settingsProvider);
  }

  public static BooleanSettingFactory create(Provider<Settings> settingsProvider) {
    return new BooleanSettingFactory(settingsProvider);
  }

  public static Boolean providePrefFlag(Settings settings) {
    // A null from the module throws here, so get() never returns null.
    return Preconditions.checkNotNull(AppProvidesModule.isOauthEnabled(settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Boolean provideFromProvider(Provider<Settings> settingsProvider) {
    return providePrefFlag(settingsProvider.get());
  }
}
