package de.syritia.blaetterkatalog.xcore.android.internal.di;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory implements Factory<Set<XCoreCatalogConfigExtender>> {
  private final Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  public XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory(
      Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    this.xCoreDefaultCatalogConfigExtenderProvider = xCoreDefaultCatalogConfigExtenderProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
  }

  @Override
  public Set<XCoreCatalogConfigExtender> get() {
    return provideInstance(xCoreDefaultCatalogConfigExtenderProvider, xCoreAppSettingsProvider, xCoreDataBundleProvider);
  }

  public static Set<XCoreCatalogConfigExtender> provideInstance(
      Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return proxyXCoreDefaultCatalogConfigExtender(xCoreDefaultCatalogConfigExtenderProvider.get(),
        xCoreAppSettingsProvider.get(), xCoreDataBundleProvider.get());
  }

  public static XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory create(
      Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return new XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory(
        xCoreDefaultCatalogConfigExtenderProvider, xCoreAppSettingsProvider, xCoreDataBundleProvider);
  }

  public static Set<XCoreCatalogConfigExtender> proxyXCoreDefaultCatalogConfigExtender(
      XCoreDefaultCatalogConfigExtender xCoreDefaultCatalogConfigExtender,
      XCoreAppSettings xCoreAppSettings,
      XCoreDataBundle xCoreDataBundle) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.xCoreDefaultCatalogConfigExtender(xCoreDefaultCatalogConfigExtender, xCoreAppSettings, xCoreDataBundle),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
