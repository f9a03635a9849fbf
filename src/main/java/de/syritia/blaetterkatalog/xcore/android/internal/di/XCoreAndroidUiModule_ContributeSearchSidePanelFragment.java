/*
 * Provides Dagger Android injection for SearchSidePanelFragment. The abstract method receives the
 * nested subcomponent's Builder and returns it widened to AndroidInjector.Factory<? extends
 * Fragment>, and the private constructor blocks instances of the holder class.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeSearchSidePanelFragment {
  private XCoreAndroidUiModule_ContributeSearchSidePanelFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SearchSidePanelFragmentSubcomponent.Builder builder);

  public interface SearchSidePanelFragmentSubcomponent extends AndroidInjector<SearchSidePanelFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchSidePanelFragment> {}
  }
}
