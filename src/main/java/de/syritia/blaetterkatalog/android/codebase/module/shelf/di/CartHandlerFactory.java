/*
 * Supplies CartHandler instances to Dagger. get() passes the injected Context provider to
 * provideCartHandler, which reads one Context and hands it to ShelfModule2.createCartHandler.
 * Preconditions.checkNotNull then turns a null result into a NullPointerException carrying the
 * given message.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import javax.inject.Provider;

public final class CartHandlerFactory implements Factory<CartHandler> {
  private final Provider<Context> contextProvider;

  public CartHandlerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CartHandlerFactory create(Provider<Context> contextProvider) {
    return new CartHandlerFactory(contextProvider);
  }

  public static CartHandler provideCartHandler(Provider<Context> contextProvider) {
    return provideCartHandlerFrom(contextProvider.get());
  }

  public static CartHandler provideCartHandlerFrom(Context context) {
    return Preconditions.checkNotNull(ShelfModule2.createCartHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CartHandler get() {
    // Nothing is cached here, so each get() call asks the provider for a Context and builds a new
    // CartHandlerImpl.
    return provideCartHandler(contextProvider);
  }
}
