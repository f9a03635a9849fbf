/*
 * Immutable wrapper around one Element2 used as a source; the constructor stores the reference
 * unchecked.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class SourceHolder {
    private final Element2 source;

    public SourceHolder(final Element2 source) {
        this.source = source;
    }

    public Element2 getSource() {
        return source;
    }
}
