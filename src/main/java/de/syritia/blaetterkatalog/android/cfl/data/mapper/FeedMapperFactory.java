package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import e.c.c_2;

@SuppressWarnings("all")
public final class FeedMapperFactory implements c_2<FeedMapper> {
  private final i.a.a<ContentMapper> contentMapperProvider;

  private final i.a.a<CatalogMapper> entryMapperProvider;

  private final i.a.a<PageMarkMapper> authorMapperProvider;

  private final i.a.a<ShelfMapper> itemMapperProvider;

  private final i.a.a<AnnotationMapper> categoryMapperProvider;

  private final i.a.a<PageMarkMapperAlt> linkMapperProvider;

  private final i.a.a<SettingsMapper> imageMapperProvider;

  public FeedMapperFactory(
      i.a.a<ContentMapper> contentMapperProvider,
      i.a.a<CatalogMapper> entryMapperProvider,
      i.a.a<PageMarkMapper> authorMapperProvider,
      i.a.a<ShelfMapper> itemMapperProvider,
      i.a.a<AnnotationMapper> categoryMapperProvider,
      i.a.a<PageMarkMapperAlt> linkMapperProvider,
      i.a.a<SettingsMapper> imageMapperProvider) {
    this.contentMapperProvider = contentMapperProvider;
    this.entryMapperProvider = entryMapperProvider;
    this.authorMapperProvider = authorMapperProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.categoryMapperProvider = categoryMapperProvider;
    this.linkMapperProvider = linkMapperProvider;
    this.imageMapperProvider = imageMapperProvider;
  }

  public static FeedMapperFactory create(
      i.a.a<ContentMapper> contentMapperProvider,
      i.a.a<CatalogMapper> entryMapperProvider,
      i.a.a<PageMarkMapper> authorMapperProvider,
      i.a.a<ShelfMapper> itemMapperProvider,
      i.a.a<AnnotationMapper> categoryMapperProvider,
      i.a.a<PageMarkMapperAlt> linkMapperProvider,
      i.a.a<SettingsMapper> imageMapperProvider) {
    return new FeedMapperFactory(contentMapperProvider, entryMapperProvider, authorMapperProvider, itemMapperProvider, categoryMapperProvider, linkMapperProvider, imageMapperProvider);
  }

  public static FeedMapper provide(
      i.a.a<ContentMapper> contentMapperProvider,
      i.a.a<CatalogMapper> entryMapperProvider,
      i.a.a<PageMarkMapper> authorMapperProvider,
      i.a.a<ShelfMapper> itemMapperProvider,
      i.a.a<AnnotationMapper> categoryMapperProvider,
      i.a.a<PageMarkMapperAlt> linkMapperProvider,
      i.a.a<SettingsMapper> imageMapperProvider) {
    return new FeedMapper(contentMapperProvider.get(), entryMapperProvider.get(), authorMapperProvider.get(), itemMapperProvider.get(), categoryMapperProvider.get(), linkMapperProvider.get(), imageMapperProvider.get());
  }

  @Override
  public FeedMapper get() {
    return provide(contentMapperProvider, entryMapperProvider, authorMapperProvider, itemMapperProvider, categoryMapperProvider, linkMapperProvider, imageMapperProvider);
  }
}
