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

    public ArchiveRecord copy(){
        ArchiveRecord copy = new ArchiveRecord();
        copy.setKey(getKey());
        copy.setTitle(getTitle());
        copy.setAuthor(getAuthor());
        copy.setPath(getPath());
        copy.setSummary(getSummary());
        return copy;
    }

    public String a() {
        return key;
    }

    public String S0() {
        return title;
    }

    public String getTitle() {
        return S0();
    }

    public String getSummary() {
        return I0();
    }

    public String getKey() {
        return a();
    }

    public String getAuthor() {
        return O();
    }

    public String getPath() {
        return l();
    }


    public String I0() {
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

    public String l() {
        return path;
    }


    public String O() {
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
