/*
 * Derives the catalog storage directory from a base storage File: get() reads the base directory
 * from its provider and passes it to XCoreAndroidUiModule.provideCatalogStoragePlace, returning
 * whatever File that method builds.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

public final class XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory implements Factory<File> {
  private final Provider<File> baseStoragePlaceProvider;

  public XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory(
      Provider<File> baseStoragePlaceProvider) {
    this.baseStoragePlaceProvider = baseStoragePlaceProvider;
  }

  @Override
  public File get() {
    return provideInstance(baseStoragePlaceProvider);
  }

  public static File provideInstance(Provider<File> baseStoragePlaceProvider) {
    // The base directory is fetched at every call, so a change in what the provider returns is
    // picked up by the next get().
    return proxyProvideCatalogStoragePlace(baseStoragePlaceProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory create(
      Provider<File> baseStoragePlaceProvider) {
    return new XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory(baseStoragePlaceProvider);
  }

  public static File proxyProvideCatalogStoragePlace(File baseStoragePlace) {
    // Null from the module is refused with NullPointerException and this message.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideCatalogStoragePlace(baseStoragePlace), "Cannot return null from a non-@Nullable @Provides method");
  }
}
