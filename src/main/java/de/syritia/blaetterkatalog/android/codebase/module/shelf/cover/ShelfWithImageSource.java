/*
 * Pairs a Shelf with the ShelfPredicate used as its image source. Only the shelf has a getter; the
 * predicate stays private.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public final class ShelfWithImageSource {

	private final Shelf shelf;
	private final ShelfPredicate imageSource;

	public ShelfWithImageSource(Shelf shelf, ShelfPredicate predicate) {
		this.shelf = shelf;
		this.imageSource = predicate;
	}

	public final Shelf getShelf() {
		return this.shelf;
	}

}
