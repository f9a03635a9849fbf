/*
 * Dagger factory for PageMarkMapperAlt. The factory is a shared singleton, while get and create
 * each return a new mapper that needs no dependencies.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;

public final class PageMarkMapperAltFactory implements Factory<PageMarkMapperAlt> {
  private static final PageMarkMapperAltFactory INSTANCE = new PageMarkMapperAltFactory();

  @Override
  public PageMarkMapperAlt get() {
    return new PageMarkMapperAlt();
  }

  public static PageMarkMapperAltFactory getInstance() {
    return INSTANCE;
  }

  public static PageMarkMapperAlt create() {
    return new PageMarkMapperAlt();
  }
}
