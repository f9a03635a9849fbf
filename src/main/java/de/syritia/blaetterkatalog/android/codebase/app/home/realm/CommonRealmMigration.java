package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.e0;
import io.realm.h_2;
import io.realm.j0;
import io.realm.l0;

public class CommonRealmMigration implements e0 {

    @Override
    public void migrate(h_2 realm, long oldVersion, long newVersion) {
        l0 schema = realm.E();

        if (oldVersion <= 2) {
            j0 dummyRealmSchema;
            if (schema.f(DummyRealm.class.getSimpleName()) != null) {
                dummyRealmSchema = schema.f(DummyRealm.class.getSimpleName());
            } else {
                dummyRealmSchema = schema.d(DummyRealm.class.getSimpleName());
            }

            if (!dummyRealmSchema.n("key")) {
                dummyRealmSchema.a("key", String.class);
            }
        }
    }
}
