/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * The store is new in every process, so Realm never calls a migration by itself here; a caller may
 * run one against DynamicRealm.getInstance(config), whose schema starts empty.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
