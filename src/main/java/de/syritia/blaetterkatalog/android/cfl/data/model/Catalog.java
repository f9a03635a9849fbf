/*
 * A Realm-stored catalog keyed by its title, holding text fields, a publish date, three single
 * nested objects (cover, thumbnail, preview) and five lists: sections, highlights, images, links
 * and tags. Setters and getters are plain field access. copy() builds a new Catalog by calling
 * each nested object's own copy() and by running one private helper per list. The result therefore
 * shares no list instances with the source, while strings and the Date are passed by reference.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Catalog extends RealmObject {

    public void setSections(RealmList<Section> sections) {
        this.sections = sections;
    }

    public void setHighlights(RealmList<PageMarkRecord> highlights) {
        this.highlights = highlights;
    }

    public void setImages(RealmList<Image> images) {
        this.images = images;
    }

    public void setLinks(RealmList<PageMarkRecord> links) {
        this.links = links;
    }

    public void setPreview(Link preview) {
        this.preview = preview;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(RealmList<ArchiveRecord> tags) {
        this.tags = tags;
    }

    public void setThumbnail(ShelfRecord thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCover(ShelfRecord cover) {
        this.cover = cover;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Any of these lists may still be null on a fresh object; the copy helpers below treat null as
     * an empty list.
     */
    private RealmList<Section> sections;
    private RealmList<PageMarkRecord> highlights;
    private RealmList<Image> images;
    private RealmList<PageMarkRecord> links;
    private Link preview;
    private String subtitle;
    /**
     * Title is the Realm primary key, so two catalogs with equal titles address one record; copy()
     * keeps the title unchanged, so a copy still addresses the source's record.
     */
    @PrimaryKey
    private String title;
    private RealmList<ArchiveRecord> tags;
    private ShelfRecord thumbnail;
    private String description;
    private ShelfRecord cover;
    private Date publishDate;

    /**
     * Fills a fresh list with Section.copy() of each element. A null source yields an empty list
     * rather than null: a catalog whose sections were never set copies to one whose getSections()
     * has size 0.
     */
    private RealmList<Section> copySections() {
        RealmList<Section> list = new RealmList<>();
        if (getSections() != null) {
            for (Section section : getSections()) {
                list.add(section.copy());
            }
        }
        return list;
    }

    /**
     * Same element-wise pattern as copySections; highlights and links both hold PageMarkRecord but
     * are copied into separate lists.
     */
    private RealmList<PageMarkRecord> copyHighlights() {
        RealmList<PageMarkRecord> list = new RealmList<>();
        if (getHighlights() != null) {
            for (PageMarkRecord record : getHighlights()) {
                list.add(record.copy());
            }
        }
        return list;
    }

    private RealmList<ArchiveRecord> copyTags() {
        RealmList<ArchiveRecord> list = new RealmList<>();
        if (getTags() != null) {
            for (ArchiveRecord record : getTags()) {
                list.add(record.copy());
            }
        }
        return list;
    }

    private RealmList<Image> copyImages() {
        RealmList<Image> list = new RealmList<>();
        if (getImages() != null) {
            for (Image image : getImages()) {
                list.add(image.copy());
            }
        }
        return list;
    }

    private RealmList<PageMarkRecord> copyLinks() {
        RealmList<PageMarkRecord> list = new RealmList<>();
        if (getLinks() != null) {
            for (PageMarkRecord record : getLinks()) {
                list.add(record.copy());
            }
        }
        return list;
    }

    /**
     * A new Catalog built with the constructor is not attached to any Realm. Nested objects are
     * copied only when non-null, so a null cover, preview or thumbnail stays null instead of
     * throwing. Every list field of the result is non-null because the helpers never return null.
     */
    public Catalog copy() {
        Catalog cat = new Catalog();

        cat.setTitle(getTitle());
        cat.setCover((getCover() == null) ? null : getCover().copy());
        // The same Date instance is shared, so mutating it through one catalog is visible through
        // the other.
        cat.setPublishDate(getPublishDate());
        cat.setSections(copySections());
        cat.setHighlights(copyHighlights());
        cat.setTags(copyTags());
        cat.setImages(copyImages());
        cat.setLinks(copyLinks());
        cat.setPreview((getPreview() == null) ? null : getPreview().copy());
        cat.setSubtitle(getSubtitle());
        cat.setThumbnail((getThumbnail() == null) ? null : getThumbnail().copy());
        cat.setDescription(getDescription());

        return cat;
    }

    public RealmList<Section> getSections() {
        return sections;
    }

    public RealmList<PageMarkRecord> getHighlights() {
        return highlights;
    }

    public RealmList<Image> getImages() {
        return images;
    }

    public RealmList<PageMarkRecord> getLinks() {
        return links;
    }

    public Link getPreview() {
        return preview;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<ArchiveRecord> getTags() {
        return tags;
    }

    public ShelfRecord getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public ShelfRecord getCover() {
        return cover;
    }

    public Date getPublishDate() {
        return publishDate;
    }
}
