/*
 * Keeps one ShelfPredicate given at construction; the class offers no method to read it back.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public class ImageSourceHolder {

	private final ShelfPredicate imageSource;

	public ImageSourceHolder(ShelfPredicate imageSource) {
		this.imageSource = imageSource;
	}
}
