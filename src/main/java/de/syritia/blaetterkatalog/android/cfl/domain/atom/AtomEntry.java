/*
 * Holds one Atom entry as mapped by Simple XML, plus a read flag kept only in memory. Parsing
 * fills the fields from child elements, and unknown children are ignored because the root is
 * non-strict. Every field starts with a non-null default, so an optional element missing from the
 * XML leaves an empty string, an empty AtomText or an empty list rather than null.
 * AtomArticleSummaryMapper and AtomSimpleEntryMapper read the id, title, summary, updated and read
 * values to build Issue and Source objects.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "entry", strict = false)
public class AtomEntry {

    /**
     * Required, so an entry without an id element fails to parse; the mappers use this value both
     * as the issue ID and as the source URL.
     */
    @Element(name = "id")
    private String id = "";

    // Read state kept locally; not mapped from the XML.
    private boolean isRead = false;

    /**
     * Required, like id and updated; AtomArticleSummaryMapper uses its text first when it picks
     * the issue text.
     */
    @Element(name = "title")
    private AtomText title = new AtomText();

    /**
     * Kept as the raw string; AtomArticleSummaryMapper parses it into the issue date and drops the
     * date if parsing fails.
     */
    @Element(name = "updated")
    private String updated = "";

    /**
     * Inline, so repeated author elements directly under entry are gathered with no wrapper
     * element.
     */
    @ElementList(inline = true, required = false)
    private List<AtomAuthor> authors = new ArrayList<>();

    @Element(name = "content", required = false)
    private AtomText content = new AtomText();

    @ElementList(inline = true, required = false)
    private List<AtomLink> links = new ArrayList<>();

    /**
     * AtomArticleSummaryMapper uses this text for the issue when the title text is empty.
     */
    @Element(name = "summary", required = false)
    private AtomText summary = new AtomText();

    @Element(name = "location", required = false)
    private AtomText location = new AtomText();

    @ElementList(inline = true, required = false)
    private List<AtomCategory> categories = new ArrayList<>();

    @ElementList(inline = true, name = "contributor", required = false)
    private List<AtomContributor> contributors = new ArrayList<>();

    @Element(name = "published", required = false)
    private String published = "";

    public List<AtomAuthor> getAuthors() {
        return authors;
    }

    public List<AtomCategory> getCategories() {
        return categories;
    }

    public List<AtomContributor> getContributors() {
        return contributors;
    }

    public String getId() {
        return id;
    }

    public List<AtomLink> getLinks() {
        return links;
    }

    public AtomText getLocation() { return location; }

    public AtomText getContent() {
        return content;
    }

    public AtomText getTitle() {
        return title;
    }

    public String getPublished() {
        return published;
    }

    public AtomText getSummary() {
        return summary;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAuthors(List<AtomAuthor> authors) {
        this.authors = authors;
    }

    public void setCategories(List<AtomCategory> categories) {
        this.categories = categories;
    }

    public void setContent(AtomText content) {
        this.content = content;
    }

    public void setContributors(List<AtomContributor> contributors) {
        this.contributors = contributors;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinks(List<AtomLink> links) {
        this.links = links;
    }

    public void setLocation(AtomText location) { this.location = location; }

    public void setPublished(String published) {
        this.published = published;
    }

    /**
     * Only setRead changes the read flag, because parsing never touches it.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSummary(AtomText summary) {
        this.summary = summary;
    }

    public void setTitle(AtomText title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
