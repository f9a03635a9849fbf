package de.syritia.blaetterkatalog.android.cfl.data.repository;

import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.FeedMapper;

import e.c.c_2;

import io.realm.c0;

@SuppressWarnings("all")
public final class AtomFeedRepositoryFactory implements c_2<AtomFeedRepository> {
  private final i.a.a<c0> realmConfigurationProvider;

  private final i.a.a<FeedMapper> feedMapperProvider;

  private final i.a.a<CatalogMapper> entryMapperProvider;

  public AtomFeedRepositoryFactory(
      i.a.a<c0> realmConfigurationProvider,
      i.a.a<FeedMapper> feedMapperProvider,
      i.a.a<CatalogMapper> entryMapperProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.feedMapperProvider = feedMapperProvider;
    this.entryMapperProvider = entryMapperProvider;
  }

  public static AtomFeedRepositoryFactory create(
      i.a.a<c0> realmConfigurationProvider,
      i.a.a<FeedMapper> feedMapperProvider,
      i.a.a<CatalogMapper> entryMapperProvider) {
    return new AtomFeedRepositoryFactory(realmConfigurationProvider, feedMapperProvider, entryMapperProvider);
  }

  public static AtomFeedRepository provide(
      c0 realmConfiguration,
      FeedMapper feedMapper,
      CatalogMapper entryMapper) {
    return new AtomFeedRepository(realmConfiguration, feedMapper, entryMapper);
  }

  public static AtomFeedRepository provideFromProviders(
      i.a.a<c0> realmConfigurationProvider,
      i.a.a<FeedMapper> feedMapperProvider,
      i.a.a<CatalogMapper> entryMapperProvider) {
    return new AtomFeedRepository(realmConfigurationProvider.get(), feedMapperProvider.get(), entryMapperProvider.get());
  }

  @Override
  public AtomFeedRepository get() {
    return provideFromProviders(realmConfigurationProvider, feedMapperProvider, entryMapperProvider);
  }
}
