/*
 * Persists a named link URL in Realm together with a reference to the ShelfItemRealm it belongs
 * to; each public getter and setter forwards to a realm-prefixed accessor working on the field of
 * the same name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class ShelfLinkRealm extends RealmObject {

    /**
     * Primary key across all links, so two items can't each hold a separate link under the same
     * name.
     */
    @PrimaryKey
    private String name;
    private String url;
    /**
     * Set independently of the item's links list; nothing here adds this link to it.
     */
    private ShelfItemRealm item;

    public ShelfLinkRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ShelfItemRealm getItem() {
        return realmGetItem();
    }

    public String getName() {
        return realmGetName();
    }

    public String getUrl() {
        return realmGetUrl();
    }

    public void realmSetItem(ShelfItemRealm shelfItemRealm) {
        this.item = shelfItemRealm;
    }

    public void realmSetName(String name) {
        this.name = name;
    }

    public void realmSetUrl(String url) {
        this.url = url;
    }

    public void setItem(ShelfItemRealm shelfItemRealm) {
        realmSetItem(shelfItemRealm);
    }

    public void setName(String name) {
        realmSetName(name);
    }

    public void setUrl(String url) {
        realmSetUrl(url);
    }

    public ShelfItemRealm realmGetItem() {
        return item;
    }

    public String realmGetUrl() {
        return url;
    }

    public String realmGetName() {
        return name;
    }
}
