/*
 * Produces an HttpSource by handing a Boolean flag, a Settings, a SecurityService and an otto Bus
 * to ShelfDataModule.provideShelfService. A null result raises NullPointerException. Each get call
 * asks all four providers, in that order, and keeps no result between calls. The static methods
 * serve callers that hold either the four providers or four resolved values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpSource;
import app.login.security.SecurityService;
import javax.inject.Provider;

public final class ShelfStateFactory implements Factory<HttpSource> {
  /**
   * Only ever passed on as a boxed Boolean; nothing here unboxes it, so this code does not turn a
   * null from it into an exception.
   */
  private final Provider<Boolean> flagProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<SecurityService> apiProvider;

  /**
   * Despite the field name, this provider yields the otto Bus, which provideSource receives as its
   * last argument.
   */
  private final Provider<Bus> realmProvider;

  public ShelfStateFactory(Provider<Boolean> flagProvider,
      Provider<Settings> settingsProvider, Provider<SecurityService> apiProvider,
      Provider<Bus> realmProvider) {
    this.flagProvider = flagProvider;
    this.settingsProvider = settingsProvider;
    this.apiProvider = apiProvider;
    this.realmProvider = realmProvider;
  }

  public static ShelfStateFactory create(Provider<Boolean> flagProvider,
      Provider<Settings> settingsProvider, Provider<SecurityService> apiProvider,
      Provider<Bus> realmProvider) {
    return new ShelfStateFactory(flagProvider, settingsProvider, apiProvider, realmProvider);
  }

  public static HttpSource createFromProviders(Provider<Boolean> flagProvider,
      Provider<Settings> settingsProvider, Provider<SecurityService> apiProvider,
      Provider<Bus> realmProvider) {
    // Java evaluates these get calls left to right, so the flag is resolved first. An exception
    // from any provider stops the ones after it from being asked.
    return provideSource(flagProvider.get(), settingsProvider.get(), apiProvider.get(), realmProvider.get());
  }

  public static HttpSource provideSource(Boolean flag, Settings settings,
      SecurityService api, Bus realm) {
    return Preconditions.checkNotNull(ShelfDataModule.provideShelfService(flag, settings, api, realm), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HttpSource get() {
    return createFromProviders(flagProvider, settingsProvider, apiProvider, realmProvider);
  }
}
