package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;

import io.reactivex.Single;

/**
 * Reads a bitmap from the image-cache, keyed by url and size limit.
 */
public class CachedBitmapSource {

    private final BitmapCache imageCache;

    public CachedBitmapSource(final BitmapCache imageCache) {
        this.imageCache = imageCache;
    }

    public Single<Bitmap> loadBitmap(final String url, final int size) {
        return imageCache.get(BitmapCache.CacheKeys.keyFor(url, size));
    }
}
