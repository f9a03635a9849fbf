/*
 * Dagger factory that builds a PicassoProvider from a context and a cache interceptor taken from
 * their providers. Each call to get resolves both providers again and creates a new
 * PicassoProvider. Each new provider brings its own client and downloader, and later its own
 * Picasso instance.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptor;

public final class PicassoProviderFactory implements dagger.internal.Factory<PicassoProvider> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<CacheInterceptor> interceptorProvider;


    public PicassoProviderFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CacheInterceptor> interceptorProvider) {
        this.contextProvider = contextProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static PicassoProviderFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CacheInterceptor> interceptorProvider) {
        return new PicassoProviderFactory(contextProvider, interceptorProvider);
    }

    /**
     * Both providers are resolved at call time, not when the factory is created.
     */
    public static PicassoProvider newInstance(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CacheInterceptor> interceptorProvider) {
        return new PicassoProvider(contextProvider.get(), interceptorProvider.get());
    }

    @Override
    public PicassoProvider get() {
        // Does no caching, so two get calls yield two separate providers.
        return newInstance(contextProvider, interceptorProvider);
    }
}
