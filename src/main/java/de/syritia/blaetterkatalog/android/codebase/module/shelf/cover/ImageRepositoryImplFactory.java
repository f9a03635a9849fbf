package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.content.Context;

import e.c.c_2;

import i.a.a;

import java.io.File;

public final class ImageRepositoryImplFactory implements c_2<ImageRepositoryImpl> {
  private final a<Context> contextProvider;

  private final a<ImageSource> imageSourceProvider;

  private final a<CacheManager> cacheManagerProvider;

  private final a<File> coverDirectoryProvider;

  public ImageRepositoryImplFactory(a<Context> contextProvider,
      a<ImageSource> imageSourceProvider, a<CacheManager> cacheManagerProvider,
      a<File> coverDirectoryProvider) {
    this.contextProvider = contextProvider;
    this.imageSourceProvider = imageSourceProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.coverDirectoryProvider = coverDirectoryProvider;
  }

  @Override
  public ImageRepositoryImpl get() {
    return newInstance(contextProvider, imageSourceProvider, cacheManagerProvider, coverDirectoryProvider);
  }

  public static ImageRepositoryImplFactory create(a<Context> contextProvider,
      a<ImageSource> imageSourceProvider, a<CacheManager> cacheManagerProvider,
      a<File> coverDirectoryProvider) {
    return new ImageRepositoryImplFactory(contextProvider, imageSourceProvider, cacheManagerProvider, coverDirectoryProvider);
  }

  public static ImageRepositoryImpl newInstance(a<Context> contextProvider,
      a<ImageSource> imageSourceProvider, a<CacheManager> cacheManagerProvider,
      a<File> coverDirectoryProvider) {
    return new ImageRepositoryImpl(contextProvider.get(), imageSourceProvider.get(), cacheManagerProvider.get(), coverDirectoryProvider.get());
  }
}
