/*
 * An immutable event value tying an element to its download progress and byte counts. The
 * constructor does not check that progress agrees with bytesDownloaded and totalBytes, so callers
 * must keep them consistent.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public final class DownloadProgress {

    private final Element2 element;
    private final float progress;
    private final long bytesDownloaded;
    private final long totalBytes;

    public DownloadProgress(Element2 element,
                            float progress,
                            long bytesDownloaded,
                            long totalBytes) {
        this.element = element;
        this.progress = progress;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
    }

    public final long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public final Element2 getElement() {
        return element;
    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final float getProgress() {
        return progress;
    }
}
