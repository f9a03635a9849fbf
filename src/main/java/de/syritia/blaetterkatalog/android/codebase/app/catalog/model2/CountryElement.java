/*
 * Country item that only adds a prefixed toString on top of SelectableItem.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class CountryElement extends SelectableItem {

    @Override
    public String toString() {
        return "Country{ " + super.toString();
    }
}
