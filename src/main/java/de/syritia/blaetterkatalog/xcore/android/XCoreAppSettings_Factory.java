/*
 * Builds XCoreAppSettings objects for Dagger from three providers: a data bundle, a translator and
 * an Android context. get() hands off to provideInstance, which asks each provider for a value on
 * every call, so the factory itself keeps no instance between requests. create() wraps the
 * providers into a factory, while newXCoreAppSettings skips providers and builds from values the
 * caller already has.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XCoreAppSettings_Factory implements Factory<XCoreAppSettings> {
  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<Context> contextProvider;

  public XCoreAppSettings_Factory(Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider) {
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public XCoreAppSettings get() {
    return provideInstance(xCoreDataBundleProvider, xCoreTranslatorProvider, contextProvider);
  }

  public static XCoreAppSettings_Factory create(Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider) {
    return new XCoreAppSettings_Factory(xCoreDataBundleProvider, xCoreTranslatorProvider, contextProvider);
  }

  /**
   * Takes ready values rather than providers, so no provider is consulted and nothing is resolved
   * lazily.
   */
  public static XCoreAppSettings newXCoreAppSettings(XCoreDataBundle xCoreDataBundle, XCoreTranslator xCoreTranslator, Context context) {
    return new XCoreAppSettings(xCoreDataBundle, xCoreTranslator, context);
  }

  public static XCoreAppSettings provideInstance(Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider) {
    // The providers are queried in argument order (bundle, translator, context), and whether those
    // values are shared or fresh depends only on the providers passed in.
    return new XCoreAppSettings(xCoreDataBundleProvider.get(), xCoreTranslatorProvider.get(), contextProvider.get());
  }
}
