/*
 * Gson model for one message: its id, which must equal the app's version string, and the text
 * shown in the dialog.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

public final class InfoMessageItem {
    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    public final String getId() {
        return this.id;
    }

    public final String getText() {
        return this.text;
    }
}
