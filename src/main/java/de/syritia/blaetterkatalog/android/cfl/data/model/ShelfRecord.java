/*
 * Persists a shelf's name, slug and description as a Realm object whose getters and setters
 * forward to realmGet and store methods. joinFields digests the slug and description, and copy
 * duplicates all three fields into a new instance.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import io.realm.RealmObject;

public class ShelfRecord extends RealmObject {
    private String name;
    private String slug;
    private String description;

    // hash over the null-safe concatenation of the given values
    public static String joinFields(String slug, String description) throws RuntimeException {
        return StringUtils.sha1(StringUtils.nullToEmpty(slug) +
                StringUtils.nullToEmpty(description));
    }

    public String getName() {
        return realmGetName();
    }

    public String getDescription() {
        return realmGetDescription();
    }

    public String getSlug() {
        return realmGetSlug();
    }

    public void setName(String name) {
        storeName(name);
    }

    public void setDescription(String description) {
        storeDescription(description);
    }

    public void setSlug(String slug) {
        storeSlug(slug);
    }

    /**
     * Builds a new unmanaged instance through the public setters, so the copy can be changed
     * without touching the original record.
     */
    public ShelfRecord copy(){
        ShelfRecord copy = new ShelfRecord();
        copy.setName(getName());
        copy.setDescription(getDescription());
        copy.setSlug(getSlug());
        return copy;
    }


    public String realmGetName() {
        return name;
    }

    public String realmGetDescription() {
        return description;
    }

    public String realmGetSlug() {
        return slug;
    }

    public void storeName(String name) {
        this.name = name;
    }

    public void storeDescription(String description) {
        this.description = description;
    }

    public void storeSlug(String slug) {
        this.slug = slug;
    }
}
