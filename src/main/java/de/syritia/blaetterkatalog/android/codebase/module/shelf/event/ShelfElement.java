package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public final class ShelfElement {

    private final Element2 element;

    public ShelfElement(final Element2 element) {
        this.element = element;
    }

    public final Element2 getElement() {
        return element;
    }

}
