/*
 * An edition availability shelf item that cannot be cancelled and has no download URL, since
 * getUrl returns null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class DefaultEditionAvailability extends BaseShelfItem {

    public DefaultEditionAvailability(Element2 element) {
        super(element);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
