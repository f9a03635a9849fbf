package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import e.c.c_2;

@SuppressWarnings("all")
public final class ItemFactory implements c_2<ShelfMapper> {
  private static final ItemFactory INSTANCE = new ItemFactory();

  public static ItemFactory create() {
    return INSTANCE;
  }

  public static ShelfMapper newInstance() {
    return new ShelfMapper();
  }

  @Override
  public ShelfMapper get() {
    return newInstance();
  }
}
