package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import e.c.c_2;

public final class ShelfRealmMapperFactory implements c_2<ShelfRealmMapper> {
  private static final ShelfRealmMapperFactory INSTANCE = new ShelfRealmMapperFactory();

  public static ShelfRealmMapperFactory getInstance() {
    return INSTANCE;
  }

  public static ShelfRealmMapper newInstance() {
    return new ShelfRealmMapper();
  }

  @Override
  public ShelfRealmMapper get() {
    return newInstance();
  }
}
