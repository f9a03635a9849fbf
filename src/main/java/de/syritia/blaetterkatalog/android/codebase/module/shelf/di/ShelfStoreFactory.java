/*
 * Builds a ShelfEntryRepository from a HomeRealmPage. Each get call asks the held provider for a
 * page and passes it to ShelfDataModule.bindShelfEntryRepository. A null result raises
 * NullPointerException. The static methods accept either the provider or a ready page.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmPage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import javax.inject.Provider;

public final class ShelfStoreFactory implements Factory<ShelfEntryRepository> {
  /**
   * Queried on every get call; no repository is cached here.
   */
  private final Provider<HomeRealmPage> provider;

  public ShelfStoreFactory(Provider<HomeRealmPage> provider) {
    this.provider = provider;
  }

  public static ShelfStoreFactory create(Provider<HomeRealmPage> provider) {
    return new ShelfStoreFactory(provider);
  }

  public static ShelfEntryRepository createFromProvider(
      Provider<HomeRealmPage> provider) {
    return provideEntry(provider.get());
  }

  public static ShelfEntryRepository provideEntry(HomeRealmPage realm) {
    return Preconditions.checkNotNull(ShelfDataModule.bindShelfEntryRepository(realm), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ShelfEntryRepository get() {
    return createFromProvider(provider);
  }
}
