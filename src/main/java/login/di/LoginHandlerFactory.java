package login.di;

import android.content.Context;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import e.c.c_2;
import e.c.f_2;

import login.api.LoginHandler;

public final class LoginHandlerFactory implements c_2<LoginHandler> {
  private final i.a.a<Settings> settingsProvider;

  private final i.a.a<b_2> eventBusProvider;

  private final i.a.a<Context> contextProvider;

  private final i.a.a<CatalogSession> credentialStoreProvider;

  private final i.a.a<Boolean> LOGIN_ENABLEDProvider;

  private final i.a.a<Boolean> OAUTH_ENABLEDProvider;

  public LoginHandlerFactory(
      i.a.a<Settings> settingsProvider,
      i.a.a<b_2> eventBusProvider,
      i.a.a<Context> contextProvider,
      i.a.a<CatalogSession> credentialStoreProvider,
      i.a.a<Boolean> LOGIN_ENABLEDProvider,
      i.a.a<Boolean> OAUTH_ENABLEDProvider) {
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
      i.a.a<Settings> settingsProvider,
      i.a.a<b_2> eventBusProvider,
      i.a.a<Context> contextProvider,
      i.a.a<CatalogSession> credentialStoreProvider,
      i.a.a<Boolean> LOGIN_ENABLEDProvider,
      i.a.a<Boolean> OAUTH_ENABLEDProvider) {
    return new LoginHandlerFactory(
        settingsProvider,
        eventBusProvider,
        contextProvider,
        credentialStoreProvider,
        LOGIN_ENABLEDProvider,
        OAUTH_ENABLEDProvider);
  }

  public static LoginHandler provideLoginHandler(
      i.a.a<Settings> settingsProvider,
      i.a.a<b_2> eventBusProvider,
      i.a.a<Context> contextProvider,
      i.a.a<CatalogSession> credentialStoreProvider,
      i.a.a<Boolean> LOGIN_ENABLEDProvider,
      i.a.a<Boolean> OAUTH_ENABLEDProvider) {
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
      b_2 eventBus,
      Context context,
      CatalogSession credentialStore,
      Boolean LOGIN_ENABLED,
      Boolean OAUTH_ENABLED) {
    return f_2.b(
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
