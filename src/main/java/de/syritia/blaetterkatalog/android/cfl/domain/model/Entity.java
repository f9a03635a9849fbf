/*
 * Base for domain objects with a fixed identifier and a changeable title. Subclasses pass both
 * through the package-private constructor, and two entities are equal when their identifiers are
 * equal.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model;

public abstract class Entity {

    private final String id;
    private Boolean visible;
    private String title;

    Entity(final String title, final String id) {
        this.title = title;
        this.id = id;
        this.visible = Boolean.TRUE;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Entity)) {
            return false;
        }
        return getId().equals(((Entity) obj).getId());
    }
}
