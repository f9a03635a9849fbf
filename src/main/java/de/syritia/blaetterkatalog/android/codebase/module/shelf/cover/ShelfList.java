/*
 * Holds a list of Element2 items given at construction, with no accessor for them.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import java.util.List;

public class ShelfList {

	private final List<Element2> items;

	public ShelfList(List<Element2> items) {
		this.items = items;
	}
}
