package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

@SuppressWarnings("unused")
public class ShelfItemRealm extends RealmObject {

    @PrimaryKey
    private String identifier;
    private String category;
    private String downloadStatus;
    private Date createdAt;
    private Date updatedAt;
    private Date publishedAt;
    private Date expiresAt;
    private Date lastOpenedAt;
    private boolean orphaned;
    private boolean updateAvailable;
    private boolean favorite;
    private boolean purchased;
    private String summary;
    private long downloadId;

    private RealmList<ElementRealm> products;
    private TextRealm elementType;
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
        return a0();
    }

    public boolean isArchived() {
        return Q();
    }

    public boolean isDownloaded() {
        return g1();
    }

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

    public void setLanguage(String language) {
        realmSetLanguage(language);
    }

    public void setShelf(TextRealm shelf) {
        realmSetShelf(shelf);
    }

    public void setVisible(boolean visible) {
        realmSetVisible(visible);
    }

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

    public void setLocked(boolean locked) {
        realmSetLocked(locked);
    }

    public void setElements(RealmList<ElementRealm> elements) {
        realmSetElements(elements);
    }

    public RealmList<KeyedRealm> getKeys() {
        return R();
    }

    public void setArchived(boolean archived) {
        realmSetArchived(archived);
    }

    public Date getExpiresAt() {
        return P();
    }

    public void setLinks(RealmList<ShelfLinkRealm> links) {
        realmSetLinks(links);
    }

    public long getFileSize() {
        return M0();
    }

    public void setDownloaded(boolean downloaded) {
        realmSetDownloaded(downloaded);
    }

    public Date getLastOpenedAt() {
        return D0();
    }

    public void setCreatedAt(Date createdAt) {
        realmSetCreatedAt(createdAt);
    }

    public String getPdfPath() {
        return O0();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSetUpdatedAt(updatedAt);
    }

    public String getLanguage() {
        return e1();
    }

    public TextRealm getShelf() {
        return m0();
    }

    public String getTitle() {
        return d();
    }

    public String getCategory() {
        return C0();
    }

    public Date getPublishedAt() {
        return q0();
    }

    public String getSummary() {
        return b();
    }

    public RealmList<ElementRealm> getElements() {
        return b0();
    }

    public RealmList<ShelfLinkRealm> getLinks() {
        return y0();
    }

    public Date getCreatedAt() {
        return C();
    }

    public Date getUpdatedAt() {
        return X0();
    }

    public boolean isVisible() {
        return l0();
    }

    public Date C() {
        return createdAt;
    }

    public String C0() {
        return category;
    }

    public Date D0() {
        return lastOpenedAt;
    }

    public long M0() {
        return downloadId;
    }

    public String O0() {
        return downloadStatus;
    }

    public Date P() {
        return expiresAt;
    }

    public boolean Q() {
        return purchased;
    }

    public RealmList R() {
        return keys;
    }

    public boolean a0() {
        return orphaned;
    }

    public RealmList b0() {
        return products;
    }

    public String b() {
        return summary;
    }

    public Date X0() {
        return updatedAt;
    }

    public boolean l0() {
        return favorite;
    }

    public TextRealm m0() {
        return elementType;
    }

    public Date q0() {
        return publishedAt;
    }

    public RealmList y0() {
        return links;
    }

    public boolean g1() {
        return updateAvailable;
    }

    public String e1() {
        return language;
    }

    public String d() {
        return identifier;
    }

    public void realmSetKeys(RealmList keyedRealms) {
        this.keys = keyedRealms;
    }

    public void realmSetExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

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

    public void realmSetUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
