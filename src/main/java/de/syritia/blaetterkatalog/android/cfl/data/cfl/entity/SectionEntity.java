/*
 * Gson target for one catalog section. It holds identifier, title, color and icon strings, each
 * starting as empty, plus its datasources. SectionMapper turns the section into a Feed of
 * Channels.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionEntity {

    private String identifier = "";
    private String title = "";
    private String color = "";
    private String icon = "";

    @SerializedName("datasources")
    private DatasourceEntity[] datasourcesInternal;

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    /**
     * Follows the same null rule as DatasourceEntity.getModifiers: an absent "datasources" array
     * yields an empty list, never null.
     */
    public List<DatasourceEntity> getDatasources() {
        return datasourcesInternal == null ? new ArrayList<DatasourceEntity>(0) : Arrays.asList(datasourcesInternal);
    }

    public String getIcon() {
        return icon;
    }
}
