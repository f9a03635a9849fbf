package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class NotEnoughSpaceAvailability extends BaseShelfItem {

    /**
     * There is no space on the device to store an additional publication.
     *
     * @param element {@link Element2}
     */
    public NotEnoughSpaceAvailability(Element2 element) {
        super(element);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public String getUrl() {
        return "notenoughspace";
    }
}
