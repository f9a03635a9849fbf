/*
 * Creates CacheInterceptor instances for Dagger injection. Each get call asks the provider for a
 * CacheManager and builds a new interceptor around it, so whether the manager is shared depends on
 * how that provider is scoped.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheInterceptorFactory implements Factory<CacheInterceptor> {
  private final Provider<CacheManager> requestCacheProvider;

  public CacheInterceptorFactory(Provider<CacheManager> requestCacheProvider) {
    this.requestCacheProvider = requestCacheProvider;
  }

  @Override
  public CacheInterceptor get() {
    return newInstance(requestCacheProvider);
  }

  /**
   * Wraps the provider without resolving it; resolution happens only on get.
   */
  public static CacheInterceptorFactory create(Provider<CacheManager> requestCacheProvider) {
    return new CacheInterceptorFactory(requestCacheProvider);
  }

  public static CacheInterceptor newInstance(Provider<CacheManager> requestCacheProvider) {
    return new CacheInterceptor(requestCacheProvider.get());
  }
}
