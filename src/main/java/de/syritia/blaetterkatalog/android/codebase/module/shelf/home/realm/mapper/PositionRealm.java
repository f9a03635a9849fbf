package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.p2;

@SuppressWarnings("unused")
public class PositionRealm extends RealmObject implements p2 {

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

    @Override
    public String c1() {
        return label;
    }

    @Override
    public int e0() {
        return index;
    }

    @Override
    public int v0() {
        return total;
    }
}
