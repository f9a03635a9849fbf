/*
 * Creates the SearchResultFragment result-selected listener from an XCoreAndroidUi. get() and the
 * static provideInstance both read the XCoreAndroidUi from the provider and call
 * XCoreAndroidUiModule.provideSearchResultSelectedListener;
 * proxyProvideSearchResultSelectedListener is the same step for a caller that already holds the UI
 * object.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory implements Factory<SearchResultFragment.OnSearchResultSelectedListener> {
  private final Provider<XCoreAndroidUi> xCoreAndroidUiProvider;

  public XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    // Only the provider is kept; nothing is fetched until get() runs.
    this.xCoreAndroidUiProvider = xCoreAndroidUiProvider;
  }

  @Override
  public SearchResultFragment.OnSearchResultSelectedListener get() {
    return provideInstance(xCoreAndroidUiProvider);
  }

  public static SearchResultFragment.OnSearchResultSelectedListener provideInstance(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return proxyProvideSearchResultSelectedListener(xCoreAndroidUiProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory create(
      Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return new XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory(xCoreAndroidUiProvider);
  }

  public static SearchResultFragment.OnSearchResultSelectedListener proxyProvideSearchResultSelectedListener(
      XCoreAndroidUi xCoreAndroidUi) {
    // Null from the module becomes a NullPointerException with this message, so an injected
    // listener is never null.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideSearchResultSelectedListener(xCoreAndroidUi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
