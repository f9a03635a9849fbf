/*
 * Shelf item for an element's catalog download that is always cancelable and always returns null
 * as its URL.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class CatalogDownloadTask extends BaseShelfItem {

    public CatalogDownloadTask(Element2 element) {
        super(element);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public String getUrl() {
        return null;
    }

}
