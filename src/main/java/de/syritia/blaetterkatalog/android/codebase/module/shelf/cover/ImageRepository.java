package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import h.a.b_2;
import h.a.p;

public interface ImageRepository {
	p<Bitmap> getImage(Element2 element, Integer maximumWidth);
	b_2 clearCaches();
}
