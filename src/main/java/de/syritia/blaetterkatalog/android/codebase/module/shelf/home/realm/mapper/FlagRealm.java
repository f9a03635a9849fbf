/*
 * Realm record pairing a unique name with a boolean flag. The public isFlag and setFlag reach the
 * field named selected through realmGetFlag and realmSetFlag, so Realm queries on the flag must
 * use the field name selected.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class FlagRealm extends RealmObject {

    /**
     * Primary key: Realm keeps at most one FlagRealm row per name, so saving a second one with the
     * same name clashes with or updates the first.
     */
    @PrimaryKey
    private String name;
    private boolean selected;

    public FlagRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGetName();
    }

    public boolean isFlag() {
        return realmGetFlag();
    }

    public void setName(String name) {
        realmSetName(name);
    }

    public void setFlag(boolean flag) {
        realmSetFlag(flag);
    }

    public String realmGetName() {
        return name;
    }

    public boolean realmGetFlag() {
        return selected;
    }

    public void realmSetName(String name) {
        this.name = name;
    }

    public void realmSetFlag(boolean flag) {
        this.selected = flag;
    }
}
