/*
 * Realm record storing a key and a label under a unique name. getKey and setKey route through
 * realmGet$key and realmSet$key, while name and label use realmGetName-style accessors; the name
 * has a setter but is read only via realmGetName.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class KeyedRealm extends RealmObject {

    /**
     * Primary key: at most one KeyedRealm row exists per name, and ShelfItemRealm's keys list
     * links to these rows.
     */
    @PrimaryKey
    private String name;
    private String key;
    private String label;

    public KeyedRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getLabel() {
        return realmGetLabel();
    }

    public void setName(String name) {
        realmSetName(name);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setLabel(String label) {
        realmSetLabel(label);
    }

    public String realmGetLabel() {
        return label;
    }

    public String realmGetName() {
        return name;
    }

    public void realmSetName(String name) {
        this.name = name;
    }

    public void realmSetLabel(String label) {
        this.label = label;
    }

    public String realmGet$key() {
        return key;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }
}
