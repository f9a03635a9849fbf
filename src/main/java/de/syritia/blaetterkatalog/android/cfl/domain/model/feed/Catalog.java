/*
 * Holds catalog-wide string properties and an ordered list of section feeds. The setters copy the
 * given entries into the catalog's own collections, so later changes to the argument do not reach
 * the catalog. The getters return those live collections, so callers can change them directly.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Catalog {

    private final HashMap<String, String> properties = new HashMap<>();
    private final List<Feed> sections = new ArrayList<>();

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public List<Feed> getSections() {
        return sections;
    }

    public void setProperties(final HashMap<String, String> properties) {
        this.properties.clear();
        this.properties.putAll(properties);
    }

    public void setSections(final List<Feed> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
    }
}
