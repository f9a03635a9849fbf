/*
 * Dagger factory that assembles a CatalogMapper from five providers, one per nested mapper. The
 * providers are stored at construction and only queried when get or provide runs. Each call
 * therefore builds a fresh CatalogMapper from whatever instances the providers hand out at that
 * moment.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CatalogMapperFactory implements Factory<CatalogMapper> {
  private final Provider<ContentMapper> assetMapperProvider;

  private final Provider<PageMarkMapper> pageMarkMapperProvider;

  private final Provider<ShelfMapper> shelfMapperProvider;

  private final Provider<AnnotationMapper> annotationMapperProvider;

  private final Provider<PageMarkMapperAlt> pageMarkAltMapperProvider;

  public CatalogMapperFactory(
      Provider<ContentMapper> assetMapperProvider,
      Provider<PageMarkMapper> pageMarkMapperProvider,
      Provider<ShelfMapper> shelfMapperProvider,
      Provider<AnnotationMapper> annotationMapperProvider,
      Provider<PageMarkMapperAlt> pageMarkAltMapperProvider) {
    this.assetMapperProvider = assetMapperProvider;
    this.pageMarkMapperProvider = pageMarkMapperProvider;
    this.shelfMapperProvider = shelfMapperProvider;
    this.annotationMapperProvider = annotationMapperProvider;
    this.pageMarkAltMapperProvider = pageMarkAltMapperProvider;
  }

  /**
   * Delegates to the static provide, so both paths build the mapper the same way.
   */
  @Override
  public CatalogMapper get() {
    return provide(assetMapperProvider, pageMarkMapperProvider, shelfMapperProvider, annotationMapperProvider, pageMarkAltMapperProvider);
  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get is called.
   */
  public static CatalogMapperFactory create(
      Provider<ContentMapper> assetMapperProvider,
      Provider<PageMarkMapper> pageMarkMapperProvider,
      Provider<ShelfMapper> shelfMapperProvider,
      Provider<AnnotationMapper> annotationMapperProvider,
      Provider<PageMarkMapperAlt> pageMarkAltMapperProvider) {
    return new CatalogMapperFactory(
        assetMapperProvider, pageMarkMapperProvider, shelfMapperProvider, annotationMapperProvider, pageMarkAltMapperProvider);
  }

  /**
   * Calls get on each of the five providers once, in the constructor's parameter order, and passes
   * the results straight to the CatalogMapper constructor. Any new nested mapper needs a provider
   * here, in create and in the constructor, in matching order.
   */
  public static CatalogMapper provide(
      Provider<ContentMapper> assetMapperProvider,
      Provider<PageMarkMapper> pageMarkMapperProvider,
      Provider<ShelfMapper> shelfMapperProvider,
      Provider<AnnotationMapper> annotationMapperProvider,
      Provider<PageMarkMapperAlt> pageMarkAltMapperProvider) {
    return new CatalogMapper(
        assetMapperProvider.get(),
        pageMarkMapperProvider.get(),
        shelfMapperProvider.get(),
            annotationMapperProvider.get(),
            pageMarkAltMapperProvider.get());

  }
}
