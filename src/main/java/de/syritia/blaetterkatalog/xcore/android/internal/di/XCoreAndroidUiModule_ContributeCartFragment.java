/*
 * Lets CartFragment receive its dependencies through Dagger Android: the nested subcomponent
 * injects one CartFragment, and the abstract method hands its Builder out as the Fragment injector
 * factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeCartFragment {
  private XCoreAndroidUiModule_ContributeCartFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      CartFragmentSubcomponent.Builder builder);

  public interface CartFragmentSubcomponent extends AndroidInjector<CartFragment> {
    abstract class Builder extends AndroidInjector.Builder<CartFragment> {}
  }
}
