/*
 * Creates XCoreTranslator instances from two injection providers, following the Dagger factory
 * pattern. get() and provideInstance pull a fresh Context and XCoreDataBundle from the providers
 * on every call, so each call builds a new translator. create wraps the providers in a factory,
 * and newXCoreTranslator builds one from values already at hand.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XCoreTranslator_Factory implements Factory<XCoreTranslator> {
  private final Provider<Context> contextProvider;

  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  public XCoreTranslator_Factory(
      Provider<Context> contextProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    this.contextProvider = contextProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
  }

  @Override
  public XCoreTranslator get() {
    return provideInstance(contextProvider, xCoreDataBundleProvider);
  }

  public static XCoreTranslator_Factory create(
      Provider<Context> contextProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return new XCoreTranslator_Factory(contextProvider, xCoreDataBundleProvider);
  }

  public static XCoreTranslator provideInstance(
      Provider<Context> contextProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    // Providers are queried at each call, so any IllegalStateException from a bundle without
    // XCoreData surfaces here.
    return new XCoreTranslator(contextProvider.get(), xCoreDataBundleProvider.get());
  }

  public static XCoreTranslator newXCoreTranslator(Context context,
      XCoreDataBundle xCoreDataBundle) {
    return new XCoreTranslator(context, xCoreDataBundle);
  }
}
