/*
 * Holds a section's id and title. create is the only way to build one; it rejects a null id with
 * IllegalArgumentException, while the title may be null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.feed;

public final class Section {

    private String id;
    private String title;

    private Section(final String id) {
        if (id == null) {
            throw new IllegalArgumentException("Identifier for section should never be null.");
        }
        this.id = id;
    }

    public static Section create(final String id, final String title) {
        Section section = new Section(id);
        section.title = title;
        return section;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
