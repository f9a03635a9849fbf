/*
 * Gson target for one datasource of a section: an identifier, a type name that DatasourceMapper
 * resolves to a FeedType, and an optional list of modifiers.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatasourceEntity {

    private String identifier = "";
    private String type = "";
    @SerializedName("modifiers")
    private ModifierEntity[] modifiersInternal;

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Never returns null. A missing "modifiers" array gives an empty list; otherwise it returns a
     * fixed-size list view backed by the array.
     */
    public List<ModifierEntity> getModifiers() {
        return modifiersInternal == null ? new ArrayList<ModifierEntity>(0) : Arrays.asList(modifiersInternal);
    }

    public String getType() {
        return type;
    }
}
