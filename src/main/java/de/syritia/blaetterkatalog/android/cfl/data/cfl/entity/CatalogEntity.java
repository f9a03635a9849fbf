/*
 * Gson target for the catalog JSON root. Its "sections" and "mappings" arrays land here as raw
 * arrays, which stay null when the key is absent. ConfigurationMapper checks for that before
 * mapping them.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity;

import com.google.gson.annotations.SerializedName;

public class CatalogEntity {

    @SerializedName("sections")
    private SectionEntity[] sectionEntities;
    @SerializedName("mappings")
    private MappingEntity[] mappingEntities;

    public SectionEntity[] getSectionEntities() {
        return sectionEntities;
    }

    public MappingEntity[] getMappingEntities() {
        return mappingEntities;
    }
}
