/*
 * Makes OverviewFragment injectable through Dagger Android: the nested subcomponent performs the
 * injection for one OverviewFragment, and the abstract method presents its Builder as the factory
 * that creates such injectors.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeOverviewFragment {
  private XCoreAndroidUiModule_ContributeOverviewFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      OverviewFragmentSubcomponent.Builder builder);

  public interface OverviewFragmentSubcomponent extends AndroidInjector<OverviewFragment> {
    abstract class Builder extends AndroidInjector.Builder<OverviewFragment> {}
  }
}
