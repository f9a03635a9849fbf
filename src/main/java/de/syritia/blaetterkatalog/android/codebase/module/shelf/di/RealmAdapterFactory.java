/*
 * Supplies the ShelfItemRepository by taking a ShelfRealmMapper from its provider and returning it
 * through ShelfDataModule.bindShelfItemRepository, which only upcasts it. get() runs
 * proxyProvideRealm and then provideRealm, and a null result raises a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;

import javax.inject.Provider;

public final class RealmAdapterFactory implements Factory<ShelfItemRepository> {
  private final Provider<ShelfRealmMapper> realmProvider;

  public RealmAdapterFactory(Provider<ShelfRealmMapper> realmProvider) {
    this.realmProvider = realmProvider;
  }

  public static RealmAdapterFactory create(Provider<ShelfRealmMapper> realmProvider) {
    return new RealmAdapterFactory(realmProvider);
  }

  /**
   * Resolves the mapper from the provider on every call. Whether each call gets the same instance
   * depends on the provider's own scoping, not on this class.
   */
  public static ShelfItemRepository proxyProvideRealm(Provider<ShelfRealmMapper> realmProvider) {
    return provideRealm(realmProvider.get());
  }

  public static ShelfItemRepository provideRealm(ShelfRealmMapper realm) {
    return Preconditions.checkNotNull(ShelfDataModule.bindShelfItemRepository(realm), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ShelfItemRepository get() {
    return proxyProvideRealm(realmProvider);
  }
}
