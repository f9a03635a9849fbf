/*
 * Fills the injectable members of ShareFragment. It first passes the child fragment injector to
 * DaggerFragment's logic, then sets the translator, the app settings, the catalog display
 * configuration and a File for catalog storage. Each value comes from its own Provider and is read
 * once per injectMembers call, in the order the fields are declared. Each static injectX method
 * writes one field directly, so any one field can be set on its own.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.io.File;

import javax.inject.Provider;

public final class ShareFragment_MembersInjector implements MembersInjector<ShareFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

  /**
   * Provider of the File written to ShareFragment.catalogStoragePlace. Because the bound type is a
   * bare File, the provider passed in decides which file or directory this is.
   */
  private final Provider<File> catalogStoragePlaceProvider;

  /**
   * The providers are only stored here and none is called until injectMembers, so constructing the
   * injector creates no dependencies.
   */
  public ShareFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<File> catalogStoragePlaceProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.displayConfigurationProvider = displayConfigurationProvider;
    this.catalogStoragePlaceProvider = catalogStoragePlaceProvider;
  }

  public static MembersInjector<ShareFragment> create(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<File> catalogStoragePlaceProvider) {
    return new ShareFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider, xCoreAppSettingsProvider, displayConfigurationProvider, catalogStoragePlaceProvider);
  }

  @Override
  public void injectMembers(ShareFragment instance) {
    // The DaggerFragment part comes first; the four ShareFragment fields follow, and none of their
    // assignments reads another.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectDisplayConfiguration(instance, displayConfigurationProvider.get());
    injectCatalogStoragePlace(instance, catalogStoragePlaceProvider.get());
  }

  public static void injectXCoreTranslator(ShareFragment instance,
      XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectXCoreAppSettings(ShareFragment instance,
      XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectDisplayConfiguration(ShareFragment instance,
      CatalogDisplayConfiguration displayConfiguration) {
    instance.displayConfiguration = displayConfiguration;
  }

  public static void injectCatalogStoragePlace(ShareFragment instance,
      File catalogStoragePlace) {
    // The fields must be visible from this package, and they stay null until injectMembers or
    // these methods run.
    instance.catalogStoragePlace = catalogStoragePlace;
  }
}
