/*
 * Contract for stopping one download or several, optionally without notice, and for deleting an
 * element's download.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public interface DownloadActions {

    void stop(Element2 element, Boolean silent);

    void delete(Element2 element);

    void stopAll(List<Element2> elements, Boolean silent);

}
