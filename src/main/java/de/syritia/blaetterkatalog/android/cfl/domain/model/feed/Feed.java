/*
 * Represents a catalog section as an id plus a title, a description, a link and an
 * insertion-ordered set of channels. Instances come only from create, which requires a non-null
 * id. The link is not set by create and must be set afterwards with setLink.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.feed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Feed {

    /**
     * LinkedHashSet keeps channels in the order they were added and drops any entry equal to one
     * already present.
     */
    private final Set<Channel> items = new LinkedHashSet<>();
    private final String id;
    private String title;
    private String description;
    private String link;

    private Feed(final String id) {
        if (id == null) {
            throw new IllegalArgumentException("Identifier for section should never be null.");
        }
        this.id = id;
    }

    public static Feed create(final String id, final String title, final String description, final List<Channel> items) {
        Feed feed = new Feed(id);
        feed.title = title;
        feed.description = description;
        // A null list leaves the channel set empty.
        if (items != null) {
            feed.getItems().clear();
            feed.getItems().addAll(items);
        }
        return feed;
    }

    public String getDescription() {
        return description;
    }

    public Set<Channel> getItems() {
        return items;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
