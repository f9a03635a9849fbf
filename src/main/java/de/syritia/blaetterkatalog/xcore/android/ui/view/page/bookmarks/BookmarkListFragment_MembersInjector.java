/*
 * Fills the injected fields of a BookmarkListFragment from six Providers. The constructor or
 * create() stores the providers, and injectMembers() then calls get() once on each and hands each
 * value on. The child fragment injector goes through DaggerFragment_MembersInjector, and the other
 * five values go through the static inject methods, which assign one field each. Those static
 * methods can also be called on their own to set a single dependency.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

public final class BookmarkListFragment_MembersInjector implements MembersInjector<BookmarkListFragment> {
  /**
   * The fields hold providers rather than values, so get() runs again on every injectMembers()
   * call, and whether each call yields the same instance depends on how that provider is scoped.
   */
  private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;
  private final Provider<XCoreTranslator> xCoreTranslatorProvider;
  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;
  private final Provider<BookmarkProvider> bookmarkProvider;
  private final Provider<BookmarkListFragment.OnBookmarkItemSelectedListener> listenerProvider;

  public BookmarkListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<BookmarkProvider> bookmarkProvider,
      Provider<BookmarkListFragment.OnBookmarkItemSelectedListener> listenerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
    this.bookmarkProvider = bookmarkProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * Static factory that does the same as the constructor and keeps the same argument order, which
   * must match the field each provider fills.
   */
  public static MembersInjector<BookmarkListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<BookmarkProvider> bookmarkProvider,
      Provider<BookmarkListFragment.OnBookmarkItemSelectedListener> listenerProvider) {
    return new BookmarkListFragment_MembersInjector(
        childFragmentInjectorProvider,
        xCoreAppSettingsProvider,
        xCoreTranslatorProvider,
        xCoreDataBundleProvider,
        bookmarkProvider,
        listenerProvider);
  }

  /**
   * The base DaggerFragment part is injected first, then settings, translator, data bundle,
   * bookmark provider and listener. No value is checked before it is assigned.
   */
  @Override
  public void injectMembers(BookmarkListFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreDataBundle(instance, xCoreDataBundleProvider.get());
    injectBookmarkProvider(instance, bookmarkProvider.get());
    injectListener(instance, listenerProvider.get());
  }

  /**
   * These methods write the fragment's fields directly. Those fields must therefore stay reachable
   * from this package, and renaming one means changing the matching method. A null from a provider
   * is stored as it is.
   */
  public static void injectXCoreAppSettings(
      BookmarkListFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectXCoreTranslator(
      BookmarkListFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectXCoreDataBundle(
      BookmarkListFragment instance, XCoreDataBundle xCoreDataBundle) {
    instance.xCoreDataBundle = xCoreDataBundle;
  }

  public static void injectBookmarkProvider(
      BookmarkListFragment instance, BookmarkProvider bookmarkProvider) {
    instance.bookmarkProvider = bookmarkProvider;
  }

  /**
   * The item-selection listener comes from the injection graph like the other dependencies, so the
   * fragment does not look it up itself.
   */
  public static void injectListener(
      BookmarkListFragment instance, BookmarkListFragment.OnBookmarkItemSelectedListener listener) {
    instance.listener = listener;
  }
}
