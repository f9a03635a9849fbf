/*
 * Dagger Factory for ModifierMapper, which has no dependencies. create() hands out one shared
 * factory, while get() and newInstance() each build a fresh mapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class ModifierMapperFactory implements Factory<ModifierMapper> {
  private static final ModifierMapperFactory instance = new ModifierMapperFactory();

  @Override 
  public ModifierMapper get() {  
    return new ModifierMapper();
  }

  public static ModifierMapperFactory create() {  
    return instance;
  }

  public static ModifierMapper newInstance() {
    return new ModifierMapper();
  }
}
