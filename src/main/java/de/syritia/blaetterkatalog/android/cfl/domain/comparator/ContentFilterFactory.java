/*
 * Dagger factory for the stateless ContentFilter. It keeps one shared factory instance, but each
 * get() or provideInstance() call returns a new filter.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import dagger.internal.Factory;

public final class ContentFilterFactory implements Factory<ContentFilter> {
  private static final ContentFilterFactory INSTANCE = new ContentFilterFactory();

  @Override
  public ContentFilter get() {
    return provideInstance();
  }

  public static ContentFilter provideInstance() {
    return new ContentFilter();
  }

  public static ContentFilterFactory getInstance() {
    return INSTANCE;
  }
}
