package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

public final class InfoMessageItem {
    @SerializedName("id")
    private String id;

    public final String getId() {
        return this.id;
    }
}
