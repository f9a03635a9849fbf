/*
 * Thin wrapper over an ImageLoader. It requests bitmaps either at a default size or at a
 * caller-chosen size, and forwards eviction calls. It holds no state beyond the loader it was
 * given.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader;

import io.reactivex.Completable;
import io.reactivex.Single;

public class BitmapLoader {

    /**
     * Size that load passes on, so load(url) becomes cache.loadBitmap(url, 800).
     */
    public final int maxSize = 800;
    private final ImageLoader cache;

    public BitmapLoader(final ImageLoader cache) {
        this.cache = cache;
    }

    public Single<Bitmap> load(final String url) {
        return loadSized(url, maxSize);
    }

    public Single<Bitmap> loadSized(final String url, int size) {
        return cache.loadBitmap(url, size);
    }

    public Completable remove(final Object url) {
        return cache.evict(url);
    }
}
