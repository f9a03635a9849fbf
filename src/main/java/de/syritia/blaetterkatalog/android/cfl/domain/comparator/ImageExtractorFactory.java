/*
 * Dagger factory for ImageExtractor. create only stores the provider. get() and provideInstance
 * take a BitmapLoader from the provider on each call and build a new extractor, while newInstance
 * takes the loader directly.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageExtractorFactory implements Factory<ImageExtractor> {
  private final Provider<BitmapLoader> bitmapLoaderProvider;

  public ImageExtractorFactory(Provider<BitmapLoader> bitmapLoaderProvider) {
    this.bitmapLoaderProvider = bitmapLoaderProvider;
  }

  @Override
  public ImageExtractor get() {
    return provideInstance(bitmapLoaderProvider);
  }

  public static ImageExtractor provideInstance(Provider<BitmapLoader> bitmapLoaderProvider) {
    return new ImageExtractor(bitmapLoaderProvider.get());
  }

  public static ImageExtractorFactory create(Provider<BitmapLoader> bitmapLoaderProvider) {
    return new ImageExtractorFactory(bitmapLoaderProvider);
  }

  public static ImageExtractor newInstance(BitmapLoader bitmapLoader) {
    return new ImageExtractor(bitmapLoader);
  }
}
