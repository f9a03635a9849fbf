/*
 * Creates RealmMigrationHandler instances for dependency injection. get reads the current task set
 * from the provider and builds a new handler on every call. The static helpers build either a
 * factory from a provider or a handler straight from a ready set.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.realm.RealmMigration;

import java.util.Set;

public final class RealmMigrationHandler_Factory implements Factory<RealmMigrationHandler> {
  private final Provider<Set<RealmMigration>> realmMigrationTasksProvider;

  public RealmMigrationHandler_Factory(Provider<Set<RealmMigration>> realmMigrationTasksProvider) {
    this.realmMigrationTasksProvider = realmMigrationTasksProvider;
  }

  @Override
  public RealmMigrationHandler get() {
    return provideInstance(realmMigrationTasksProvider);
  }

  public static RealmMigrationHandler_Factory create(Provider<Set<RealmMigration>> realmMigrationTasksProvider) {
    return new RealmMigrationHandler_Factory(realmMigrationTasksProvider);
  }

  public static RealmMigrationHandler provideInstance(Provider<Set<RealmMigration>> realmMigrationTasksProvider) {
    // No instance is cached, so each call builds a new handler around whatever set the provider
    // returns at that moment.
    return new RealmMigrationHandler(realmMigrationTasksProvider.get());
  }

  public static RealmMigrationHandler newRealmMigrationHandler(Set<RealmMigration> realmMigrationTasks) {
    return new RealmMigrationHandler(realmMigrationTasks);
  }
}
