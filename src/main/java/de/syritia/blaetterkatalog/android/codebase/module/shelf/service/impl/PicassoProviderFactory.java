package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptor;

public final class PicassoProviderFactory implements e.c.c_2<PicassoProvider> {
    private final i.a.a<Context> contextProvider;
    private final i.a.a<CacheInterceptor> interceptorProvider;


    public PicassoProviderFactory(i.a.a<Context> contextProvider, i.a.a<CacheInterceptor> interceptorProvider) {
        this.contextProvider = contextProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static PicassoProviderFactory create(i.a.a<Context> contextProvider, i.a.a<CacheInterceptor> interceptorProvider) {
        return new PicassoProviderFactory(contextProvider, interceptorProvider);
    }

    public static PicassoProvider newInstance(i.a.a<Context> contextProvider, i.a.a<CacheInterceptor> interceptorProvider) {
        return new PicassoProvider(contextProvider.get(), interceptorProvider.get());
    }

    @Override
    public PicassoProvider get() {
        return newInstance(contextProvider, interceptorProvider);
    }
}
