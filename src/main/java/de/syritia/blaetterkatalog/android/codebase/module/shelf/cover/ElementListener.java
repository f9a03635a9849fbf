/*
 * Dagger factory for RealmImageCache, held as one shared INSTANCE. Both get() and newInstance()
 * construct a new RealmImageCache on every call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import dagger.internal.Factory;

public final class ElementListener implements Factory<RealmImageCache> {
  private static final ElementListener INSTANCE = new ElementListener();

  @Override
  public RealmImageCache get() {
    return newInstance();
  }

  public static ElementListener getInstance() {
    return INSTANCE;
  }

  public static RealmImageCache newInstance() {
    return new RealmImageCache();
  }
}
