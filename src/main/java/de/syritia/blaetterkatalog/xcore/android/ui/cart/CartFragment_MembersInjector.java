package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.fragment.app.Fragment;

import d.h.a.b_2;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import javax.inject.Provider;

public final class CartFragment_MembersInjector implements MembersInjector<CartFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<CartHandler> cartHandlerProvider;

  private final Provider<b_2> busProvider;

  public CartFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<b_2> busProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.cartHandlerProvider = cartHandlerProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CartFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<b_2> busProvider) {
    return new CartFragment_MembersInjector(childFragmentInjectorProvider, cartHandlerProvider, busProvider);
  }

  public void injectMembers(CartFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, this.childFragmentInjectorProvider.get());
    injectCartHandler(instance, this.cartHandlerProvider.get());
    injectBus(instance, this.busProvider.get());
  }

  public static void injectCartHandler(CartFragment instance, CartHandler cartHandler) {
    instance.cartHandler = cartHandler;
  }

  public static void injectBus(CartFragment instance, b_2 bus) {
    instance.bus = bus;
  }
}
