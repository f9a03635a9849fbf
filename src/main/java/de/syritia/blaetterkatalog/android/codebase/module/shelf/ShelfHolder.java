/*
 * Immutable wrapper holding one ShelfPredicate, which getInner returns unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public class ShelfHolder {

    private final ShelfPredicate inner;

    public ShelfHolder(ShelfPredicate inner) {
        this.inner = inner;
    }

    public ShelfPredicate getInner() {
        return inner;
    }
}
