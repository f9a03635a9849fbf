/*
 * View contract for the download UI states; requestDownload returns a DownloadRequest through the
 * nested RequestCallback.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public interface DownloadView {

    void showStart();

    void requestDownload(Element2 element, RequestCallback callback);

    void showElement(Element2 element);

    void showError();

    void hide();

    interface RequestCallback {
        void onRequest(DownloadRequest downloadRequest);

    }

}
