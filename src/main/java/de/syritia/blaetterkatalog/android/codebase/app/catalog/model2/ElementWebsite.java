/*
 * Element2 subtype that reports the WEBSITE element type and prefixes the inherited string form
 * with its own tag.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class ElementWebsite extends Element2 {

    @Override
    public ElementType getType() {
        return ElementType.WEBSITE;
    }

    @Override
    public String toString() {
        return "ElementWebsite{ " + super.toString();
    }
}
