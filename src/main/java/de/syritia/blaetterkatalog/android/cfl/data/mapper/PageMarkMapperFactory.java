/*
 * Dagger factory for PageMarkMapper that keeps one shared factory instance. Both get and create
 * return a new mapper with no dependencies on every call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;

public final class PageMarkMapperFactory implements Factory<PageMarkMapper> {
  private static final PageMarkMapperFactory INSTANCE = new PageMarkMapperFactory();

  @Override
  public PageMarkMapper get() {
    return new PageMarkMapper();
  }

  public static PageMarkMapperFactory getInstance() {
    return INSTANCE;
  }

  public static PageMarkMapper create() {
    return new PageMarkMapper();
  }
}
