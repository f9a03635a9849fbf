/*
 * Hands out ContentMapper objects: create() always returns one shared factory, while each get() or
 * newInstance() call builds a new ContentMapper, which holds no fields.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;


@SuppressWarnings("all")
public final class ContentMapperFactory implements Factory<ContentMapper> {
  private static final ContentMapperFactory INSTANCE = new ContentMapperFactory();

  public static ContentMapperFactory create() {
    return INSTANCE;
  }

  public static ContentMapper newInstance() {
    return new ContentMapper();
  }

  @Override
  public ContentMapper get() {
    return newInstance();
  }
}
