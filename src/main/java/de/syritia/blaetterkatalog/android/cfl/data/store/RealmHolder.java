package de.syritia.blaetterkatalog.android.cfl.data.store;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.CacheMarker;

import io.realm.z;

public class RealmHolder implements CacheMarker {

    private z realm;

    public z getRealm() {
        return realm;
    }

}
