/*
 * Dagger factory that builds XCoreDefaultCatalogConfigExtender from a Context provider and an
 * XCoreAppSettings provider. get delegates to provideInstance, which resolves both providers and
 * calls the constructor, so each get call returns a new extender.
 * newXCoreDefaultCatalogConfigExtender skips the providers and takes values that are already
 * resolved.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XCoreDefaultCatalogConfigExtender_Factory implements Factory<XCoreDefaultCatalogConfigExtender> {
  private final Provider<Context> contextProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public XCoreDefaultCatalogConfigExtender_Factory(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.contextProvider = contextProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  /**
   * Calls get on both providers each time, so whether the extenders share a Context or settings
   * object depends on those providers.
   */
  @Override
  public XCoreDefaultCatalogConfigExtender get() {
    return provideInstance(contextProvider, xCoreAppSettingsProvider);
  }

  public static XCoreDefaultCatalogConfigExtender provideInstance(
      Provider<Context> contextProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new XCoreDefaultCatalogConfigExtender(contextProvider.get(), xCoreAppSettingsProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get is called.
   */
  public static XCoreDefaultCatalogConfigExtender_Factory create(
      Provider<Context> contextProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new XCoreDefaultCatalogConfigExtender_Factory(contextProvider, xCoreAppSettingsProvider);
  }

  public static XCoreDefaultCatalogConfigExtender newXCoreDefaultCatalogConfigExtender(
      Context context, XCoreAppSettings xCoreAppSettings) {
    return new XCoreDefaultCatalogConfigExtender(context, xCoreAppSettings);
  }
}
