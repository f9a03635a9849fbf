/*
 * Factory that exposes the "bkbo.enabled" setting as a Boolean. It reads Settings from its
 * provider on every get and passes it to AppProvidesModule.isBkboEnabled. A null result is
 * rejected by Preconditions.checkNotNull, which throws a NullPointerException with the given
 * message.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

public final class BkboEnabledFactory implements Factory<Boolean> {
  private final Provider<Settings> settingsProvider;

  public BkboEnabledFactory(Provider<Settings> provider) {
    this.settingsProvider = provider;
  }

  @Override
  public Boolean get() {
    return getBkboEnabled(this.settingsProvider);
  }

  public static BkboEnabledFactory create(Provider<Settings> provider) {
    return new BkboEnabledFactory(provider);
  }

  public static Boolean getBkboEnabled(Provider<Settings> provider) {
    return provideBkboEnabled(provider.get());
  }

  public static Boolean provideBkboEnabled(Settings settings) {
    return Preconditions.checkNotNull(AppProvidesModule.isBkboEnabled(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
