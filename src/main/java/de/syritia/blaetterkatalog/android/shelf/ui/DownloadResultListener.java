/*
 * Handles a download view's request. A cancelable request posts a pause event on the Otto bus. Any
 * other request shows a translated error toast when a URL is present, resets the element's
 * download status and posts a start event. The bus, translator and context are fixed at
 * construction and shared by every request.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.widget.Toast;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRequest;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadPause;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart;

public class DownloadResultListener implements DownloadView.RequestCallback {

    private final Bus bus;
    private final StringLookup translator;
    private final Context context;

    public DownloadResultListener(Context context, StringLookup translator, Bus bus) {
        this.context = context;
        this.translator = translator;
        this.bus = bus;
    }

    private boolean isBookId(String id) {
        return id.startsWith("bk");
    }

    @Override
    public void onRequest(DownloadRequest downloadRequest) {
        if (downloadRequest.isCancelable()) {
            bus.post(new ElementDownloadPause(downloadRequest.getElement()));
        } else {
            String url = downloadRequest.getUrl();
            if (url != null) {
                // The lookup key is the prefix, then ".error.", then the URL itself, so url "bk12"
                // looks up "bkbo.error.bk12" and url "x" looks up "http.error.x".
                String key = isBookId(url) ? "bkbo" : "http";
                Toast.makeText(context, translator.getTextByKey(key + ".error." + url), Toast.LENGTH_SHORT).show();
            }
            // The status is set before the start event is posted, so subscribers receive an
            // element already marked DOWNLOADED or ONLINE.
            if (downloadRequest.getElement().isAvailableOffline()) {
                downloadRequest.getElement().setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                downloadRequest.getElement().setDownloadStatus(DownloadStatus.ONLINE);
            }
            bus.post(new ElementDownloadStart(downloadRequest.getElement()));
        }
    }
}
