/*
 * Image gallery element that fixes its type to IMAGEGALLERY and prefixes the superclass toString.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class ImageGalleryElement extends Element2 {
    @Override
    public ElementType getType() {
        return ElementType.IMAGEGALLERY;
    }

    @Override
    public String toString() {
        return "Imagegallery{ " + super.toString();
    }
}
