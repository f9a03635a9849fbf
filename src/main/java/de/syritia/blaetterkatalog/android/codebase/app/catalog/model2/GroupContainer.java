/*
 * Minimal view of a named, identified holder of an element list; GroupElement implements it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import java.util.List;

public interface GroupContainer {

    void addElement(Element2 e);

    String getIdentifier();

    void setElements(List<Element2> elements);

    List<Element2> getElements();

    String getName();
}
