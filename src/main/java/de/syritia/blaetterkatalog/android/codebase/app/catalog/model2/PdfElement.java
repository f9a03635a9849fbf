/*
 * PDF element that reports type PDF and prefixes the superclass toString.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class PdfElement extends Element2 {
    @Override
    public ElementType getType() {
        return ElementType.PDF;
    }

    @Override
    public String toString() {
        return "ElementPdf{ " + super.toString();
    }
}
