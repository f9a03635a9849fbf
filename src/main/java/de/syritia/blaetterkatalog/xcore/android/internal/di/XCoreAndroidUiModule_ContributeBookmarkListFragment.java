/*
 * Ties BookmarkListFragment into Dagger Android injection: the abstract method takes the nested
 * subcomponent's Builder, itself an AndroidInjector.Factory, and exposes it as the injector
 * factory for fragments of that type.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeBookmarkListFragment {
  private XCoreAndroidUiModule_ContributeBookmarkListFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      BookmarkListFragmentSubcomponent.Builder builder);

  public interface BookmarkListFragmentSubcomponent extends AndroidInjector<BookmarkListFragment> {
    abstract class Builder extends AndroidInjector.Builder<BookmarkListFragment> {}
  }
}
