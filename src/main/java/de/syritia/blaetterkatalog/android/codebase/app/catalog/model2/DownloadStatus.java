/*
 * States an element's download can be in.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public enum DownloadStatus {
    ONLINE, DOWNLOADED, DOWNLOADING, EXTRACTING,REQUESTED;

    /**
     * Matches names case-sensitively; null or any unknown name falls back to ONLINE instead of
     * throwing as valueOf would.
     */
    public static DownloadStatus fromName(String name) {

        for (DownloadStatus downloadStatus : DownloadStatus.values()) {
            if (downloadStatus.name().equals(name)) {
                return downloadStatus;
            }
        }

        return ONLINE;
    }
}
