package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

interface ElementFactory {
    /**
     * Creates a new instance of Element2 or one of its subclasses.
     *
     * @return matching Element2 instance.
     */
    Element2 createElement();
}
