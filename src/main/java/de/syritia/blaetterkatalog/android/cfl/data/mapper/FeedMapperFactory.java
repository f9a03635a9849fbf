/*
 * Builds FeedMapper objects for the dependency graph by asking each of seven providers for one
 * mapper and passing them to the FeedMapper constructor in a fixed order. create() only stores the
 * providers; the mappers are fetched when get() or the static provide runs, and every such call
 * constructs a new FeedMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import javax.inject.Provider;
import dagger.internal.Factory;


@SuppressWarnings("all")
public final class FeedMapperFactory implements Factory<FeedMapper> {
  /**
   * One provider per FeedMapper constructor parameter, kept so each get() can request its
   * dependencies again.
   */
  private final Provider<ContentMapper> contentMapperProvider;

  private final Provider<CatalogMapper> entryMapperProvider;

  private final Provider<PageMarkMapper> authorMapperProvider;

  private final Provider<ShelfMapper> itemMapperProvider;

  private final Provider<AnnotationMapper> categoryMapperProvider;

  private final Provider<PageMarkMapperAlt> linkMapperProvider;

  private final Provider<SettingsMapper> imageMapperProvider;

  public FeedMapperFactory(
      Provider<ContentMapper> contentMapperProvider,
      Provider<CatalogMapper> entryMapperProvider,
      Provider<PageMarkMapper> authorMapperProvider,
      Provider<ShelfMapper> itemMapperProvider,
      Provider<AnnotationMapper> categoryMapperProvider,
      Provider<PageMarkMapperAlt> linkMapperProvider,
      Provider<SettingsMapper> imageMapperProvider) {
    this.contentMapperProvider = contentMapperProvider;
    this.entryMapperProvider = entryMapperProvider;
    this.authorMapperProvider = authorMapperProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.categoryMapperProvider = categoryMapperProvider;
    this.linkMapperProvider = linkMapperProvider;
    this.imageMapperProvider = imageMapperProvider;
  }

  public static FeedMapperFactory create(
      Provider<ContentMapper> contentMapperProvider,
      Provider<CatalogMapper> entryMapperProvider,
      Provider<PageMarkMapper> authorMapperProvider,
      Provider<ShelfMapper> itemMapperProvider,
      Provider<AnnotationMapper> categoryMapperProvider,
      Provider<PageMarkMapperAlt> linkMapperProvider,
      Provider<SettingsMapper> imageMapperProvider) {
    // No provider is called here; fetching the mappers is deferred until get() or provide.
    return new FeedMapperFactory(contentMapperProvider, entryMapperProvider, authorMapperProvider, itemMapperProvider, categoryMapperProvider, linkMapperProvider, imageMapperProvider);
  }

  public static FeedMapper provide(
      Provider<ContentMapper> contentMapperProvider,
      Provider<CatalogMapper> entryMapperProvider,
      Provider<PageMarkMapper> authorMapperProvider,
      Provider<ShelfMapper> itemMapperProvider,
      Provider<AnnotationMapper> categoryMapperProvider,
      Provider<PageMarkMapperAlt> linkMapperProvider,
      Provider<SettingsMapper> imageMapperProvider) {
    // Each provider is queried once per call, so a provider that creates new objects gives every
    // FeedMapper its own nested mappers; the argument order follows the FeedMapper constructor.
    return new FeedMapper(contentMapperProvider.get(), entryMapperProvider.get(), authorMapperProvider.get(), itemMapperProvider.get(), categoryMapperProvider.get(), linkMapperProvider.get(), imageMapperProvider.get());
  }

  @Override
  public FeedMapper get() {
    return provide(contentMapperProvider, entryMapperProvider, authorMapperProvider, itemMapperProvider, categoryMapperProvider, linkMapperProvider, imageMapperProvider);
  }
}
