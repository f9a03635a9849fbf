package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import e.c.c_2;

@SuppressWarnings("all")
public final class ContentMapperFactory implements c_2<ContentMapper> {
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
