/*
 * A shelf item for an element whose edition availability is unknown. It is not cancellable,
 * reports no URL, and only subclasses or package code can construct it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class UnknownEditionAvailability extends BaseShelfItem {

    protected UnknownEditionAvailability(Element2 element2) {
        super(element2);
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
