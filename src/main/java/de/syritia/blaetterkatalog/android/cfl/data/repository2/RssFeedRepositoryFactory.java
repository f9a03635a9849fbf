/*
 * Builds RssFeedRepository instances for dependency injection from five providers: the Realm
 * configuration, the two mappers, the feed parser and the Android context. get() resolves every
 * provider on each call and passes the values to the package-private constructor, so each call
 * creates a new repository. create wraps the providers in a factory. newInstance builds a
 * repository from values that are already resolved, with no providers involved.
 */
package de.syritia.blaetterkatalog.android.cfl.data.repository2;

import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.data.mapper2.CatalogEntryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

public final class RssFeedRepositoryFactory implements Factory<RssFeedRepository> {
  private final Provider<RealmConfiguration> realmProvider;

  private final Provider<CatalogEntryMapper> converterProvider;

  private final Provider<IssueMapper> itemMapperProvider;

  private final Provider<RssFeedParser> fetcherProvider;

  private final Provider<Context> contextProvider;

  public RssFeedRepositoryFactory(Provider<RealmConfiguration> realmProvider,
      Provider<CatalogEntryMapper> converterProvider, Provider<IssueMapper> itemMapperProvider,
      Provider<RssFeedParser> fetcherProvider, Provider<Context> contextProvider) {
    this.realmProvider = realmProvider;
    this.converterProvider = converterProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.fetcherProvider = fetcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RssFeedRepository get() {
    // Delegates to proxyNewInstance, so the providers are queried when get() runs, not when the
    // factory is constructed.
    return proxyNewInstance(realmProvider, converterProvider, itemMapperProvider, fetcherProvider, contextProvider);
  }

  public static RssFeedRepositoryFactory create(Provider<RealmConfiguration> realmProvider,
      Provider<CatalogEntryMapper> converterProvider, Provider<IssueMapper> itemMapperProvider,
      Provider<RssFeedParser> fetcherProvider, Provider<Context> contextProvider) {
    return new RssFeedRepositoryFactory(realmProvider, converterProvider, itemMapperProvider, fetcherProvider, contextProvider);
  }

  public static RssFeedRepository newInstance(RealmConfiguration realmConfiguration,
      CatalogEntryMapper feedConverter, IssueMapper itemMapper, RssFeedParser rssFetcher,
      Context context) {
    // Calls the package-private constructor directly; the Realm configuration goes to the
    // RealmRepository superclass and the other four arguments go to fields.
    return new RssFeedRepository(realmConfiguration, feedConverter, itemMapper, rssFetcher, context);
  }

  public static RssFeedRepository proxyNewInstance(Provider<RealmConfiguration> realmProvider,
      Provider<CatalogEntryMapper> converterProvider, Provider<IssueMapper> itemMapperProvider,
      Provider<RssFeedParser> fetcherProvider, Provider<Context> contextProvider) {
    // Each provider is queried exactly once per call. Nothing here checks the provided values, so
    // a null from a provider reaches the constructor unchanged.
    return new RssFeedRepository(realmProvider.get(), converterProvider.get(), itemMapperProvider.get(), fetcherProvider.get(), contextProvider.get());
  }
}
