/*
 * Validates an enclosure before handing its URL to the bitmap loader, and turns each failed check
 * into an error Single rather than a thrown exception. The checks run in a fixed order: null
 * enclosure, missing URL, missing type, then a type that does not start with "image/". Only an
 * enclosure that passes all four reaches the loader.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import io.reactivex.Single;

public class EnclosureImageLoader {

    private final BitmapLoader bitmapLoader;

    public EnclosureImageLoader(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public Single<Bitmap> load(Enclosure enclosure) {

        if (enclosure == null) {
            return Single.error(new IllegalArgumentException("Unable to fetch images from enclosure: Enclosure must not be null."));
        }

        if (StringUtils.isEmpty(enclosure.getUrl())) {
            return Single.error(new IllegalArgumentException("Unable to fetch images from enclosure: Enclosure has no url set."));
        }

        if (StringUtils.isEmpty(enclosure.getType())) {
            return Single.error(new IllegalArgumentException("Unable to fetch images from enclosure: Enclosure has no type defined."));
        }

        // The prefix test accepts any image subtype, such as "image/webp", while ArticleMapper
        // only takes jpeg, png and gif.
        if (!enclosure.getType().startsWith("image/")) {
            return Single.error(new IllegalArgumentException("Unable to fetch images from enclosure: Enclosure type is not of type image/**"));
        }

        return bitmapLoader.load(enclosure.getUrl());
    }
}
