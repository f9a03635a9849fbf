/*
 * Dagger Factory for RssMapper. create() returns one shared factory, and each get() or
 * newInstance() call builds a new RssMapper, which holds no fields.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class RssMapperFactory implements Factory<RssMapper> {
  private static final RssMapperFactory instance = new RssMapperFactory();

  @Override 
  public RssMapper get() {  
    return new RssMapper();
  }

  public static RssMapperFactory create() {  
    return instance;
  }

  public static RssMapper newInstance() {
    return new RssMapper();
  }
}
