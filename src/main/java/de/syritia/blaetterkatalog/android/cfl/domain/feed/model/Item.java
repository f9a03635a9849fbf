/*
 * Simple XML mapping of an RSS item element: its text fields, nested category, enclosure, guid,
 * image list and source objects, and a read flag kept only in memory. getUniqueId derives a hashed
 * identifier from the guid text or, failing that, from title, description and link.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item {

    @Element(required = false)
    private String author;
    @ElementList(inline = true, required = false, entry = "category")
    private List<Category> categories;
    @Element(required = false)
    private String comments;
    /**
     * Matched as a content element in the given namespace URI rather than as a plain content
     * element.
     */
    @Element(required = false)
    @Namespace(prefix = "content", reference = "http://purl.org/rss/1.0/modules/content/")
    private String content;
    @Element(required = false)
    private String description;
    @Element(required = false)
    private Enclosure enclosure;
    @Element(required = false)
    private Guid guid;
    @Element(required = false)
    private FeedImageList images;
    @Element(required = false)
    private String link;
    @Element(required = false)
    private String location;
    @Element(name = "pubDate", required = false)
    private String pubDate;
    @Element(required = false)
    private FeedSource source;
    @Element(required = false)
    private String title;
    /**
     * Carries no annotation, so parsing never sets it; it starts false and changes only through
     * setRead.
     */
    private boolean isRead = false;

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Only categories is pre-filled with an empty list; every other reference field stays null
     * until parsed or set.
     */
    public Item() {
        this.categories = new ArrayList<>();
    }

    public void setSource(FeedSource source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
	 * Get the unique id of the item.
     *
	 * @return The unique id.
     */
    public String getUniqueId() {
        String rawValue;

        // Uses the guid text when a guid exists and StringUtils.isNotEmpty accepts its text; that
        // text is then hashed as it is.
        if (getGuid() != null && StringUtils.isNotEmpty(getGuid().getText())) {
        	rawValue = getGuid().getText();
        } else {
            // Joins title, description and link in that order, with null parts as empty strings.
            // For example, title "News", no description and link "/a" hash "News/a". Because no
            // separator is used, title "News/a" with no link gives the same id.
            rawValue = "";
            rawValue += StringUtils.nullToEmpty(getTitle());
            rawValue += StringUtils.nullToEmpty(getDescription());
            rawValue += StringUtils.nullToEmpty(getLink());
        }
        // Only the StringUtils.hash result is returned, never the raw value itself.
        return StringUtils.hash(rawValue);
    }

    public String getAuthor() {
        return author;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public Enclosure getEnclosure() {
        return enclosure;
    }

    public Guid getGuid() {
        return guid;
    }

    public FeedImageList getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getLocation() {
        return location;
    }

    public String getPubDate() {
        return pubDate;
    }

    public FeedSource getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reflects only the in-memory flag set through setRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnclosure(Enclosure enclosure) {
        this.enclosure = enclosure;
    }

    public void setGuid(Guid guid) {
        this.guid = guid;
    }

    public void setImages(FeedImageList images) {
        this.images = images;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
