/*
 * Wraps an element together with a mutable enabled flag that starts as true. Equality and hash
 * code depend on the element alone, so two items for equal elements match even when their enabled
 * flags differ, and a null element equals only another null element.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class ElementItem {
    private Element2 element;
    private Boolean enabled = true;

    public ElementItem(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ElementItem)) return false;

        ElementItem that = (ElementItem) o;

        return element != null ? element.equals(that.element) : that.element == null;
    }

    @Override
    public int hashCode() {
        return element != null ? element.hashCode() : 0;
    }
}
