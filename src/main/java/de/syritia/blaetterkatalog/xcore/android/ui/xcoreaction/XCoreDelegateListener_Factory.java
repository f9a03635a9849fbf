/*
 * Dagger Factory that builds XCoreDelegateListener instances from providers for the translator,
 * context and app settings. get() resolves all three providers and constructs a new listener on
 * every call, with no caching, so each instance starts with no handlers registered. create wraps
 * the providers in a factory, and newXCoreDelegateListener builds a listener directly from already
 * resolved values.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XCoreDelegateListener_Factory implements Factory<XCoreDelegateListener> {
  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public XCoreDelegateListener_Factory(Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<Context> contextProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.contextProvider = contextProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  @Override
  public XCoreDelegateListener get() {
    return provideInstance(xCoreTranslatorProvider, contextProvider, xCoreAppSettingsProvider);
  }

  public static XCoreDelegateListener_Factory create(
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new XCoreDelegateListener_Factory(xCoreTranslatorProvider, contextProvider, xCoreAppSettingsProvider);
  }

  public static XCoreDelegateListener newXCoreDelegateListener(XCoreTranslator xCoreTranslator,
      Context context, XCoreAppSettings xCoreAppSettings) {
    return new XCoreDelegateListener(xCoreTranslator, context, xCoreAppSettings);
  }

  public static XCoreDelegateListener provideInstance(
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    // Java evaluates arguments left to right, so the providers are queried in the order
    // translator, context, settings before the constructor runs.
    return new XCoreDelegateListener(xCoreTranslatorProvider.get(), contextProvider.get(), xCoreAppSettingsProvider.get());
  }
}
