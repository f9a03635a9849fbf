/*
 * Holds a catalog issue in one of two shapes. The simple shape comes from create and carries
 * index, subtitle and count. The full shape comes from createFull and carries visibility, feed
 * type and date. copy uses isSimple to choose the shape and rebuilds the matching kind, always
 * carrying over the read flag, and a full copy also gets a basic copy of its parent. Equality
 * compares identifiers only.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import java.util.Date;

public class Issue {
    private final String id;
    private final int index;
    private final FeedType type;
    private final Date date;
    private final int count;
    private String title;
    private String subtitle;
    private Issue parent;
    private boolean visible;
    private boolean read;

    /**
     * Simple shape: type, date and parent start null, while visible and read start true.
     */
    private Issue(final String id, final String title, final int index, final String subtitle, final int count) {
        this.id = id;
        this.title = title;
        this.index = index;
        this.subtitle = subtitle;
        this.count = count;
        this.visible = true;
        this.type = null;
        this.date = null;
        this.parent = null;
        this.read = true;
    }

    /**
     * Full shape: index and count are 0, subtitle stays null, parent is null and read starts true.
     */
    private Issue(final String id, final boolean visible, final String title, final FeedType type, final Date date) {
        this.id = id;
        this.index = 0;
        this.visible = visible;
        this.title = title;
        this.type = type;
        this.date = date;
        this.count = 0;
        this.parent = null;
        this.read = true;
    }

    /**
     * Example: an issue with type FEED_ATOM goes to copyDeep, and one with no type and no parent
     * goes to copyBasic. A null argument fails isSimple, reaches copyDeep and comes back as null.
     */
    public static Issue copy(final Issue from) {
        if (isSimple(from)) {
            return copyBasic(from);
        } else {
            return copyDeep(from);
        }
    }

    private static Issue copyBasic(final Issue from) {
        if (from == null) {
            return null;
        }
        Issue to = create(from.getId(), from.getTitle(), from.getIndex(), from.getSubtitle(), from.getCount());
        to.setRead(from.isRead());
        return to;
    }

    /**
     * Rebuilds through createFull, so the source's index, subtitle and count are not carried over.
     * The parent is copied one level deep through copyBasic, so any type or parent of that parent
     * is not copied.
     */
    private static Issue copyDeep(final Issue from) {
        if (from == null) {
            return null;
        }
        Issue to = createFull(from.getId(), from.isVisible(), from.getTitle(), from.getType(), from.getDate());
        to.setParent(copyBasic(from.getParent()));
        to.setRead(from.isRead());
        return to;
    }

    public static Issue create(final String id, final String title, final int index, final String subtitle, final int count) {
        return new Issue(id, title, index, subtitle, count);
    }

    public static Issue createFull(final String uid, final boolean visible, final String title, final FeedType type, final Date date) {
        return new Issue(uid, visible, title, type, date);
    }

    /**
     * True only when the issue has no feed type and no parent, as issues built by create are until
     * setParent gives them one.
     */
    public static boolean isSimple(Issue issue) {
        return issue != null && issue.getType() == null && issue.getParent() == null;
    }

    @Override
    public boolean equals(Object o) {
        // The reference check comes first; otherwise this issue's id must be non-null, or equals
        // throws NullPointerException.
        return this == o || o instanceof Issue && getId().equals(((Issue) o).getId());
    }

    public int getIndex() {
        return index;
    }

    public FeedType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getId() {
        return id;
    }

    public Issue getParent() {
        return parent;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setParent(Issue parent) {
        this.parent = parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
