/*
 * A Realm migration that runs every registered step in turn and passes each one the same old and
 * new versions, so each step decides which versions it handles. If the old version is not below
 * the new one, or the set is null, the call only logs a message and nothing is migrated. The steps
 * run in whatever order the set's iterator gives.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmMigration;
import io.realm.DynamicRealm;

import java.util.Set;

import timber.log.Timber;

public class RealmMigrationHandler implements RealmMigration {
    private final Set<RealmMigration> realmMigrationTasks;

    public RealmMigrationHandler(Set<RealmMigration> tasks) {
        this.realmMigrationTasks = tasks;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if(oldVersion>=newVersion) {
            Timber.i("Trying migration although newVersion is less or equal oldVersion.");
        } else if(this.realmMigrationTasks != null) {
            Timber.i("Migrate from %s to %s.",
                    Long.toString(oldVersion),
                    Long.toString(newVersion));
            for(RealmMigration task : realmMigrationTasks) {
                task.migrate(realm, oldVersion, newVersion);
            }
        } else {
            Timber.i("No migration tasks registered.");
        }
    }
}
