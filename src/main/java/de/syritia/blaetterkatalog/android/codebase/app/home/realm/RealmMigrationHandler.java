package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.e0;
import io.realm.h_2;

import java.util.Set;

import l.a.a;

public class RealmMigrationHandler implements e0 {
    private final Set<e0> realmMigrationTasks;

    public RealmMigrationHandler(Set<io.realm.e0> tasks) {
        this.realmMigrationTasks = tasks;
    }

    @Override
    public void migrate(h_2 realm, long oldVersion, long newVersion) {
        if(oldVersion>=newVersion) {
            a.f("Trying migration although newVersion is less or equal oldVersion.");
        } else if(this.realmMigrationTasks != null) {
            a.f("Migrate from %s to %s.",
                    Long.toString(oldVersion),
                    Long.toString(newVersion));
            for(e0 task : realmMigrationTasks) {
                task.migrate(realm, oldVersion, newVersion);
            }
        } else {
            a.f("No migration tasks registered.");
        }
    }
}
