package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Class to store publication-information in a realm.
 */
@SuppressWarnings("unused")
public class PublicationRealm extends RealmObject {

    private String title;
    private Date releaseDate;
    private String publisher;
    private String author;
    private String description;
    private FlagRealm thumbnail;
    private RealmNamedFlag folder;
    private boolean featured;
    private String category;
    private String genre;
    private String version;
    private NameFlagRealm tag;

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

    public void setVersion(String version) {
        realmSetVersion(version);
    }

    public void setTag(NameFlagRealm tag) {
        realmSetTag(tag);
    }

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
        return f0();
    }

    public String getGenre() {
        return D();
    }

    public String getVersion() {
        return F0();
    }

    public NameFlagRealm getTag() {
        return X();
    }

    public String getTitle() {
        return d();
    }

    public Date getReleaseDate() {
        return Y0();
    }

    public String getPublisher() {
        return b();
    }

    public String getAuthor() {
        return t0();
    }

    public FlagRealm getThumbnail() {
        return f1();
    }

    public RealmNamedFlag getFolder() {
        return A0();
    }

    public String getDescription() {
        return g();
    }

    public boolean isFeatured() {
        return k0();
    }

    public RealmNamedFlag A0() {
        return folder;
    }

    public NameFlagRealm X() {
        return tag;
    }

    public Date Y0() {
        return releaseDate;
    }

    public String b() {
        return publisher;
    }

    public String d() {
        return title;
    }

    public String F0() {
        return version;
    }

    public String f0() {
        return category;
    }

    public FlagRealm f1() {
        return thumbnail;
    }

    public String g() {
        return description;
    }

    public boolean k0() {
        return featured;
    }

    public String t0() {
        return author;
    }

    public String D() {
        return genre;
    }

    public void realmSetTitle(String title) {
        this.title = title;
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
        this.thumbnail = flagRealm;
    }

    public void realmSetFolder(RealmNamedFlag protoRealmNamedFlag) {
        this.folder = protoRealmNamedFlag;
    }

    public void realmSetDescription(String description) {
        this.description = description;
    }

    public void realmSetCategory(String category) {
        this.category = category;
    }

    public void realmSetGenre(String genre) {
        this.genre = genre;
    }

    public void realmSetVersion(String version) {
        this.version = version;
    }

    public void realmSetTag(NameFlagRealm tag) {
        this.tag = tag;
    }
}
