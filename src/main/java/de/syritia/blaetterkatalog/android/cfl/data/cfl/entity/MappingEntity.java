/*
 * Holds one key/value pair from the catalog's "mappings" array; RssMapper copies each pair into
 * its property map.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity;

public class MappingEntity {

    private String key = "";
    private String value = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
