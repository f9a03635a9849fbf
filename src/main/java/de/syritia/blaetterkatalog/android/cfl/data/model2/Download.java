/*
 * Describes one downloadable file by its URL, MIME type, local path and checksum; Group holds a
 * list of these and duplicates each one through copy when a group is copied.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class Download extends RealmObject {

    private String url;
    private String mimeType;
    private String localPath;
    private String checksum;

    public Download() {
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Returns a new Download whose four fields equal this one's, sharing nothing but the immutable
     * strings.
     */
    public Download copy() {
        Download d = new Download();
        d.setUrl(getUrl());
        d.setMimeType(getMimeType());
        d.setLocalPath(getLocalPath());
        d.setChecksum(getChecksum());
        return d;
    }
}
