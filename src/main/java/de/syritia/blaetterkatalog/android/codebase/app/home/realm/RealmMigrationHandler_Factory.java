package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import e.c.c_2;

import i.a.a;

import io.realm.e0;

import java.util.Set;

public final class RealmMigrationHandler_Factory implements c_2<RealmMigrationHandler> {
  private final a<Set<e0>> realmMigrationTasksProvider;

  public RealmMigrationHandler_Factory(a<Set<e0>> realmMigrationTasksProvider) {
    this.realmMigrationTasksProvider = realmMigrationTasksProvider;
  }

  @Override
  public RealmMigrationHandler get() {
    return provideInstance(realmMigrationTasksProvider);
  }

  public static RealmMigrationHandler_Factory create(a<Set<e0>> realmMigrationTasksProvider) {
    return new RealmMigrationHandler_Factory(realmMigrationTasksProvider);
  }

  public static RealmMigrationHandler provideInstance(a<Set<e0>> realmMigrationTasksProvider) {
    return new RealmMigrationHandler(realmMigrationTasksProvider.get());
  }

  public static RealmMigrationHandler newRealmMigrationHandler(Set<e0> realmMigrationTasks) {
    return new RealmMigrationHandler(realmMigrationTasks);
  }
}
