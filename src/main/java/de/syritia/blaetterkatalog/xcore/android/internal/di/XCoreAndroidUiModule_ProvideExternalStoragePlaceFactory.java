/*
 * Resolves an external storage File from an Android Context: get() takes the Context from its
 * provider and hands it to XCoreAndroidUiModule.provideExternalStoragePlace, keeping no cached
 * File between calls.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

public final class XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideInstance(contextProvider);
  }

  public static File provideInstance(Provider<Context> contextProvider) {
    // The Context is looked up only when a File is requested, not when the factory is constructed.
    return proxyProvideExternalStoragePlace(contextProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory create(
      Provider<Context> contextProvider) {
    return new XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory(contextProvider);
  }

  public static File proxyProvideExternalStoragePlace(Context context) {
    // A null File from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideExternalStoragePlace(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
