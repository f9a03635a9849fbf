/*
 * Dagger factory that builds a RealmShelfRepository from three providers. The repository receives
 * a Settings, a StringLookup and a Bus. Each get() resolves all three providers again and
 * constructs a new repository, so what a caller receives depends on the scoping of those
 * providers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import com.squareup.otto.Bus;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShelfRepositoryFactory implements Factory<RealmShelfRepository> {
  private final Provider<Settings> settingsProvider;

  /**
   * Supplies the StringLookup, which is passed to the repository as its second constructor
   * argument.
   */
  private final Provider<StringLookup> repositoryProvider;

  /**
   * Supplies the event Bus, which is passed to the repository as its third constructor argument.
   */
  private final Provider<Bus> httpClientProvider;

  public ShelfRepositoryFactory(Provider<Settings> settingsProvider,
      Provider<StringLookup> repositoryProvider, Provider<Bus> httpClientProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ShelfRepositoryFactory create(Provider<Settings> settingsProvider,
      Provider<StringLookup> repositoryProvider, Provider<Bus> httpClientProvider) {
    return new ShelfRepositoryFactory(settingsProvider, repositoryProvider, httpClientProvider);
  }

  public static RealmShelfRepository provideInstance(Provider<Settings> settingsProvider,
      Provider<StringLookup> repositoryProvider, Provider<Bus> httpClientProvider) {
    // The arguments follow the constructor's order of settings, string lookup and bus, and each
    // provider is called once per repository.
    return new RealmShelfRepository(settingsProvider.get(), repositoryProvider.get(), httpClientProvider.get());
  }

  @Override
  public RealmShelfRepository get() {
    return provideInstance(settingsProvider, repositoryProvider, httpClientProvider);
  }
}
