package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.d2;
import io.realm.h0;
import io.realm.internal.n;

public class DummyRealm extends h0 implements d2 {
    private String key;

    public DummyRealm() {
        // Realm proxy subclasses need their object context injected.
        if (this instanceof n) {
            ((n) this).h1();
        }
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }
}
