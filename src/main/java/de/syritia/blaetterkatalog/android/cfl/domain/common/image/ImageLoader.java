package de.syritia.blaetterkatalog.android.cfl.domain.common.image;

import android.graphics.Bitmap;

import h.a.y;

import java.io.File;

public interface ImageLoader
{
	h.a.b_2 evict(Object tag);
	y<File> loadFile(String url);
	y<Bitmap> loadBitmap(String url, int maxRes);
}
