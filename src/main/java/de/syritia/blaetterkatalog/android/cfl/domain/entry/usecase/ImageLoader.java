/*
 * Loads the bitmap behind a feed image's link through the bitmap loader, with a requested size of
 * 800. A null image becomes an error Single instead of a thrown exception.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImage;

import io.reactivex.Single;

public class ImageLoader {

    private final BitmapLoader bitmapLoader;

    public ImageLoader(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public Single<Bitmap> load(FeedImage image) {
        if (image == null) {
            return Single.error(new IllegalArgumentException("Unable to fetch images from images: Images must not be null."));
        }

        // The link is not checked, so a missing or empty link is passed to the loader unchanged.
        return bitmapLoader.loadSized(image.getLink(), 800);
    }
}
