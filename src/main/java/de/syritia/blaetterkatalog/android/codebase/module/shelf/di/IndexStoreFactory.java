/*
 * Builds a ShelfIndexRepository from a FolderFlagRealmStore. Each get call asks the held provider
 * for a store and passes it to ShelfDataModule.bindShelfIndexRepository. If that returns null, a
 * NullPointerException is thrown. The static methods serve callers that hold either a provider or
 * a store that is already resolved.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.FolderFlagRealmStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import javax.inject.Provider;

public final class IndexStoreFactory implements Factory<ShelfIndexRepository> {
  /**
   * Asked on every get call, because the factory caches no repository between calls.
   */
  private final Provider<FolderFlagRealmStore> realmProvider;

  public IndexStoreFactory(Provider<FolderFlagRealmStore> realmProvider) {
    this.realmProvider = realmProvider;
  }

  public static IndexStoreFactory create(Provider<FolderFlagRealmStore> realmProvider) {
    return new IndexStoreFactory(realmProvider);
  }

  public static ShelfIndexRepository createFromProvider(
      Provider<FolderFlagRealmStore> realmProvider) {
    return provideIndex(realmProvider.get());
  }

  public static ShelfIndexRepository provideIndex(FolderFlagRealmStore realm) {
    return Preconditions.checkNotNull(ShelfDataModule.bindShelfIndexRepository(realm), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ShelfIndexRepository get() {
    return createFromProvider(realmProvider);
  }
}
