/*
 * Holds a title, URL and label as a Realm object; Issue keeps these as references and Page2 as
 * links, and both duplicate them one by one through copy.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class Reference extends RealmObject {

    private String title;
    private String url;
    private String label;

    public Reference() {
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Builds a new Reference with the same three values.
     */
    public Reference copy() {
        Reference r = new Reference();
        r.setTitle(getTitle());
        r.setUrl(getUrl());
        r.setLabel(getLabel());
        return r;
    }
}
