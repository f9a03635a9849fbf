/*
 * Dagger factory for AnnotationMapper: one shared factory instance, while get and create each
 * build a new mapper with no dependencies.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;

public final class AnnotationMapperFactory implements Factory<AnnotationMapper> {
  private static final AnnotationMapperFactory INSTANCE = new AnnotationMapperFactory();

  @Override
  public AnnotationMapper get() {
    return new AnnotationMapper();
  }

  public static AnnotationMapperFactory getInstance() {
    return INSTANCE;
  }

  public static AnnotationMapper create() {
    return new AnnotationMapper();
  }
}
