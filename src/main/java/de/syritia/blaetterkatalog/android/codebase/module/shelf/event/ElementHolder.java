package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class ElementHolder {

    private final Element2 element;

    public ElementHolder(final Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }

}
