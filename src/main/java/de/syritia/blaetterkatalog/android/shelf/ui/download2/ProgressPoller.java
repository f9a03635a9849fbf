/*
 * Polls DownloadManager on its own thread for the element's download row and posts
 * DownloadProgress events to the bus. Polling ends once the row leaves the pending or running
 * state or is no longer found.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.database.Cursor;

import com.squareup.otto.Bus;

import java.math.BigDecimal;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.element.DownloadProgress;
import timber.log.Timber;

public class ProgressPoller implements Runnable {

    private final Element2 element;
    private final DownloadManager downloadManager;
    private final Bus eventBus;
    /**
     * Byte count of the last event posted; used to skip events when a poll shows no new bytes.
     */
    private long lastBytes = 0;

    public ProgressPoller(Element2 element, DownloadManager downloadManager, Bus eventBus) {

        this.element = element;
        this.downloadManager = downloadManager;
        this.eventBus = eventBus;
    }

    @SuppressLint("Range")
    private Boolean pollProgress(Cursor cursor) {
        // An empty cursor means no row matches the download id, and polling ends.
        if (cursor.moveToFirst()) {
            long total_bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long current_bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Any status other than pending or running, paused included, stops the loop.
            if (status != DownloadManager.STATUS_PENDING && status != DownloadManager.STATUS_RUNNING) {
                return false;
            } else {
                reportProgress(current_bytes, total_bytes);
                try {
                    // Waits 100 ms between queries; if interrupted, it only logs a warning and
                    // polling goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Timber.w(e, "Could not sleep long enough");
                }
                return true;
            }
        }
        return false;
    }

    private void reportProgress(long current_bytes, long total_bytes) {
        // A total of zero or less means the size is not yet known, so nothing is posted; for
        // example, 512 of 2048 bytes gives 0.25, rounded half-up to six places.
        if (total_bytes > 0 && current_bytes != lastBytes) {
            lastBytes = current_bytes;
            float progress = new BigDecimal(current_bytes)
                    .divide(new BigDecimal(total_bytes), 6, BigDecimal.ROUND_HALF_UP).floatValue();

            eventBus.post(
                    new DownloadProgress(element, progress, current_bytes, total_bytes));
        }
    }

    @Override
    public void run() {
        DownloadManager.Query q = new DownloadManager.Query();
        // The download id is read once, so later changes to the element's id do not reach this
        // poller.
        q.setFilterById(element.getDownloadId());
        Boolean cont = true;
        while (cont) {
            Cursor cur = downloadManager.query(q);
            cont = pollProgress(cur);
            cur.close();
        }
    }
}
