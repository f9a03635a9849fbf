/*
 * Supplies a LoginHandler through Dagger's Factory interface. It holds six providers, and each
 * get() resolves all of them and passes the values to LoginModule.createLoginHandler, which picks
 * the handler type from the two Boolean flags. The constructor and the static create method are
 * interchangeable ways to build the factory. provideLoginHandler and proxyLoginHandler expose the
 * same resolve-then-build steps without an instance. The providers are read again on every get(),
 * and each module branch constructs a new object, so every call yields a fresh handler rather than
 * a cached one.
 */
package login.di;

import javax.inject.Provider;
import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import login.api.LoginHandler;

public final class LoginHandlerFactory implements Factory<LoginHandler> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CatalogSession> credentialStoreProvider;

  /**
   * Supplies the flag that decides between LogoutHandler and BasicLoginHandler, but only when the
   * OAuth flag resolves to false.
   */
  private final Provider<Boolean> LOGIN_ENABLEDProvider;

  /**
   * Supplies the flag checked first; when it resolves to true the OAuth handler is built whatever
   * the login flag says.
   */
  private final Provider<Boolean> OAUTH_ENABLEDProvider;

  public LoginHandlerFactory(
      Provider<Settings> settingsProvider,
      Provider<Bus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<CatalogSession> credentialStoreProvider,
      Provider<Boolean> LOGIN_ENABLEDProvider,
      Provider<Boolean> OAUTH_ENABLEDProvider) {
    this.settingsProvider = settingsProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
    this.credentialStoreProvider = credentialStoreProvider;
    this.LOGIN_ENABLEDProvider = LOGIN_ENABLEDProvider;
    this.OAUTH_ENABLEDProvider = OAUTH_ENABLEDProvider;
  }

  @Override
  public LoginHandler get() {
    return provideLoginHandler(
        settingsProvider,
        eventBusProvider,
        contextProvider,
        credentialStoreProvider,
        LOGIN_ENABLEDProvider,
        OAUTH_ENABLEDProvider);
  }

  public static LoginHandlerFactory create(
      Provider<Settings> settingsProvider,
      Provider<Bus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<CatalogSession> credentialStoreProvider,
      Provider<Boolean> LOGIN_ENABLEDProvider,
      Provider<Boolean> OAUTH_ENABLEDProvider) {
    return new LoginHandlerFactory(
        settingsProvider,
        eventBusProvider,
        contextProvider,
        credentialStoreProvider,
        LOGIN_ENABLEDProvider,
        OAUTH_ENABLEDProvider);
  }

  public static LoginHandler provideLoginHandler(
      Provider<Settings> settingsProvider,
      Provider<Bus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<CatalogSession> credentialStoreProvider,
      Provider<Boolean> LOGIN_ENABLEDProvider,
      Provider<Boolean> OAUTH_ENABLEDProvider) {
    // Each provider is resolved exactly once per call, in parameter order, before the handler is
    // built.
    return proxyLoginHandler(
        settingsProvider.get(),
        eventBusProvider.get(),
        contextProvider.get(),
        credentialStoreProvider.get(),
        LOGIN_ENABLEDProvider.get(),
        OAUTH_ENABLEDProvider.get());
  }

  public static LoginHandler proxyLoginHandler(
      Settings settings,
      Bus eventBus,
      Context context,
      CatalogSession credentialStore,
      Boolean LOGIN_ENABLED,
      Boolean OAUTH_ENABLED) {
    // Throws with the given message if the module ever returns null, rather than handing a null
    // handler on.
    return Preconditions.checkNotNull(
        LoginModule.createLoginHandler(
            settings,
            eventBus,
            context,
            credentialStore,
            LOGIN_ENABLED,
            OAUTH_ENABLED),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
