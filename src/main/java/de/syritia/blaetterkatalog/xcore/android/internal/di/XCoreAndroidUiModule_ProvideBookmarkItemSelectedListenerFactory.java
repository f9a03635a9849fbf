/*
 * Gives BookmarkListFragment its bookmark item-selected listener by taking an XCoreAndroidUi from
 * the injected provider and passing it to
 * XCoreAndroidUiModule.provideBookmarkItemSelectedListener. Construction only stores the provider;
 * the UI object is fetched on each get(), and the result is not cached.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory implements Factory<BookmarkListFragment.OnBookmarkItemSelectedListener> {
  private final Provider<XCoreAndroidUi> xCoreAndroidUiProvider;

  public XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    this.xCoreAndroidUiProvider = xCoreAndroidUiProvider;
  }

  @Override
  public BookmarkListFragment.OnBookmarkItemSelectedListener get() {
    return provideInstance(xCoreAndroidUiProvider);
  }

  /**
   * Usable without a factory instance; passes the provider's current value straight through.
   */
  public static BookmarkListFragment.OnBookmarkItemSelectedListener provideInstance(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return proxyProvideBookmarkItemSelectedListener(xCoreAndroidUiProvider.get());
  }

  /**
   * Each create() call yields a separate factory around the supplied provider.
   */
  public static XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory create(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return new XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory(xCoreAndroidUiProvider);
  }

  public static BookmarkListFragment.OnBookmarkItemSelectedListener proxyProvideBookmarkItemSelectedListener(
      XCoreAndroidUi xCoreAndroidUi) {
    // Guards the module result: null turns into a NullPointerException with this message instead
    // of being injected.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideBookmarkItemSelectedListener(xCoreAndroidUi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
