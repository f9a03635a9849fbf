/*
 * Loads images for URLs, trying the BitmapCache first and falling back to a Picasso-backed source
 * when the cached lookup fails. loadFile reads the cache only, and evict cancels pending Picasso
 * requests tagged with the given marker.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CachedBitmapSource;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.PicassoBitmapSource;
import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

public class ImageRepository implements ImageLoader {

    private final Picasso picasso;
    private final BitmapCache imageCache;

    public ImageRepository(final Picasso picasso, final BitmapCache imageCache) {
        this.picasso = picasso;
        this.imageCache = imageCache;
    }

    @Override
    public Single<Bitmap> loadBitmap(final String url, final int size) {
        // Empty URLs are rejected as well as null ones, before any source is built.
        if((url == null) || url.isEmpty()) {
            return Single.error(new IllegalArgumentException("URL for image request must not be null."));
        }

        // Both sources are created on every call and share imageCache; the Picasso source's result
        // is used only when the cached source emits an error.
        return new CachedBitmapSource(imageCache).loadBitmap(url, size)
                .onErrorResumeNext(new PicassoBitmapSource(picasso, imageCache).loadBitmap(url, size));
    }

    @Override
    public Single<File> loadFile(final String url) {
        // The key is always built with size 0, so only an image cached under that size is found.
        return imageCache.fetchFile(BitmapCache.CacheKeys.keyFor(url, 0));
    }

    @Override
    public Completable evict(final Object releaseMarker) {
        if(picasso != null) {
            picasso.cancelTag(releaseMarker);
            return Completable.complete();
        }

        return Completable.error(new IllegalStateException("Can't cancel image-request. Picasso must not be null."));
    }

}
