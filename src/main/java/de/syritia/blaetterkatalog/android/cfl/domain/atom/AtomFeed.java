/*
 * Holds a whole Atom feed document as mapped by Simple XML: the feed metadata plus one AtomEntry
 * for each repeated entry element. The root is non-strict, so unknown elements are skipped. The
 * id, title and updated elements are required. Everything else is optional and starts with an
 * empty default; id has none and stays null until it is parsed or set.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "feed", strict = false)
public class AtomFeed {

    /**
     * No default here, unlike every other field, so a feed built in code returns null from getId
     * until setId is called.
     */
    @Element(name = "id")
    private String id;

    @Element(name = "title")
    private AtomText title = new AtomText();

    @Element(name = "updated")
    private String updated = "";

    /**
     * Each entry element directly under feed becomes one AtomEntry here; a feed without entries
     * leaves the list empty rather than null.
     */
    @ElementList(inline = true, required = false)
    private List<AtomEntry> entries = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomAuthor> authors = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomLink> links = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomCategory> categories = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomContributor> contributors = new ArrayList<>();

    /**
     * With no name given, the element name comes from the field name, so the generator element is
     * mapped onto SettingsDomain.
     */
    @Element(required = false)
    private SettingsDomain generator = new SettingsDomain();

    @Element(name = "icon", required = false)
    private String icon = "";

    @Element(name = "rights", required = false)
    private AtomText rights = new AtomText();

    /**
     * Read as plain text, unlike rights and title, which are mapped as AtomText.
     */
    @Element(name = "subtitle", required = false)
    private String subtitle = "";

    public List<AtomAuthor> getAuthors() {
        return authors;
    }

    public List<AtomCategory> getCategories() {
        return categories;
    }

    public List<AtomContributor> getContributors() {
        return contributors;
    }

    /**
     * Returns the field itself rather than a copy, so callers that change the list change the
     * feed.
     */
    public List<AtomEntry> getEntries() {
        return entries;
    }

    public SettingsDomain getGenerator() {
        return generator;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public List<AtomLink> getLinks() {
        return links;
    }

    public AtomText getRights() {
        return rights;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public AtomText getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public void setAuthors(List<AtomAuthor> authors) {
        this.authors = authors;
    }

    public void setCategories(List<AtomCategory> categories) {
        this.categories = categories;
    }

    public void setContributors(List<AtomContributor> contributors) {
        this.contributors = contributors;
    }

    public void setEntries(List<AtomEntry> entries) {
        this.entries = entries;
    }

    public void setGenerator(SettingsDomain generator) {
        this.generator = generator;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinks(List<AtomLink> links) {
        this.links = links;
    }

    public void setRights(AtomText rights) {
        this.rights = rights;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(AtomText title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
