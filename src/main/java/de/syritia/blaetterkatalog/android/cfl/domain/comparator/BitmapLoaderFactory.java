/*
 * Builds BitmapLoader instances for Dagger. Each get() asks the stored provider for an ImageLoader
 * and wraps it in a new BitmapLoader, so no loader is shared between calls.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader;

import javax.inject.Provider;

public final class BitmapLoaderFactory implements Factory<BitmapLoader> {
  private final Provider<ImageLoader> cacheProvider;

  public BitmapLoaderFactory(Provider<ImageLoader> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BitmapLoader get() {
    return provideInstance(cacheProvider);
  }

  /**
   * The provider is queried once for each loader created.
   */
  public static BitmapLoader provideInstance(Provider<ImageLoader> cacheProvider) {
    return new BitmapLoader(cacheProvider.get());
  }

  public static BitmapLoaderFactory create(Provider<ImageLoader> cacheProvider) {
    return new BitmapLoaderFactory(cacheProvider);
  }
}
