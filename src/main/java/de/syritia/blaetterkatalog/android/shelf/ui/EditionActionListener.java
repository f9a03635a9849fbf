package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

/**
 * Listener for the actions that can happen on an edition cover.
 */
public interface EditionActionListener {

    /**
     * Called when the user wants to open an edition.
     * @param element the edition that should be opened.
     */
    void onOpen(Element2 element);

    /**
     * Called when the user wants to download an edition.
     * @param element the edition that should be downloaded.
     */
    void onDownload(Element2 element);

    /**
     * Called when the user wants to delete an edition.
     * @param element the edition that should be deleted.
     */
    void onDelete(Element2 element);

    /**
     * Called when the user wants to share an edition.
     * @param element the edition that should be shared.
     */
    void onShare(Element2 element);

    /**
     * Called when the user wants to see information on an edition.
     * @param element the edition concerned.
     */
    void onInfo(Element2 element);

}
