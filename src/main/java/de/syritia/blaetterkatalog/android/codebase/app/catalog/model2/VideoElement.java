/*
 * Video element that reports type VIDEO and prefixes the superclass toString.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class VideoElement extends Element2 {
    @Override
    public ElementType getType() {
        return ElementType.VIDEO;
    }

    @Override
    public String toString() {
        return "ElementVideo{ " + super.toString();
    }
}
