/*
 * Represents one page as a Realm object keyed by id, holding text fields, a modification date, a
 * visibility flag, a list of Reference links and nested Group, Version, Setting and CatalogItem
 * objects. copy makes a deep copy by calling each nested object's own copy method and rebuilding
 * the links list, and Issue.copy calls it for every page of an issue.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Page2 extends RealmObject {

    /**
     * id is the primary key and copy keeps it, so a copied page carries the same id; uuid is a
     * separate plain field with no uniqueness rule here.
     */
    @PrimaryKey
    private String id;
    private String uuid;
    private String pageNumber;
    private String title;
    private String description;
    private String imageName;
    private String caption;
    private String fileName;
    private Date lastModified;
    private boolean visible;
    /**
     * Unlike the lists in Issue and Group, links has no initial value and stays null until
     * setLinks is called.
     */
    private RealmList<Reference> links;
    private CatalogItem metadata;
    private Group group;
    private Version version;
    private Setting setting;

    public Page2() {
    }

    /**
     * Returns a new list of copied links; a null links field gives an empty list, so copying a
     * page whose links were never set yields an empty, non-null list.
     */
    private RealmList<Reference> copyLinks() {
        RealmList<Reference> clones = new RealmList<>();
        if (getLinks() != null) {
            for (Reference r : getLinks()) {
                clones.add(r.copy());
            }
        }
        return clones;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinks(RealmList<Reference> links) {
        this.links = links;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMetadata(CatalogItem metadata) {
        this.metadata = metadata;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Each nested object is copied only when present and left null otherwise, so a page without a
     * group, version, setting or metadata copies without error.
     */
    public Page2 copy() {
        Page2 c = new Page2();
        c.setId(getId());
        c.setUuid(getUuid());
        c.setPageNumber(getPageNumber());
        c.setImageName(getImageName());
        c.setFileName(getFileName());
        c.setTitle(getTitle());
        c.setGroup(getGroup() != null ? getGroup().copy() : null);
        c.setLinks(copyLinks());
        c.setCaption(getCaption());
        c.setVersion(getVersion() != null ? getVersion().copy() : null);
        c.setSetting(getSetting() != null ? getSetting().copy() : null);
        c.setLastModified(getLastModified());
        c.setMetadata(getMetadata() != null ? getMetadata().copy() : null);
        c.setDescription(getDescription());
        // visible is a primitive, so a page that never set it is copied as false.
        c.setVisible(isVisible());
        return c;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<Reference> getLinks() {
        return links;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
    }

    public Version getVersion() {
        return version;
    }

    public Setting getSetting() {
        return setting;
    }

    public String getId() {
        return id;
    }

    public Group getGroup() {
        return group;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public CatalogItem getMetadata() {
        return metadata;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isVisible() {
        return visible;
    }
}
