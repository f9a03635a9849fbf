/*
 * Registers injection for Add2CartListFragment: a subcomponent dedicated to that fragment type,
 * whose builder is exposed as the fragment's AndroidInjector.Factory. The private constructor
 * prevents instances.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;

import dagger.android.AndroidInjector;

/**
 * Module for binding {@link AndroidInjector} builders.
 */
public abstract class XCoreAndroidUiModule_ContributeAdd2CartListFragment {
  private XCoreAndroidUiModule_ContributeAdd2CartListFragment() {
  }

  /**
   * Internal implementation to specify generated types.
   */
  public interface Add2CartListFragmentSubcomponent extends AndroidInjector<Add2CartListFragment> {
    abstract class Builder extends AndroidInjector.Builder<Add2CartListFragment> {
    }
  }

  /**
   * Binding the builder here is what lets an Add2CartListFragment find its injector by class.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(Add2CartListFragmentSubcomponent.Builder builder);
}
