/*
 * Dagger Factory that creates a new SectionMapper on each get(), taking the DatasourceMapper from
 * the provider at call time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class SectionMapperFactory implements Factory<SectionMapper> {
  private final Provider<DatasourceMapper> datasourceMapperProvider;

  public SectionMapperFactory(Provider<DatasourceMapper> datasourceMapperProvider) {  
    this.datasourceMapperProvider = datasourceMapperProvider;
  }

  @Override 
  public SectionMapper get() {  
    return new SectionMapper(datasourceMapperProvider.get());
  }

  public static SectionMapperFactory create(Provider<DatasourceMapper> datasourceMapperProvider) {  
    return new SectionMapperFactory(datasourceMapperProvider);
  }

  /**
   * Reads the provider once and returns a mapper directly, without building a factory.
   */
  public static SectionMapper newInstance(Provider<DatasourceMapper> datasourceMapperProvider) {
    return new SectionMapper(datasourceMapperProvider.get());
  }
}
