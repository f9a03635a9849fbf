package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import e.c.c_2;

public final class ElementListener implements c_2<RealmImageCache> {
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
