/*
 * Reload step that silently stops every download left in REQUESTED, DOWNLOADING or EXTRACTING and
 * resets each such element. It then clears that element's leftovers through DownloadActions. As an
 * OrderedItem it has rank 4, and compareTo compares by rank alone.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;

/**
 * Corrects download status of all elements:
 * REQUESTED
 * DOWNLOADING
 * EXTRACTING
 * postponing a planed download
 * download is still in progress
 * or catalog is being extacted
 * to DOWNLOADED when an update is available
 * otherwise ONLINE
 * the delete is called to get rid of
 * the left over
 */
public class CorrectDownloadStatusTask implements OrderedItem {

    private final ElementRepository elementRepository;
    private final DownloadActions downloadActions;

    public CorrectDownloadStatusTask(ElementRepository elementRepository, DownloadActions downloadActions) {
        this.elementRepository = elementRepository;
        this.downloadActions = downloadActions;
    }

    @Override
    public void reload() {
        // The three lists are joined in this order without de-duplication, so an element returned
        // under two statuses would be handled twice.
        List<Element2> requestedElements = elementRepository.getElementsByStatus(DownloadStatus.REQUESTED);
        List<Element2> downloadingElements = elementRepository.getElementsByStatus(DownloadStatus.DOWNLOADING);
        List<Element2> extractingElements = elementRepository.getElementsByStatus(DownloadStatus.EXTRACTING);
        List<Element2> elements = new ArrayList<>();
        elements.addAll(requestedElements);
        elements.addAll(downloadingElements);
        elements.addAll(extractingElements);
        // All downloads are stopped silently before any element is changed, so none keeps running
        // while it is reset; an empty list still reaches stopAll.
        downloadActions.stopAll(elements, true);
        for (Element2 element : elements) {
            if (element.isUpdateAvailable()) {
                element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                element.setDownloadStatus(DownloadStatus.ONLINE);
            }
            // The id is cleared to 0 before the element goes to the repository, so the stored
            // element no longer carries its old download id.
            element.setDownloadId(0L);
            elementRepository.download(element, null, false);

            // Delete runs last, after the new status and id have been handed to the repository.
            downloadActions.delete(element);
        }
    }

    @Override
    public int compareTo(OrderedItem o) {
        return Integer.valueOf(getRank()).compareTo(o.getRank());
    }

    @Override
    public String getLabel() {
        return "correction of download status";
    }

    @Override
    public int getRank() {
        return 4;
    }
}
