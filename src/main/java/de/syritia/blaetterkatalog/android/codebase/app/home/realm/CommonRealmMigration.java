/*
 * A migration step for stores at schema version 2 or lower. It makes sure the DummyRealm class
 * exists and has a String field named key.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class CommonRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion <= 2) {
            RealmObjectSchema dummyRealmSchema;
            // Each part is checked before it is created or added, so running the step again on a
            // schema that already has it changes nothing.
            if (schema.get(DummyRealm.class.getSimpleName()) != null) {
                dummyRealmSchema = schema.get(DummyRealm.class.getSimpleName());
            } else {
                dummyRealmSchema = schema.create(DummyRealm.class.getSimpleName());
            }

            if (!dummyRealmSchema.hasField("key")) {
                dummyRealmSchema.addField("key", String.class);
            }
        }
    }
}
