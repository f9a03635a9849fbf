/*
 * An immutable value naming the element whose download is paused.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public final class ElementDownloadPause {
    private final Element2 element;

    public ElementDownloadPause(Element2 element) {
        this.element = element;
    }

    public final Element2 getElement() {
        return element;
    }
}
