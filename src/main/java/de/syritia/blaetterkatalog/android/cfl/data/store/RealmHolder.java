/*
 * Wraps a Realm instance as a CacheMarker so code typed against that interface can carry it and
 * hand it back.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.CacheMarker;

import io.realm.Realm;

public class RealmHolder implements CacheMarker {

    private Realm realm;

    public RealmHolder(Realm realm) {
        this.realm = realm;
    }

    /**
     * Returns the instance passed to the constructor; no Realm is opened here.
     */
    public Realm getRealm() {
        return realm;
    }

}
