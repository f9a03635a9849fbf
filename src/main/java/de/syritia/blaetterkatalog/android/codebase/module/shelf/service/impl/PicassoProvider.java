/*
 * Supplies one lazily built Picasso instance whose downloads go through an OkHttp client taken
 * from HttpClientFactory and extended with the given interceptor. The client and downloader are
 * built in the constructor, while Picasso itself is built on the first getPicasso call and reused
 * after that.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSource;

import okhttp3.OkHttpClient;

public final class PicassoProvider implements ImageSource {
    private final Context context;
    private final CacheInterceptor cachingInterceptor;
    private final OkHttpClient client;
    private final OkHttp3Downloader downloader;


    public PicassoProvider(Context context, CacheInterceptor appendCachingHeaderInterceptor) {
        this.context = context;
        this.cachingInterceptor = appendCachingHeaderInterceptor;
        // newBuilder keeps the shared client's settings, and the interceptor is added as a network
        // interceptor, so it runs only for requests that reach the network, not for cache hits.
        this.client = HttpClientFactory.INSTANCE.getClient("clientForCoverImageCache").newBuilder().addNetworkInterceptor(this.cachingInterceptor).build();
        this.downloader = new OkHttp3Downloader(this.client);
    }


    private Picasso picasso;

    @Override
    public void clear() {
    }

    @Override
    public Picasso getPicasso() {
        // Built on the first call and returned unchanged after that.
        if (this.picasso == null) {
            this.picasso = new Picasso.Builder(this.context).downloader(this.downloader).build();
        }

        return this.picasso;
    }
}
