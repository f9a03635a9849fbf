/*
 * Singleton factory that returns the constant storage name "prefs_bm_storage" from
 * AppProvidesModule.getPrefsStorageName. The checkNotNull wrapper cannot fail for this fixed
 * value.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrefsStorageNameFactory implements Factory<String> {
  private static final PrefsStorageNameFactory INSTANCE = new PrefsStorageNameFactory();

  @Override
  public String get() {
    return getPrefsStorageName();
  }

  public static PrefsStorageNameFactory create() {
    return INSTANCE;
  }

  public static String getPrefsStorageName() {
    return providePrefsStorageName();
  }

  public static String providePrefsStorageName() {
    return Preconditions.checkNotNull(AppProvidesModule.getPrefsStorageName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
