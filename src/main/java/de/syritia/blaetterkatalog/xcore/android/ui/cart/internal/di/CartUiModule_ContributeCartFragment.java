/*
 * Dagger Android binding for CartFragment: a subcomponent interface that injects CartFragment, its
 * abstract builder, and an abstract method binding that builder as a Fragment injector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;

import dagger.android.AndroidInjector;

public abstract class CartUiModule_ContributeCartFragment {
  /**
   * The private constructor prevents the class from being instantiated.
   */
  private CartUiModule_ContributeCartFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      CartFragmentSubcomponent.Builder builder);

  public interface CartFragmentSubcomponent extends AndroidInjector<CartFragment> {
    abstract class Builder extends AndroidInjector.Builder<CartFragment> {}
  }
}
