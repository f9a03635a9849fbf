/*
 * An immutable value pairing an element with the Throwable that caused its failure.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public final class ElementError {

    private final Element2 element;
    private final Throwable cause;

    public ElementError(Element2 element, Throwable cause) {
        this.element = element;
        this.cause = cause;
    }

    public final Element2 getElement() {
        return element;
    }
}
