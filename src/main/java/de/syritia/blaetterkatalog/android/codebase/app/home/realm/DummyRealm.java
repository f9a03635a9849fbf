/*
 * A Realm model with a single String field, key, which the migration step adds to older schemas.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class DummyRealm extends RealmObject {
    private String key;

    public DummyRealm() {
        // Realm proxy subclasses need their object context injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These accessors read and write the key field directly on this instance.
     */
    public String realmGet$key() {
        return this.key;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }
}
