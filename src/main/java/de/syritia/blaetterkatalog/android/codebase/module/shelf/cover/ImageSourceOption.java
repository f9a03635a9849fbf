/*
 * Immutable pair of a ShelfPredicate and an enabled flag, both set once in the constructor and
 * read through getImageSource and isEnabled.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public final class ImageSourceOption {

	private final ShelfPredicate imageSource;
	private final boolean enabled;

	public ImageSourceOption(ShelfPredicate predicate, boolean enabled) {
		this.imageSource = predicate;
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final ShelfPredicate getImageSource() {
		return this.imageSource;
	}
}
