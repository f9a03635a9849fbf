/*
 * Stores a name paired with an on/off flag as a Realm object whose primary key is the name, so a
 * Realm holds at most one record per name. The public getters and setters hand off to the realmGet
 * and store methods, and only those methods read or write the fields.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RealmNamedFlag extends RealmObject {

    @PrimaryKey
    private String name;
    /**
     * This field is read and written by isEnabled and setEnabled, not by any accessor named after
     * it.
     */
    private boolean selected;

    public RealmNamedFlag() {
        // Managed proxy subclasses need their Realm object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGetName();
    }

    public boolean isEnabled() {
        return realmGetEnabled();
    }

    public void setName(final String value) {
        storeName(value);
    }

    public void setEnabled(final boolean value) {
        storeEnabled(value);
    }

    public String realmGetName() {
        return name;
    }

    public boolean realmGetEnabled() {
        return selected;
    }

    public void storeName(final String name) {
        this.name = name;
    }

    public void storeEnabled(final boolean enabled) {
        this.selected = enabled;
    }

}
