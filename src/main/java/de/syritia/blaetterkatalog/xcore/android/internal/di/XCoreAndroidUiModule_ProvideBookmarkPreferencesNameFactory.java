/*
 * Supplies the bookmark preferences name string by calling
 * XCoreAndroidUiModule.provideBookmarkPreferencesName, which needs no dependencies.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory implements Factory<String> {
  /**
   * Stateless, so create() returns this single shared instance instead of allocating a new one.
   */
  private static final XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory INSTANCE = new XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory();

  @Override
  public String get() {
    return provideInstance();
  }

  public static String provideInstance() {
    return proxyProvideBookmarkPreferencesName();
  }

  public static XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory create() {
    return INSTANCE;
  }

  public static String proxyProvideBookmarkPreferencesName() {
    // Called anew on each get(); a null name throws NullPointerException with this message.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideBookmarkPreferencesName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
