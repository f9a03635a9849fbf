/*
 * Caches bitmaps by string key, evicting least recently used ones once their total byte count
 * exceeds maxSize.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {

	/**
	 * maxSize is in bytes, not entries, since sizeOf weighs each bitmap by its byte count.
	 */
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
