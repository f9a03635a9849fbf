package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import d.h.a.b_2;
import e.c.c_2;
import i.a.a;

public final class ShelfRepositoryFactory implements c_2<RealmShelfRepository> {
  private final a<Settings> settingsProvider;

  private final a<StringLookup> repositoryProvider;

  private final a<b_2> httpClientProvider;

  public ShelfRepositoryFactory(a<Settings> settingsProvider,
      a<StringLookup> repositoryProvider, a<b_2> httpClientProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ShelfRepositoryFactory create(a<Settings> settingsProvider,
      a<StringLookup> repositoryProvider, a<b_2> httpClientProvider) {
    return new ShelfRepositoryFactory(settingsProvider, repositoryProvider, httpClientProvider);
  }

  public static RealmShelfRepository provideInstance(a<Settings> settingsProvider,
      a<StringLookup> repositoryProvider, a<b_2> httpClientProvider) {
    return new RealmShelfRepository(settingsProvider.get(), repositoryProvider.get(), httpClientProvider.get());
  }

  @Override
  public RealmShelfRepository get() {
    return provideInstance(settingsProvider, repositoryProvider, httpClientProvider);
  }
}
