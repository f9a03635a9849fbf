/*
 * Persists one publication in Realm, keyed by the string passed to setTitle, with its release
 * date, publisher, author, featured flag and linked thumbnail, folder and tag objects. Most public
 * properties forward to realm-prefixed accessors that keep the value in a field of another name,
 * which matters for Realm queries since those use field names: title in identifier, version in
 * checksum, category in archiveMonth, genre in archiveYear, description in url, thumbnail in
 * shelfType, folder in targetGroup and tag in country. Etag, last-modified and status bypass that
 * layer and use their own fields directly.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Class to store publication-information in a realm.
 */
@SuppressWarnings("unused")
public class PublicationRealm extends RealmObject {

    /**
     * Primary key written by setTitle; a publication's title therefore has to be unique, and
     * ShelfPositionRealm links to publications by this row.
     */
    @PrimaryKey
    private String identifier;
    /**
     * Held as a java.util.Date, unlike lastModified, which stays a plain string.
     */
    private Date releaseDate;
    private String publisher;
    private String author;
    private String url;
    /**
     * Linked FlagRealm reached as the thumbnail; it is a reference to a row keyed by flag name,
     * not an embedded value.
     */
    private FlagRealm shelfType;
    /**
     * Reached as the folder through getFolder and setFolder.
     */
    private RealmNamedFlag targetGroup;
    private boolean featured;
    private String category;
    private String genre;
    private String checksum;
    /**
     * Reached as the tag; because NameFlagRealm is keyed by name, stored publications with the
     * same tag name point at one shared row.
     */
    private NameFlagRealm country;
    /**
     * Holds the genre, while archiveMonth below holds the category.
     */
    private String archiveYear;
    private String archiveMonth;
    private String etag;
    private String lastModified;
    private String status;

    public PublicationRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setCategory(String category) {
        realmSetCategory(category);
    }

    public void setGenre(String genre) {
        realmSetGenre(genre);
    }

    /**
     * Stored in the checksum field, so the version string is what a query on checksum matches.
     */
    public void setVersion(String version) {
        realmSetVersion(version);
    }

    public void setTag(NameFlagRealm tag) {
        realmSetTag(tag);
    }

    /**
     * Writes the primary key field, so this call sets the row's identity.
     */
    public void setTitle(String title) {
        realmSetTitle(title);
    }

    public void setReleaseDate(Date releaseDate) {
        realmSetReleaseDate(releaseDate);
    }

    public void setFeatured(boolean featured) {
        realmSetFeatured(featured);
    }

    public void setPublisher(String publisher) {
        realmSetPublisher(publisher);
    }

    public void setAuthor(String author) {
        realmSetAuthor(author);
    }

    public void setThumbnail(FlagRealm thumbnail) {
        realmSetThumbnail(thumbnail);
    }

    public void setFolder(RealmNamedFlag folder) {
        realmSetFolder(folder);
    }

    public void setDescription(String description) {
        realmSetDescription(description);
    }

    public String getCategory() {
        return realmGetCategory();
    }

    public String getGenre() {
        return realmGetGenre();
    }

    public String getVersion() {
        return realmGetVersion();
    }

    public NameFlagRealm getTag() {
        return realmGetTag();
    }

    public String getTitle() {
        return realmGetTitle();
    }

    public Date getReleaseDate() {
        return realmGetReleaseDate();
    }

    public String getPublisher() {
        return realmGetPublisher();
    }

    public String getAuthor() {
        return realmGetAuthor();
    }

    public FlagRealm getThumbnail() {
        return realmGetThumbnail();
    }

    public RealmNamedFlag getFolder() {
        return realmGetFolder();
    }

    public String getDescription() {
        return realmGetDescription();
    }

    /**
     * Reads the featured field, false until setFeatured(true) is called.
     */
    public boolean isFeatured() {
        return realmGetFeatured();
    }

    public RealmNamedFlag realmGetFolder() {
        return targetGroup;
    }

    public NameFlagRealm realmGetTag() {
        return country;
    }

    public Date realmGetReleaseDate() {
        return releaseDate;
    }

    public String realmGetPublisher() {
        return publisher;
    }

    public String realmGetTitle() {
        return identifier;
    }

    public String realmGetVersion() {
        return checksum;
    }

    public String realmGetCategory() {
        return archiveMonth;
    }

    public FlagRealm realmGetThumbnail() {
        return shelfType;
    }

    public String realmGetDescription() {
        return url;
    }

    public boolean realmGetFeatured() {
        return featured;
    }

    public String realmGetAuthor() {
        return author;
    }

    public String realmGetGenre() {
        return archiveYear;
    }

    public void realmSetTitle(String title) {
        this.identifier = title;
    }

    public void realmSetReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void realmSetFeatured(boolean featured) {
        this.featured = featured;
    }

    public void realmSetPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void realmSetAuthor(String author) {
        this.author = author;
    }

    public void realmSetThumbnail(FlagRealm flagRealm) {
        this.shelfType = flagRealm;
    }

    public void realmSetFolder(RealmNamedFlag protoRealmNamedFlag) {
        this.targetGroup = protoRealmNamedFlag;
    }

    public void realmSetDescription(String description) {
        this.url = description;
    }

    public void realmSetCategory(String category) {
        this.archiveMonth = category;
    }

    public void realmSetGenre(String genre) {
        this.archiveYear = genre;
    }

    public void realmSetVersion(String version) {
        this.checksum = version;
    }

    public void realmSetTag(NameFlagRealm tag) {
        this.country = tag;
    }

    /**
     * Returns null until setEtag stores a value.
     */
    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Returns the stored string as given; no date parsing happens here.
     */
    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Null until setStatus is called; no set of allowed values is enforced.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
