/*
 * Builds a ShelfMetaRepository from an ItemFlagRealmStore. Each get call asks the held provider
 * for a store and passes it to ShelfDataModule.bindShelfMetaRepository. A null result raises
 * NullPointerException. The static methods let callers skip the factory instance and pass either
 * the provider or the store directly.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ItemFlagRealmStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfMetaRepository;
import javax.inject.Provider;

public final class PageStoreFactory implements Factory<ShelfMetaRepository> {
  /**
   * Resolved on each get call; no repository is kept between calls.
   */
  private final Provider<ItemFlagRealmStore> realmProvider;

  public PageStoreFactory(Provider<ItemFlagRealmStore> realmProvider) {
    this.realmProvider = realmProvider;
  }

  public static PageStoreFactory create(Provider<ItemFlagRealmStore> realmProvider) {
    return new PageStoreFactory(realmProvider);
  }

  public static ShelfMetaRepository createFromProvider(
      Provider<ItemFlagRealmStore> realmProvider) {
    return provideMeta(realmProvider.get());
  }

  public static ShelfMetaRepository provideMeta(ItemFlagRealmStore realm) {
    return Preconditions.checkNotNull(ShelfDataModule.bindShelfMetaRepository(realm), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ShelfMetaRepository get() {
    return createFromProvider(realmProvider);
  }
}
