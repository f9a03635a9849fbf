/*
 * Supplies the ShelfBookStore by resolving a RealmShelfRepository and passing it through
 * ShelfDataModule.bindShelfBookStore, which returns the same object typed as the store interface.
 * get() delegates to proxyProvideRealmCollection, which calls the provider, and
 * provideRealmCollection then checks that the result is not null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;

import javax.inject.Provider;

public final class RealmCollectionFactory implements Factory<ShelfBookStore> {
  private final Provider<RealmShelfRepository> realmCollectionProvider;

  public RealmCollectionFactory(Provider<RealmShelfRepository> realmCollectionProvider) {
    this.realmCollectionProvider = realmCollectionProvider;
  }

  public static RealmCollectionFactory create(
      Provider<RealmShelfRepository> realmCollectionProvider) {
    return new RealmCollectionFactory(realmCollectionProvider);
  }

  public static ShelfBookStore proxyProvideRealmCollection(
      Provider<RealmShelfRepository> realmCollectionProvider) {
    return provideRealmCollection(realmCollectionProvider.get());
  }

  /**
   * Because the bind method returns its input, a null result can only come from a null repository
   * argument. The check then throws NullPointerException instead of passing null into the graph.
   */
  public static ShelfBookStore provideRealmCollection(RealmShelfRepository realmCollection) {
    return Preconditions.checkNotNull(ShelfDataModule.bindShelfBookStore(realmCollection), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ShelfBookStore get() {
    return proxyProvideRealmCollection(realmCollectionProvider);
  }
}
