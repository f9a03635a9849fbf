/*
 * Singleton factory that returns the constant preferences name from
 * AppProvidesModule.getPrefsName. The checkNotNull wrapper cannot fail for this constant.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrefsNameFactory implements Factory<String> {
  private static final PrefsNameFactory INSTANCE = new PrefsNameFactory();

  @Override
  public String get() {
    return getPrefsName();
  }

  public static PrefsNameFactory create() {
    return INSTANCE;
  }

  public static String getPrefsName() {
    return providePrefsName();
  }

  public static String providePrefsName() {
    return Preconditions.checkNotNull(AppProvidesModule.getPrefsName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
