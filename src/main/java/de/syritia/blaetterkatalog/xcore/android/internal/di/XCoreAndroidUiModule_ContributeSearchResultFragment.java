/*
 * Connects SearchResultFragment to Dagger Android injection: the nested subcomponent targets that
 * fragment type, and the abstract method maps its Builder, an AndroidInjector.Factory by
 * inheritance, to the wildcard Fragment factory type.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeSearchResultFragment {
  private XCoreAndroidUiModule_ContributeSearchResultFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SearchResultFragmentSubcomponent.Builder builder);

  public interface SearchResultFragmentSubcomponent extends AndroidInjector<SearchResultFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchResultFragment> {}
  }
}
