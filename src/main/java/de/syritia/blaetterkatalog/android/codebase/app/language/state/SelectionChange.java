/*
 * Compares two catalog group selections and reports a change when it is forced, or when both
 * groups exist and differ by equals.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language.state;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;

public class SelectionChange {

	private final CatalogGroup first;
	private final CatalogGroup second;
	private boolean forced;


	public SelectionChange(CatalogGroup first, CatalogGroup second, boolean changeState) {
		this.first = first;
		this.second = second;
		forced = changeState;
	}


	public boolean isChanged() {
		// A null group on either side counts as unchanged unless the change is forced.
		return forced || first != null && second != null && !first.equals(second);
	}
}
