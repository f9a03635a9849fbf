/*
 * Registers injection for SearchResultErrorFragment, matching contributSearchResultErrorFragment
 * in XCoreAndroidUiModule: the subcomponent's builder is bound as that fragment's
 * AndroidInjector.Factory. The private constructor keeps the class from being instantiated.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;

import dagger.android.AndroidInjector;

/**
 * Module for binding {@link AndroidInjector} builders.
 */
public abstract class XCoreAndroidUiModule_ContributSearchResultErrorFragment {
  private XCoreAndroidUiModule_ContributSearchResultErrorFragment() {
  }

  /**
   * Internal implementation to specify generated types.
   */
  public interface SearchResultErrorFragmentSubcomponent extends AndroidInjector<SearchResultErrorFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchResultErrorFragment> {
    }
  }

  /**
   * Binds the builder so that an injector request for a SearchResultErrorFragment resolves to this
   * subcomponent.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SearchResultErrorFragmentSubcomponent.Builder builder);
}
