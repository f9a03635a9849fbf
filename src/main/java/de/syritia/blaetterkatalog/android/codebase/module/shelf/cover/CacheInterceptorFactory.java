package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import e.c.c_2;

import i.a.a;

public final class CacheInterceptorFactory implements c_2<CacheInterceptor> {
  private final a<CacheManager> requestCacheProvider;

  public CacheInterceptorFactory(a<CacheManager> requestCacheProvider) {
    this.requestCacheProvider = requestCacheProvider;
  }

  @Override
  public CacheInterceptor get() {
    return newInstance(requestCacheProvider);
  }

  public static CacheInterceptorFactory create(a<CacheManager> requestCacheProvider) {
    return new CacheInterceptorFactory(requestCacheProvider);
  }

  public static CacheInterceptor newInstance(a<CacheManager> requestCacheProvider) {
    return new CacheInterceptor(requestCacheProvider.get());
  }
}
