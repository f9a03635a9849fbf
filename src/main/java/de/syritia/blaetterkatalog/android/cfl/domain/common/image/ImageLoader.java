/*
 * Declares reactive image operations: evicting entries by tag, loading a url as a File, and
 * loading it as a Bitmap with a maxRes argument.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.common.image;

import android.graphics.Bitmap;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

public interface ImageLoader
{
	Completable evict(Object tag);
	Single<File> loadFile(String url);
	Single<Bitmap> loadBitmap(String url, int maxRes);
}
