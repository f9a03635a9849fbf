/*
 * Contract for streaming cover bitmaps for an Element2, optionally limited to a maximum width, and
 * for clearing image caches.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface ImageRepository {
	Observable<Bitmap> getImage(Element2 element, Integer maximumWidth);
	Completable clearCaches();
}
