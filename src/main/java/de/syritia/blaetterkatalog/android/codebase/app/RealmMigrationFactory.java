/*
 * Singleton factory that hands out a new CommonRealmMigration, typed as Realm's RealmMigration, on
 * every get. AppProvidesModule.createRealmMigration builds a fresh object per call instead of
 * sharing one.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.RealmMigration;

public final class RealmMigrationFactory implements Factory<RealmMigration> {
  private static final RealmMigrationFactory INSTANCE = new RealmMigrationFactory();

  @Override
  public RealmMigration get() {
    return getRealmMigration();
  }

  public static RealmMigrationFactory create() {
    return INSTANCE;
  }

  public static RealmMigration getRealmMigration() {
    return provideRealmMigration();
  }

  public static RealmMigration provideRealmMigration() {
    return Preconditions.checkNotNull(AppProvidesModule.createRealmMigration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
