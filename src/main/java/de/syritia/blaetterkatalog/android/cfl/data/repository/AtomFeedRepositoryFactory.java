/*
 * Constructs AtomFeedRepository objects from a Realm configuration, a FeedMapper and a
 * CatalogMapper. The factory keeps three providers; on each get() it reads one value from every
 * provider and builds a new repository, so repositories are shared only if a caller keeps one. The
 * static provide takes ready values instead of providers.
 */
package de.syritia.blaetterkatalog.android.cfl.data.repository;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.FeedMapper;


import io.realm.RealmConfiguration;

@SuppressWarnings("all")
public final class AtomFeedRepositoryFactory implements Factory<AtomFeedRepository> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  private final Provider<FeedMapper> feedMapperProvider;

  private final Provider<CatalogMapper> entryMapperProvider;

  public AtomFeedRepositoryFactory(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<FeedMapper> feedMapperProvider,
      Provider<CatalogMapper> entryMapperProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.feedMapperProvider = feedMapperProvider;
    this.entryMapperProvider = entryMapperProvider;
  }

  public static AtomFeedRepositoryFactory create(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<FeedMapper> feedMapperProvider,
      Provider<CatalogMapper> entryMapperProvider) {
    return new AtomFeedRepositoryFactory(realmConfigurationProvider, feedMapperProvider, entryMapperProvider);
  }

  /**
   * Builds directly from values the caller already holds, without touching any provider.
   */
  public static AtomFeedRepository provide(
      RealmConfiguration realmConfiguration,
      FeedMapper feedMapper,
      CatalogMapper entryMapper) {
    return new AtomFeedRepository(realmConfiguration, feedMapper, entryMapper);
  }

  public static AtomFeedRepository provideFromProviders(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<FeedMapper> feedMapperProvider,
      Provider<CatalogMapper> entryMapperProvider) {
    // Provider order matches the repository constructor: configuration first, then the feed
    // mapper, then the entry mapper.
    return new AtomFeedRepository(realmConfigurationProvider.get(), feedMapperProvider.get(), entryMapperProvider.get());
  }

  @Override
  public AtomFeedRepository get() {
    return provideFromProviders(realmConfigurationProvider, feedMapperProvider, entryMapperProvider);
  }
}
