/*
 * Models one issue as a Realm object keyed by its code: text fields, two dates, nested Contact,
 * Address and PageSize objects, and lists of Page2 pages and Reference entries. copy builds a deep
 * copy in which each nested object and each list element is rebuilt through its own copy method,
 * so changing the copy leaves the source's nested objects untouched. Section.copy calls this
 * method, and this method calls Page2.copy for every page, so one call walks down through every
 * page and what it holds.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Issue extends RealmObject {

    private String description;
    private String notes;
    private String catalogNumber;
    /**
     * Marks code as the Realm primary key, so it must be unique among stored Issue objects.
     */
    @PrimaryKey
    private String code;
    private String publisher;
    private String edition;
    private Date publishDate;
    private Date releaseDate;
    private String category;
    private Contact contact;
    private String summary;
    private String copyright;
    private String subtitle;
    private String headline;
    private String keywords;
    private String thumbnail;
    /**
     * Both lists start empty, yet their setters accept null, so the copy helpers check for null
     * before looping.
     */
    private RealmList<Page2> pages = new RealmList<>();
    private RealmList<Reference> references = new RealmList<>();
    private PageSize pageSize;
    private Address address;

    public Issue() {
    }

    /**
     * Copies each Reference in order into a new list; a null or empty source gives an empty list,
     * never null.
     */
    private RealmList<Reference> copyReferences() {
        RealmList<Reference> clones = new RealmList<>();
        if (getReferences() != null) {
            for (Reference r : getReferences()) {
                clones.add(r.copy());
            }
        }
        return clones;
    }

    /**
     * Works like copyReferences but for pages, calling Page2.copy on each, which in turn copies
     * that page's nested objects.
     */
    private RealmList<Page2> copyPages() {
        RealmList<Page2> clones = new RealmList<>();
        if (getPages() != null) {
            for (Page2 p : getPages()) {
                clones.add(p.copy());
            }
        }
        return clones;
    }

    public void setReferences(RealmList<Reference> references) {
        this.references = references;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(RealmList<Page2> pages) {
        this.pages = pages;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public RealmList<Reference> getReferences() {
        return references;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public Contact getContact() {
        return contact;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getSummary() {
        return summary;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCategory() {
        return category;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public PageSize getPageSize() {
        return pageSize;
    }

    public void setCatalogNumber(String catalogNumber) {
        this.catalogNumber = catalogNumber;
    }

    public RealmList<Page2> getPages() {
        return pages;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Creates a new Issue and fills every field; strings and Dates are passed along as the getters
     * return them, while nested objects and lists are rebuilt.
     */
    public Issue copy() {
        Issue c = new Issue();
        // The copy keeps the same primary key as its source, so it identifies the same record
        // rather than a new one.
        c.setCode(getCode());
        c.setDescription(getDescription());
        c.setThumbnail(getThumbnail());
        c.setSubtitle(getSubtitle());
        c.setEdition(getEdition());
        c.setHeadline(getHeadline());
        c.setSummary(getSummary());
        c.setPublisher(getPublisher());
        c.setCatalogNumber(getCatalogNumber());
        // No new Date is built here; the copy receives whatever Date instance the getter returns,
        // and the same holds for the release date.
        c.setPublishDate(getPublishDate());
        c.setReleaseDate(getReleaseDate());
        c.setReferences(copyReferences());
        c.setKeywords(getKeywords());
        c.setCategory(getCategory());
        // Contact, page size and address are copied only when present; a null field stays null in
        // the copy instead of raising a NullPointerException.
        c.setContact(getContact() != null ? getContact().copy() : null);
        c.setNotes(getNotes());
        c.setPageSize(getPageSize() != null ? getPageSize().copy() : null);
        c.setCopyright(getCopyright());
        c.setAddress(getAddress() != null ? getAddress().copy() : null);
        // Each page copy deep-copies that page's group, links, version, setting and metadata, so
        // this step does most of the work for an issue with many pages.
        c.setPages(copyPages());
        return c;
    }

    public Address getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return notes;
    }

    public String getCatalogNumber() {
        return catalogNumber;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getEdition() {
        return edition;
    }

    public String getPublisher() {
        return publisher;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public String getCopyright() {
        return copyright;
    }
}
