/*
 * Enables Dagger Android injection for ShareFragment: the nested subcomponent injects that
 * fragment, and the abstract method returns the subcomponent's Builder as the injector factory for
 * Fragment subtypes.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeShareFragment {
  private XCoreAndroidUiModule_ContributeShareFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ShareFragmentSubcomponent.Builder builder);

  public interface ShareFragmentSubcomponent extends AndroidInjector<ShareFragment> {
    abstract class Builder extends AndroidInjector.Builder<ShareFragment> {}
  }
}
