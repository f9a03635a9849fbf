/*
 * Realm record of a label with an integer index and total, exposed only by realmGetLabel,
 * realmGetIndex and realmGetTotal; with no setters declared here, a new object holds null, 0 and
 * 0.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class PositionRealm extends RealmObject {

    private String label;
    private int index;
    private int total;

    public PositionRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGetLabel() {
        return label;
    }

    public int realmGetIndex() {
        return index;
    }

    public int realmGetTotal() {
        return total;
    }
}
