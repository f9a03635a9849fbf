/*
 * A Realm-stored catalog section keyed by name, holding a visibility flag, two dates, four
 * ShelfRecord slots (shelf, header, footer, thumbnail) and lists of page marks, highlights, images
 * and archives. Catalog.copy() calls copy() here once per section. copy() mirrors Catalog's
 * approach: nested records are copied through their own copy() when present, and each list is
 * rebuilt element by element. The copy shares no list instance with the source.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Section extends RealmObject {

    public void setPageMarks(RealmList<PageMarkRecord> pageMarks) {
        this.pageMarks = pageMarks;
    }

    public void setImages(RealmList<Image> images) {
        this.images = images;
    }

    public void setShelf(ShelfRecord shelf) {
        this.shelf = shelf;
    }

    public void setHighlights(RealmList<PageMarkRecord> highlights) {
        this.highlights = highlights;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArchives(RealmList<ArchiveRecord> archives) {
        this.archives = archives;
    }

    public void setFooter(ShelfRecord footer) {
        this.footer = footer;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHeader(ShelfRecord header) {
        this.header = header;
    }

    public void setThumbnail(ShelfRecord thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    private RealmList<PageMarkRecord> pageMarks;
    private RealmList<Image> images;
    private ShelfRecord shelf;
    private RealmList<PageMarkRecord> highlights;
    /**
     * Name is the primary key, so sections with equal names address the same Realm record; copy()
     * keeps the name unchanged.
     */
    @PrimaryKey
    private String name;
    private RealmList<ArchiveRecord> archives;
    private ShelfRecord footer;
    private Date date;
    private boolean visible;
    private ShelfRecord header;
    private ShelfRecord thumbnail;
    private Date publishDate;


    /**
     * Builds a new list from PageMarkRecord.copy() of each page mark; a null source gives an empty
     * list, so a copied section never has null lists.
     */
    private RealmList<PageMarkRecord> copyPageMarks() {
        RealmList<PageMarkRecord> list = new RealmList<>();
        if (getPageMarks() != null) {
            for (PageMarkRecord record : getPageMarks()) {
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

    /**
     * pageMarks and highlights are separate lists of the same record type and are copied
     * independently, so editing one list in the copy leaves the other untouched.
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

    private RealmList<ArchiveRecord> copyArchives() {
        RealmList<ArchiveRecord> list = new RealmList<>();
        if (getArchives() != null) {
            for (ArchiveRecord record : getArchives()) {
                list.add(record.copy());
            }
        }
        return list;
    }

    /**
     * Each ShelfRecord slot is copied only if non-null, so a section without a header or footer
     * copies to one with null there instead of failing.
     */
    public Section copy() {
        Section section = new Section();

        section.setName(getName());
        section.setThumbnail((getThumbnail() == null) ? null : getThumbnail().copy());
        // Both Date fields are shared by reference with the source, not duplicated.
        section.setPublishDate(getPublishDate());
        section.setPageMarks(copyPageMarks());
        section.setShelf((getShelf() == null) ? null : getShelf().copy());
        section.setArchives(copyArchives());
        section.setHeader((getHeader() == null) ? null : getHeader().copy());
        section.setFooter((getFooter() == null) ? null : getFooter().copy());
        section.setImages(copyImages());
        section.setHighlights(copyHighlights());
        section.setDate(getDate());
        // visible is a primitive boolean, so it is copied by value and defaults to false on a new
        // Section.
        section.setVisible(isVisible());

        return section;
    }

    public RealmList<PageMarkRecord> getPageMarks() {
        return pageMarks;
    }

    public RealmList<Image> getImages() {
        return images;
    }

    public ShelfRecord getShelf() {
        return shelf;
    }

    public RealmList<PageMarkRecord> getHighlights() {
        return highlights;
    }

    public String getName() {
        return name;
    }

    public RealmList<ArchiveRecord> getArchives() {
        return archives;
    }

    public ShelfRecord getFooter() {
        return footer;
    }

    public Date getDate() {
        return date;
    }

    public ShelfRecord getHeader() {
        return header;
    }

    public ShelfRecord getThumbnail() {
        return thumbnail;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public boolean isVisible() {
        return visible;
    }
}
