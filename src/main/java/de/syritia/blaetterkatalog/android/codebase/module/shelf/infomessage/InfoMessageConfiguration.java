/*
 * Gson model for the configuration block: a version number that InfoMessageChecker compares with
 * the last shown one, plus the dialog title.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

public final class InfoMessageConfiguration {
    @SerializedName("version")
    private int version;

    @SerializedName("title")
    private String title;

    public final int getVersion() {
        return this.version;
    }

    public final String getTitle() {
        return this.title;
    }
}
