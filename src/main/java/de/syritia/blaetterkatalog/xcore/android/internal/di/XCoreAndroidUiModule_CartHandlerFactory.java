/*
 * Creates CartHandler instances for injection: get reads the context, app settings and translator
 * providers and passes the values to XCoreAndroidUiModule.cartHandler. The class keeps no
 * instance, so each get call produces a new handler, and proxyCartHandler throws if the module
 * method returns null.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_CartHandlerFactory implements Factory<CartHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreTranslator> translatorProvider;

  public XCoreAndroidUiModule_CartHandlerFactory(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> translatorProvider) {
    this.contextProvider = contextProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.translatorProvider = translatorProvider;
  }

  @Override
  public CartHandler get() {
    return provideInstance(contextProvider, xCoreAppSettingsProvider, translatorProvider);
  }

  /**
   * Only wraps the providers; nothing is built until get is called.
   */
  public static XCoreAndroidUiModule_CartHandlerFactory create(
      Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> translatorProvider) {
    return new XCoreAndroidUiModule_CartHandlerFactory(contextProvider, xCoreAppSettingsProvider, translatorProvider);
  }

  public static CartHandler provideInstance(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> translatorProvider) {
    // The three providers are queried in argument order on every call, so any work they do is
    // repeated for each handler created.
    return proxyCartHandler(contextProvider.get(), xCoreAppSettingsProvider.get(), translatorProvider.get());
  }

  public static CartHandler proxyCartHandler(Context context, XCoreAppSettings appSettings,
      XCoreTranslator translator) {
    // checkNotNull throws a NullPointerException carrying this message when the module method
    // returns null; since that method always constructs a CartHandlerImpl, the new instance is
    // returned.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.cartHandler(context, appSettings, translator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
