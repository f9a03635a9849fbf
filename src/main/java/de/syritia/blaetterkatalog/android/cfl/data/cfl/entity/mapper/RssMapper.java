/*
 * Builds the string-to-string property map for a catalog from its "mappings" entries. It then
 * adds, for a fixed set of feed field names that were not configured, an entry mapping the name to
 * itself. ConfigurationMapper calls toMap when mappings exist and createDefaults otherwise, so
 * both paths carry the same default keys.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.MappingEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Section;

import java.util.HashMap;
import java.util.List;

public class RssMapper {

    /**
     * Reuses the Section model as a key/value pair: the key goes into the id and the value into
     * the title, which toMap reads back through getId and getTitle. Returns null for a null
     * entity.
     */
    public Section toPair(MappingEntity mappingEntity) {
        Section pair = null;
        if (mappingEntity != null) {
            pair = Section.create(mappingEntity.getKey(), mappingEntity.getValue());
        }
        return pair;
    }

    /**
     * Used when the catalog has no mappings array. The result holds only the defaults, for example
     * "title" mapped to "title".
     */
    public HashMap<String, String> createDefaults() {

        HashMap<String, String> properties = new HashMap<>();
        addDefaults(properties);
        return properties;
    }

    /**
     * When a key appears twice, the later entry wins because HashMap.put replaces. Configured
     * values survive the defaults: a mapping from title to headline keeps "headline", while "link"
     * still gets "link".
     */
    public HashMap<String, String> toMap(List<MappingEntity> mappingEntities) {
        HashMap<String, String> properties = new HashMap<>();
        for (MappingEntity mappingEntity : mappingEntities) {
            Section section = toPair(mappingEntity);
            properties.put(section.getId(), section.getTitle());
        }

        addDefaults(properties);

        return properties;
    }

    // Every key without a configured mapping maps to itself.
    private void addDefaults(HashMap<String, String> properties) {
        // A key is filled when get returns null, which covers both an absent key and a key
        // configured with a null value. A configured empty string is kept.
        if (properties.get("title") == null) {
            properties.put("title", "title");
        }

        if (properties.get("link") == null) {
            properties.put("link", "link");
        }

        if (properties.get("description") == null) {
            properties.put("description", "description");
        }

        if (properties.get("author") == null) {
            properties.put("author", "author");
        }

        if (properties.get("images") == null) {
            properties.put("images", "images");
        }

        if (properties.get("image") == null) {
            properties.put("image", "image");
        }

        if (properties.get("image-link") == null) {
            properties.put("image-link", "image-link");
        }

        if (properties.get("image-caption") == null) {
            properties.put("image-caption", "image-caption");
        }

        if (properties.get("image-copyright") == null) {
            properties.put("image-copyright", "image-copyright");
        }

        if (properties.get("creator") == null) {
            properties.put("creator", "creator");
        }
        if (properties.get("dc") == null) {
            properties.put("dc", "dc");
        }
        if (properties.get("category") == null) {
            properties.put("category", "category");
        }
        if (properties.get("comments") == null) {
            properties.put("comments", "comments");
        }
        if (properties.get("enclosure") == null) {
            properties.put("enclosure", "enclosure");
        }
        if (properties.get("guid") == null) {
            properties.put("guid", "guid");
        }
        // Keys match exactly and by case, so a mapping for "PubDate" does not stop "pubDate" from
        // being added.
        if (properties.get("pubDate") == null) {
            properties.put("pubDate", "pubDate");
        }
        if (properties.get("source") == null) {
            properties.put("source", "source");
        }
        if (properties.get("encoded") == null) {
            properties.put("encoded", "encoded");
        }
        if (properties.get("content") == null) {
            properties.put("content", "content");
        }

    }
}
