/*
 * Part of the stand-in phone: its DownloadManager's queries. A download just enqueued is pending, a query keeps the
 * downloads of the statuses it filters by, and its cursor moves to any row, as Android's does (Robolectric's cursor
 * ignores the status filter and moves forward only).
 */
package device;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@Implements(DownloadManager.class)
public class Downloads extends ShadowDownloadManager {

    // the numbers first (Robolectric's cursor gives the status as an int only), then the texts
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
            DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI};

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        try (Cursor all = super.query(query)) {
            while (all.moveToNext()) {
                if (statuses == null || (all.getInt(all.getColumnIndex(DownloadManager.COLUMN_STATUS)) & statuses) != 0) {
                    Object[] row = new Object[COLUMNS.length];
                    for (int i = 0; i < row.length; i++) {
                        int column = all.getColumnIndex(COLUMNS[i]);
                        row[i] = i < 3 ? (Object) all.getLong(column) : i < 5 ? (Object) all.getInt(column) : all.getString(column);
                    }
                    rows.addRow(row);
                }
            }
        }
        return rows;
    }
}
