/*
 * Dagger factory for ShelfRealmMapper. A single shared factory instance exists, and each get()
 * builds a new mapper through the no-argument constructor, so no mapper is shared between
 * injections.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import dagger.internal.Factory;

public final class ShelfRealmMapperFactory implements Factory<ShelfRealmMapper> {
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
