package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.graphics.Bitmap;

import c.b.e_2;

public final class BitmapLruCache extends e_2<String, Bitmap> {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int g(String key, Bitmap value) {
		return value.getByteCount();
	}
}
