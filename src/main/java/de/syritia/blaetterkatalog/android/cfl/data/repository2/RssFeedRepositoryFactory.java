package de.syritia.blaetterkatalog.android.cfl.data.repository2;

import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.data.mapper2.CatalogEntryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.realm.c0;

public final class RssFeedRepositoryFactory implements Factory<RssFeedRepository> {
  private final Provider<c0> realmProvider;

  private final Provider<CatalogEntryMapper> converterProvider;

  private final Provider<IssueMapper> itemMapperProvider;

  private final Provider<RssFeedParser> fetcherProvider;

  private final Provider<Context> contextProvider;

  public RssFeedRepositoryFactory(Provider<c0> realmProvider,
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
    return proxyNewInstance(realmProvider, converterProvider, itemMapperProvider, fetcherProvider, contextProvider);
  }

  public static RssFeedRepositoryFactory create(Provider<c0> realmProvider,
      Provider<CatalogEntryMapper> converterProvider, Provider<IssueMapper> itemMapperProvider,
      Provider<RssFeedParser> fetcherProvider, Provider<Context> contextProvider) {
    return new RssFeedRepositoryFactory(realmProvider, converterProvider, itemMapperProvider, fetcherProvider, contextProvider);
  }

  public static RssFeedRepository newInstance(c0 realmConfiguration,
      CatalogEntryMapper feedConverter, IssueMapper itemMapper, RssFeedParser rssFetcher,
      Context context) {
    return new RssFeedRepository(realmConfiguration, feedConverter, itemMapper, rssFetcher, context);
  }

  public static RssFeedRepository proxyNewInstance(Provider<c0> realmProvider,
      Provider<CatalogEntryMapper> converterProvider, Provider<IssueMapper> itemMapperProvider,
      Provider<RssFeedParser> fetcherProvider, Provider<Context> contextProvider) {
    return new RssFeedRepository(realmProvider.get(), converterProvider.get(), itemMapperProvider.get(), fetcherProvider.get(), contextProvider.get());
  }
}
