/*
 * Dagger factory that builds a ShelfTitleResolver from a SecurityService provider and a Boolean
 * flag provider. Each get builds a fresh resolver from both providers' current values. newInstance
 * unboxes the Boolean, so a provider that returns null throws NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import app.login.security.SecurityService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShelfTitleResolver_Factory implements Factory<ShelfTitleResolver> {
  private final Provider<SecurityService> storeProvider;

  private final Provider<Boolean> enabledProvider;

  public ShelfTitleResolver_Factory(Provider<SecurityService> storeProvider,
      Provider<Boolean> enabledProvider) {
    this.storeProvider = storeProvider;
    this.enabledProvider = enabledProvider;
  }

  public static ShelfTitleResolver_Factory create(Provider<SecurityService> storeProvider,
      Provider<Boolean> enabledProvider) {
    return new ShelfTitleResolver_Factory(storeProvider, enabledProvider);
  }

  public static ShelfTitleResolver newInstance(Provider<SecurityService> storeProvider,
      Provider<Boolean> enabledProvider) {
    return new ShelfTitleResolver(storeProvider.get(), enabledProvider.get());
  }

  @Override
  public ShelfTitleResolver get() {
    return newInstance(storeProvider, enabledProvider);
  }
}
