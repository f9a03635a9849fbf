/*
 * Group element whose children are kept in a list that starts empty and is filled or replaced
 * through the GroupContainer methods; UserGroupElement inherits all of this.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import java.util.ArrayList;
import java.util.List;

public class GroupElement extends Element2 implements GroupContainer {
    private String numberOfSubElements;
    private List<Element2> elements = new ArrayList<>();

    @Override
    public ElementType getType() {
        return ElementType.GROUP;
    }

    @Override
    public void addElement(Element2 e) {
        elements.add(e);
    }

    @Override
    public void setElements(List<Element2> elements) {
        this.elements = elements;
    }

    @Override
    public List<Element2> getElements() {
        return elements;
    }

    /**
     * Narrows the return type of Element2.clone with a cast.
     */
    @Override
    public GroupElement clone() {
        return (GroupElement) super.clone();
    }

    @Override
    public String toString() {
        // Prints the child count, or "0" when the list is null, followed by the superclass text.
        return "Group {" +
                "elements=" + (elements != null ? String.valueOf(elements.size()) : "0") +
                ", numberOfSubElements=" + numberOfSubElements +
                ", " + super.toString();
    }

    /**
     * When no count text has been set, it stores "..." and returns it; that placeholder stays
     * until setNumberOfSubElements replaces it.
     */
    public String getNumberOfSubElements() {
        if (numberOfSubElements == null) {
            numberOfSubElements = "...";
        }
        return numberOfSubElements;
    }

    public void setNumberOfSubElements(String mNumberOfSubElements) {
        this.numberOfSubElements = mNumberOfSubElements;
    }

    @Override
    public boolean isGroup() {
        return true;
    }
}
