/*
 * Immutable wrapper around one Element2 used as a target; the constructor stores the reference
 * unchecked.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class TargetHolder {
    private final Element2 target;

    public TargetHolder(final Element2 target) {
        this.target = target;
    }

    public Element2 getTarget() {
        return target;
    }
}
