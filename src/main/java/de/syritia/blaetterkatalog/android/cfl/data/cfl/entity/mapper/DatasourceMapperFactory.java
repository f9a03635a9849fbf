/*
 * Dagger Factory that builds a new DatasourceMapper on each get(), taking the ModifierMapper from
 * the provider at call time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class DatasourceMapperFactory implements Factory<DatasourceMapper> {
  private final Provider<ModifierMapper> modifierMapperProvider;

  public DatasourceMapperFactory(Provider<ModifierMapper> modifierMapperProvider) {  
    this.modifierMapperProvider = modifierMapperProvider;
  }

  @Override 
  public DatasourceMapper get() {  
    return new DatasourceMapper(modifierMapperProvider.get());
  }

  public static DatasourceMapperFactory create(Provider<ModifierMapper> modifierMapperProvider) {  
    return new DatasourceMapperFactory(modifierMapperProvider);
  }

  /**
   * Resolves the provider once and returns a mapper directly, without creating a factory.
   */
  public static DatasourceMapper newInstance(Provider<ModifierMapper> modifierMapperProvider) {
    return new DatasourceMapper(modifierMapperProvider.get());
  }
}
