/*
 * Persists one shelf item in Realm, keyed by the string given to setTitle, with its category,
 * summary, language, five dates, four status flags, a file size, a shelf label and lists of
 * elements, links and keys. Public accessors forward to realm-prefixed ones, and several store
 * under another field name, which Realm queries must use: title in identifier, pdfPath in
 * downloadStatus, fileSize in downloadId, locked in orphaned, archived in purchased, visible in
 * favorite, downloaded in updateAvailable, shelf in elementType and elements in products.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

@SuppressWarnings("unused")
public class ShelfItemRealm extends RealmObject {

    /**
     * Primary key set by setTitle; ShelfPositionRealm and ShelfLinkRealm refer to items through
     * this row.
     */
    @PrimaryKey
    private String identifier;
    private String category;
    /**
     * Holds the PDF path passed to setPdfPath, as an unparsed string.
     */
    private String downloadStatus;
    private Date createdAt;
    private Date updatedAt;
    private Date publishedAt;
    private Date expiresAt;
    /**
     * Written only through setLastOpenedAt; stays null for an item never given a value.
     */
    private Date lastOpenedAt;
    /**
     * These four booleans start false on a new object, so a new item reads as unlocked, not
     * downloaded, not visible and not archived.
     */
    private boolean orphaned;
    private boolean updateAvailable;
    private boolean favorite;
    private boolean purchased;
    private String summary;
    /**
     * A long, so file sizes above 2,147,483,647 bytes fit; setFileSize stores the value unchecked,
     * negatives included.
     */
    private long downloadId;

    /**
     * Ordered list of ElementRealm rows reached as the elements; Realm keeps the list order.
     */
    private RealmList<ElementRealm> products;
    /**
     * Linked TextRealm reached as the shelf; since TextRealm has no primary key, each item can
     * point at its own text row.
     */
    private TextRealm elementType;
    /**
     * Links listed here are not tied to ShelfLinkRealm.item: setting this list leaves each link's
     * item reference unchanged, so both sides are written separately.
     */
    private RealmList<ShelfLinkRealm> links;
    private RealmList<KeyedRealm> keys;
    private String language;

    public ShelfItemRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isLocked() {
        return realmGetLocked();
    }

    public boolean isArchived() {
        return realmGetArchived();
    }

    public boolean isDownloaded() {
        return realmGetDownloaded();
    }

    /**
     * Replaces the whole keys list with the given one rather than merging.
     */
    public void setKeys(RealmList<KeyedRealm> keys) {
        realmSetKeys(keys);
    }

    public void setExpiresAt(Date expiresAt) {
        realmSetExpiresAt(expiresAt);
    }

    public void setFileSize(long fileSize) {
        realmSetFileSize(fileSize);
    }

    public void setLastOpenedAt(Date lastOpenedAt) {
        realmSetLastOpenedAt(lastOpenedAt);
    }

    public void setPdfPath(String pdfPath) {
        realmSetPdfPath(pdfPath);
    }

    /**
     * Stored as given; no language code format is checked.
     */
    public void setLanguage(String language) {
        realmSetLanguage(language);
    }

    public void setShelf(TextRealm shelf) {
        realmSetShelf(shelf);
    }

    public void setVisible(boolean visible) {
        realmSetVisible(visible);
    }

    /**
     * Writes the primary key field identifier, so this call sets the row's identity.
     */
    public void setTitle(String title) {
        realmSetTitle(title);
    }

    public void setCategory(String category) {
        realmSetCategory(category);
    }

    public void setPublishedAt(Date publishedAt) {
        realmSetPublishedAt(publishedAt);
    }

    public void setSummary(String summary) {
        realmSetSummary(summary);
    }

    /**
     * Stores the lock state in the orphaned field; true marks the item locked.
     */
    public void setLocked(boolean locked) {
        realmSetLocked(locked);
    }

    public void setElements(RealmList<ElementRealm> elements) {
        realmSetElements(elements);
    }

    public RealmList<KeyedRealm> getKeys() {
        return realmGetKeys();
    }

    public void setArchived(boolean archived) {
        realmSetArchived(archived);
    }

    public Date getExpiresAt() {
        return realmGetExpiresAt();
    }

    public void setLinks(RealmList<ShelfLinkRealm> links) {
        realmSetLinks(links);
    }

    public long getFileSize() {
        return realmGetFileSize();
    }

    public void setDownloaded(boolean downloaded) {
        realmSetDownloaded(downloaded);
    }

    public Date getLastOpenedAt() {
        return realmGetLastOpenedAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSetCreatedAt(createdAt);
    }

    public String getPdfPath() {
        return realmGetPdfPath();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSetUpdatedAt(updatedAt);
    }

    public String getLanguage() {
        return realmGetLanguage();
    }

    public TextRealm getShelf() {
        return realmGetShelf();
    }

    public String getTitle() {
        return realmGetTitle();
    }

    public String getCategory() {
        return realmGetCategory();
    }

    public Date getPublishedAt() {
        return realmGetPublishedAt();
    }

    public String getSummary() {
        return realmGetSummary();
    }

    public RealmList<ElementRealm> getElements() {
        return realmGetElements();
    }

    public RealmList<ShelfLinkRealm> getLinks() {
        return realmGetLinks();
    }

    public Date getCreatedAt() {
        return realmGetCreatedAt();
    }

    public Date getUpdatedAt() {
        return realmGetUpdatedAt();
    }

    public boolean isVisible() {
        return realmGetVisible();
    }

    public Date realmGetCreatedAt() {
        return createdAt;
    }

    public String realmGetCategory() {
        return category;
    }

    public Date realmGetLastOpenedAt() {
        return lastOpenedAt;
    }

    public long realmGetFileSize() {
        return downloadId;
    }

    public String realmGetPdfPath() {
        return downloadStatus;
    }

    public Date realmGetExpiresAt() {
        return expiresAt;
    }

    public boolean realmGetArchived() {
        return purchased;
    }

    /**
     * The realm-prefixed list accessors use the raw RealmList type; going through getKeys,
     * getElements, getLinks and their setters keeps the element type checked at compile time.
     */
    public RealmList realmGetKeys() {
        return keys;
    }

    public boolean realmGetLocked() {
        return orphaned;
    }

    public RealmList realmGetElements() {
        return products;
    }

    public String realmGetSummary() {
        return summary;
    }

    public Date realmGetUpdatedAt() {
        return updatedAt;
    }

    public boolean realmGetVisible() {
        return favorite;
    }

    public TextRealm realmGetShelf() {
        return elementType;
    }

    public Date realmGetPublishedAt() {
        return publishedAt;
    }

    public RealmList realmGetLinks() {
        return links;
    }

    public boolean realmGetDownloaded() {
        return updateAvailable;
    }

    public String realmGetLanguage() {
        return language;
    }

    public String realmGetTitle() {
        return identifier;
    }

    public void realmSetKeys(RealmList keyedRealms) {
        this.keys = keyedRealms;
    }

    public void realmSetExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    /**
     * Stores the size in downloadId with no conversion, so the number read back by getFileSize is
     * the number passed in.
     */
    public void realmSetFileSize(long fileSize) {
        this.downloadId = fileSize;
    }

    public void realmSetLastOpenedAt(Date lastOpenedAt) {
        this.lastOpenedAt = lastOpenedAt;
    }

    public void realmSetPdfPath(String pdfPath) {
        this.downloadStatus = pdfPath;
    }

    public void realmSetLanguage(String language) {
        this.language = language;
    }

    public void realmSetShelf(TextRealm textRealm) {
        this.elementType = textRealm;
    }

    public void realmSetVisible(boolean visible) {
        this.favorite = visible;
    }

    public void realmSetTitle(String title) {
        this.identifier = title;
    }

    public void realmSetCategory(String category) {
        this.category = category;
    }

    public void realmSetPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void realmSetSummary(String summary) {
        this.summary = summary;
    }

    public void realmSetLocked(boolean locked) {
        this.orphaned = locked;
    }

    public void realmSetElements(RealmList elements) {
        this.products = elements;
    }

    public void realmSetArchived(boolean archived) {
        this.purchased = archived;
    }

    public void realmSetLinks(RealmList linkRealms) {
        this.links = linkRealms;
    }

    public void realmSetDownloaded(boolean downloaded) {
        this.updateAvailable = downloaded;
    }

    public void realmSetCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * updatedAt is set only by setUpdatedAt; nothing here refreshes it when other fields change.
     */
    public void realmSetUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
