package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import android.graphics.Bitmap;

import com.squareup.picasso.u;

import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CachedBitmapSource;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.PicassoBitmapSource;
import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader;

import h.a.b_2;
import h.a.y;

import java.io.File;

public class ImageRepository implements ImageLoader {

    private final u picasso;
    private final BitmapCache imageCache;

    public ImageRepository(final u picasso, final BitmapCache imageCache) {
        this.picasso = picasso;
        this.imageCache = imageCache;
    }

    @Override
    public y<Bitmap> loadBitmap(final String url, final int size) {
        if((url == null) || url.isEmpty()) {
            return y.f(new IllegalArgumentException("URL for image request must not be null."));
        }

        return new CachedBitmapSource(imageCache).loadBitmap(url, size)
                .n(new PicassoBitmapSource(picasso, imageCache).loadBitmap(url, size));
    }

    @Override
    public y<File> loadFile(final String url) {
        return imageCache.fetchFile(BitmapCache.CacheKeys.keyFor(url, 0));
    }

    @Override
    public b_2 evict(final Object releaseMarker) {
        if(picasso != null) {
            picasso.d(releaseMarker);
            return b_2.d();
        }

        return b_2.f(new IllegalStateException("Can't cancel image-request. Picasso must not be null."));
    }

}
