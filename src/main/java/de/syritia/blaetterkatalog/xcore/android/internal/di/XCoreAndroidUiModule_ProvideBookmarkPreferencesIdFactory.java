/*
 * Supplies the bookmark preferences id string taken from
 * XCoreAndroidUiModule.provideBookmarkPreferencesId, which takes no inputs.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory implements Factory<String> {
  /**
   * The factory holds no state, so one shared instance serves every create() call.
   */
  private static final XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory INSTANCE = new XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory();

  @Override
  public String get() {
    return provideInstance();
  }

  public static String provideInstance() {
    return proxyProvideBookmarkPreferencesId();
  }

  public static XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory create() {
    return INSTANCE;
  }

  public static String proxyProvideBookmarkPreferencesId() {
    // A null id is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideBookmarkPreferencesId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
