/*
 * Supplies ShelfMapper objects: create() returns one shared factory instance, and each get() or
 * newInstance() call constructs a new ShelfMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;


@SuppressWarnings("all")
public final class ItemFactory implements Factory<ShelfMapper> {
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
