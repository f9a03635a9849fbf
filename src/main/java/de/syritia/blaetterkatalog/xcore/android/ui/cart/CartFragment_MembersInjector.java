/*
 * Dagger MembersInjector for CartFragment. It keeps three providers, and injectMembers asks each
 * for a value and writes it into the fragment. The DaggerFragment child-fragment injector is set
 * first, then cartHandler, then bus. The static inject methods assign the fields directly, which
 * works because they sit in the fragment's package and the fields are protected or public.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import javax.inject.Provider;

public final class CartFragment_MembersInjector implements MembersInjector<CartFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;

  private final Provider<CartHandler> cartHandlerProvider;

  private final Provider<Bus> busProvider;

  public CartFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<Bus> busProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.cartHandlerProvider = cartHandlerProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CartFragment> create(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<Bus> busProvider) {
    return new CartFragment_MembersInjector(childFragmentInjectorProvider, cartHandlerProvider, busProvider);
  }

  /**
   * Each call fetches new values from the providers; whether these are the same instances each
   * time depends on the provider bindings.
   */
  public void injectMembers(CartFragment instance) {
    // The base DaggerFragment injector writes the dispatching injector it uses for child
    // fragments.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, this.childFragmentInjectorProvider.get());
    injectCartHandler(instance, this.cartHandlerProvider.get());
    injectBus(instance, this.busProvider.get());
  }

  /**
   * Writes the protected field directly, which is possible because this class shares the
   * fragment's package.
   */
  public static void injectCartHandler(CartFragment instance, CartHandler cartHandler) {
    instance.cartHandler = cartHandler;
  }

  public static void injectBus(CartFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
