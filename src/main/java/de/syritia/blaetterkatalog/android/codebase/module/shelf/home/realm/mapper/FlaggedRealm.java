package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.n2;

@SuppressWarnings("unused")
public class FlaggedRealm extends RealmObject implements n2 {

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

    @Override
    public String b() {
        return name;
    }

    @Override
    public boolean h() {
        return flag;
    }
}
