/*
 * Dagger Factory that builds a new ConfigurationMapper on each get(). It pulls a SectionMapper and
 * an RssMapper from the providers at that moment, so whether those are shared depends on the
 * providers.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class ConfigurationMapperFactory implements Factory<ConfigurationMapper> {
  private final Provider<SectionMapper> sectionMapperProvider;

  private final Provider<RssMapper> rssMapperProvider;

  public ConfigurationMapperFactory(Provider<SectionMapper> sectionMapperProvider, Provider<RssMapper> rssMapperProvider) {  
    this.sectionMapperProvider = sectionMapperProvider;
    this.rssMapperProvider = rssMapperProvider;
  }

  @Override 
  public ConfigurationMapper get() {  
    return new ConfigurationMapper(sectionMapperProvider.get(), rssMapperProvider.get());
  }

  /**
   * Wraps the providers without resolving them; nothing is built until get() is called.
   */
  public static ConfigurationMapperFactory create(Provider<SectionMapper> sectionMapperProvider, Provider<RssMapper> rssMapperProvider) {  
    return new ConfigurationMapperFactory(sectionMapperProvider, rssMapperProvider);
  }

  /**
   * Unlike create, this resolves both providers right away and returns the mapper itself instead
   * of a factory.
   */
  public static ConfigurationMapper newInstance(Provider<SectionMapper> sectionMapperProvider, Provider<RssMapper> rssMapperProvider) {
    return new ConfigurationMapper(sectionMapperProvider.get(), rssMapperProvider.get());
  }
}
