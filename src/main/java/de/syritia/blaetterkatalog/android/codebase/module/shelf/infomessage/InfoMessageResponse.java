/*
 * Gson root of the info-message JSON, holding the configuration and the list of messages; the
 * checker reads only the first message, and a field absent from the JSON stays null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class InfoMessageResponse {
    @SerializedName("configuration")
    private InfoMessageConfiguration configuration;

    @SerializedName("messages")
    private List<InfoMessageItem> messages;

    public final InfoMessageConfiguration getConfiguration() {
        return this.configuration;
    }

    public final List<InfoMessageItem> getMessages() {
        return this.messages;
    }
}
