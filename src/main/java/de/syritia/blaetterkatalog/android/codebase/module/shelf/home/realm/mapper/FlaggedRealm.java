/*
 * Realm record of a name and a boolean flag, readable only through realmGetName and realmGetFlag;
 * it declares no setters and no primary key, so a fresh object holds null and false.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class FlaggedRealm extends RealmObject {

    private String name;
    private boolean flag;

    public FlaggedRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGetName() {
        return name;
    }

    public boolean realmGetFlag() {
        return flag;
    }
}
