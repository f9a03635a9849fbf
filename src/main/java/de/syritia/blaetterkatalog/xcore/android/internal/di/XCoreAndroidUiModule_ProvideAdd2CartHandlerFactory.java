/*
 * Supplies an Add2CartHandler by fetching an XCoreDataBundle from its provider and passing it to
 * XCoreAndroidUiModule.provideAdd2CartHandler. get() and provideInstance() read the provider on
 * every call and keep no cached result, so each lookup reaches the module method again.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory implements Factory<Add2CartHandler> {
  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  public XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory(
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
  }

  @Override
  public Add2CartHandler get() {
    return provideInstance(xCoreDataBundleProvider);
  }

  public static Add2CartHandler provideInstance(
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    // The bundle is resolved lazily here, at lookup time, not when the factory is built.
    return proxyProvideAdd2CartHandler(xCoreDataBundleProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory create(
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return new XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory(xCoreDataBundleProvider);
  }

  public static Add2CartHandler proxyProvideAdd2CartHandler(XCoreDataBundle xCoreDataBundle) {
    // A null result throws NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideAdd2CartHandler(xCoreDataBundle), "Cannot return null from a non-@Nullable @Provides method");
  }
}
