/*
 * Orders shelf elements by their numeric "order" attribute and records each element's position,
 * level by level through nested groups. sortElements sorts a list only when hasValidOrder passes,
 * then numbers the elements and recurses into each group's children.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupOrderComparator implements Comparator<Element2> {

    /**
     * Returns false at the first missing or non-numeric order, and true for an empty list.
     */
    public boolean hasValidOrder(List<? extends Element2> list) {
        for (Element2 shelfElement : list) {
            if (shelfElement.getAttribute("order") == null) {
                // we can not be sure that all elements will have an order, so we
                // can not sort this list by the order value
                return false;
            } else {
                try {
                    // BigDecimal compares by value, so "10" sorts after "9" and "1.5" is accepted.
                    new BigDecimal(shelfElement.getAttribute("order"));
                } catch (NumberFormatException e) {
                    timber.log.Timber.v("Could not parse %s as number", shelfElement.getAttribute("order"));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int compare(Element2 lhs, Element2 rhs) {
        // everything is fine, we can parse the number from the order attribute
        return new BigDecimal(lhs.getAttribute("order"))
                .compareTo(new BigDecimal(rhs.getAttribute("order")));
    }

    public void sortElements(List<? extends Element2> list) {
        if (hasValidOrder(list)) {
            Collections.sort(list, this);
        }
        // Numbering runs after any sort, so orders 3 and 1 become sortOrder 1 and 0.
        for (Integer i = 0; i < list.size(); i++) {
            Element2 element = list.get(i);
            element.setSortOrder(i);
        }
        // Each group's children are checked and sorted on their own.
        for (Element2 element : list) {
            if (element.isGroup()) {
                GroupElement groupElement = (GroupElement) element;
                sortElements(groupElement.getElements());
            }
        }
    }
}
