/*
 * Stores one catalog entry in Realm: a name, a thumbnail URL and a URL. Each public getter and
 * setter goes through a matching getRealm or setRealm accessor, and only those accessors touch the
 * fields directly.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class CatalogItem extends RealmObject {

    private String name;
    private String thumbnailUrl;
    private String url;

    public CatalogItem() {
        // Realm proxies set up their object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getName() {
        return this.getRealmName();
    }

    public String getThumbnailUrl() {
        return this.getRealmThumbnailUrl();
    }

    public String getUrl() {
        return this.getRealmUrl();
    }

    public void setName(String name) {
        this.setRealmName(name);
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.setRealmThumbnailUrl(thumbnailUrl);
    }

    public void setUrl(String url) {
        this.setRealmUrl(url);
    }

    /**
     * Builds a new instance with the plain constructor, so the result is not a Realm proxy. The
     * values are read through the public getters, which means they come from the source object
     * even when that object is a proxy.
     */
    public CatalogItem copy() {
        CatalogItem copy = new CatalogItem();
        copy.setName(this.getName());
        copy.setUrl(this.getUrl());
        copy.setThumbnailUrl(this.getThumbnailUrl());
        return copy;
    }

    /**
     * These accessors are the only code that reads or writes the fields.
     */
    public String getRealmName() {
        return this.name;
    }

    public String getRealmThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getRealmUrl() {
        return this.url;
    }

    public void setRealmName(String name) {
        this.name = name;
    }

    public void setRealmThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setRealmUrl(String url) {
        this.url = url;
    }
}
