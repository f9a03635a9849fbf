/*
 * Dagger factory that builds ImageRepositoryImpl from providers for the context, image source,
 * cache manager and cover directory. get() forwards the stored providers to newInstance.
 * newInstance calls each provider's get() once and passes the results to the constructor, so every
 * call yields a new repository, whatever scoping the providers themselves apply. create is the
 * static route to the factory itself.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.io.File;

public final class ImageRepositoryImplFactory implements Factory<ImageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageSource> imageSourceProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  private final Provider<File> coverDirectoryProvider;

  public ImageRepositoryImplFactory(Provider<Context> contextProvider,
      Provider<ImageSource> imageSourceProvider, Provider<CacheManager> cacheManagerProvider,
      Provider<File> coverDirectoryProvider) {
    this.contextProvider = contextProvider;
    this.imageSourceProvider = imageSourceProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.coverDirectoryProvider = coverDirectoryProvider;
  }

  @Override
  public ImageRepositoryImpl get() {
    return newInstance(contextProvider, imageSourceProvider, cacheManagerProvider, coverDirectoryProvider);
  }

  public static ImageRepositoryImplFactory create(Provider<Context> contextProvider,
      Provider<ImageSource> imageSourceProvider, Provider<CacheManager> cacheManagerProvider,
      Provider<File> coverDirectoryProvider) {
    return new ImageRepositoryImplFactory(contextProvider, imageSourceProvider, cacheManagerProvider, coverDirectoryProvider);
  }

  public static ImageRepositoryImpl newInstance(Provider<Context> contextProvider,
      Provider<ImageSource> imageSourceProvider, Provider<CacheManager> cacheManagerProvider,
      Provider<File> coverDirectoryProvider) {
    // Providers are resolved in constructor argument order: context, image source, cache manager,
    // then directory.
    return new ImageRepositoryImpl(contextProvider.get(), imageSourceProvider.get(), cacheManagerProvider.get(), coverDirectoryProvider.get());
  }
}
