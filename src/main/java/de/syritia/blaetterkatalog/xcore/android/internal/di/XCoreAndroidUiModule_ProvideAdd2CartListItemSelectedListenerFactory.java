/*
 * Produces the Add2CartListFragment item-selected listener from a CartHandler: get() asks the
 * stored provider for a CartHandler and hands it to
 * XCoreAndroidUiModule.provideAdd2CartListItemSelectedListener. Nothing is cached, so every get()
 * repeats the provider lookup and the module call.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory implements Factory<Add2CartListFragment.OnAdd2CartListItemSelectedListener> {
  private final Provider<CartHandler> cartHandlerProvider;

  public XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory(
      Provider<CartHandler> cartHandlerProvider) {
    this.cartHandlerProvider = cartHandlerProvider;
  }

  @Override
  public Add2CartListFragment.OnAdd2CartListItemSelectedListener get() {
    return provideInstance(cartHandlerProvider);
  }

  public static Add2CartListFragment.OnAdd2CartListItemSelectedListener provideInstance(
      Provider<CartHandler> cartHandlerProvider) {
    return proxyProvideAdd2CartListItemSelectedListener(cartHandlerProvider.get());
  }

  /**
   * Static entry point that wraps the given CartHandler provider; it builds a new factory object
   * on each call, unlike the no-argument factories that share one static instance.
   */
  public static XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory create(
      Provider<CartHandler> cartHandlerProvider) {
    return new XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory(cartHandlerProvider);
  }

  public static Add2CartListFragment.OnAdd2CartListItemSelectedListener proxyProvideAdd2CartListItemSelectedListener(
      CartHandler cartHandler) {
    // Rejects a null listener from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideAdd2CartListItemSelectedListener(cartHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
