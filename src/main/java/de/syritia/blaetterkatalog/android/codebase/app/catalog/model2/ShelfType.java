/*
 * Named, selectable shelf category whose string form prefixes the inherited fields with ShelfType.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class ShelfType extends SelectableItem {


    @Override
    public String toString() {
        return "ShelfType{" + super.toString();
    }
}
