package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;

import timber.log.Timber;

/**
 * Downloads a bitmap with Picasso (scaled down to the size limit, if any) and stores it in the image-cache.
 */
public class PicassoBitmapSource {

    private final Picasso picasso;
    private final BitmapCache imageCache;

    public PicassoBitmapSource(final Picasso picasso, final BitmapCache imageCache) {
        this.picasso = picasso;
        this.imageCache = imageCache;
    }

    public Single<Bitmap> loadBitmap(final String url, final int size) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final SingleEmitter<Bitmap> emitter) throws Exception {
                RequestCreator request = picasso.load(url);
                if (size > 0) {
                    request = request.resize(size, size).centerInside().onlyScaleDown();
                }

                final Bitmap bitmap = request.get();
                if (bitmap == null) {
                    emitter.onError(new IOException("Could not load image '" + url + "'."));
                    return;
                }

                try {
                    imageCache.store(BitmapCache.CacheKeys.keyFor(url, size), bitmap);
                    if (size > 0) {
                        imageCache.store(BitmapCache.CacheKeys.keyFor(url, 0), bitmap);
                    }
                } catch (final IOException ex) {
                    Timber.w(ex, "Could not cache image '%s'.", url);
                }

                emitter.onSuccess(bitmap);
            }
        });
    }
}
