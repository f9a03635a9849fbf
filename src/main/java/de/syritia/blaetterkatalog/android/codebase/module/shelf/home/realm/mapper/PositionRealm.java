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

    public String c1() {
        return label;
    }

    public int e0() {
        return index;
    }

    public int v0() {
        return total;
    }
}
