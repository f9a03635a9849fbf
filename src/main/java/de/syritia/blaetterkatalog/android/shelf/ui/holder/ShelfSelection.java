/*
 * Immutable pair that ties a GroupElement entry to the Shelf it belongs to, so both travel as one
 * value. The constructor stores both references unchecked, so either may be null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;

public final class ShelfSelection {
    private final GroupElement entry;
    private final Shelf shelf;

    public ShelfSelection(final GroupElement entry, final Shelf shelf) {
        this.entry = entry;
        this.shelf = shelf;
    }

    public GroupElement getEntry() {
        return entry;
    }

    public Shelf getShelf() {
        return shelf;
    }
}
