/*
 * Describes one element's download: its URL and whether it may be canceled.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public interface DownloadRequest {

    boolean isCancelable();

    String getUrl();

    Element2 getElement();
}
