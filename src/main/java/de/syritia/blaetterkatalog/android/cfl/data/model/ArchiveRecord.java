/*
 * Holds one archive entry (title, summary, key, author, path) as a Realm-persisted object. Each
 * public getter reads its field through the matching realmGet method, and each setter writes
 * through the matching store method. joinFields derives a SHA-1 digest from four of the values,
 * and copy builds a field-by-field duplicate.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import io.realm.RealmObject;

public class ArchiveRecord extends RealmObject {

    private String title;
    private String summary;
    private String key;
    private String author;
    private String path;

    // hash over the null-safe concatenation of the given values
    public static String joinFields(String author, String title, String summary, String path) throws RuntimeException {
        return StringUtils.sha1(StringUtils.nullToEmpty(author) +
                StringUtils.nullToEmpty(title) + StringUtils.nullToEmpty(summary) + StringUtils.nullToEmpty(path));
    }

    /**
     * Sets the key and all four content fields through the public setters. An object created with
     * new is not managed by Realm, so the copy stays detached from the source's database.
     */
    public ArchiveRecord copy(){
        ArchiveRecord copy = new ArchiveRecord();
        copy.setKey(getKey());
        copy.setTitle(getTitle());
        copy.setAuthor(getAuthor());
        copy.setPath(getPath());
        copy.setSummary(getSummary());
        return copy;
    }

    public String realmGetKey() {
        return key;
    }

    public String realmGetTitle() {
        return title;
    }

    public String getTitle() {
        return realmGetTitle();
    }

    public String getSummary() {
        return realmGetSummary();
    }

    public String getKey() {
        return realmGetKey();
    }

    public String getAuthor() {
        return realmGetAuthor();
    }

    public String getPath() {
        return realmGetPath();
    }


    public String realmGetSummary() {
        return summary;
    }



    public void storeTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        storeSummary(summary);
    }

    public void setKey(String key) {
        storeKey(key);
    }

    public void storeSummary(String summary) {
        this.summary = summary;
    }

    public void storeKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.storeTitle(title);
    }

    public String realmGetPath() {
        return path;
    }


    public String realmGetAuthor() {
        return author;
    }

    public void storeAuthor(String author) {
        this.author = author;
    }

    public void setAuthor(String author) {
        this.storeAuthor(author);
    }

    public void setPath(String path) {
        this.storePath(path);
    }

    public void storePath(String path) {
        this.path = path;
    }
}
