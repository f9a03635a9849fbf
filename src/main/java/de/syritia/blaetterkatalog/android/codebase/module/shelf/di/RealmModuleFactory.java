/*
 * Provides the shelf's BaseRealmModule: get goes through provide and provideModule to
 * ShelfModule.provideRealmModule, which builds a new ShelfRealmModule on each call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;

public final class RealmModuleFactory implements Factory<BaseRealmModule> {
  /**
   * The factory holds no state, so create hands out this one shared instance instead of allocating
   * a new one.
   */
  private static final RealmModuleFactory INSTANCE = new RealmModuleFactory();

  public static RealmModuleFactory create() {
    return INSTANCE;
  }

  public static BaseRealmModule provide() {
      return provideModule();
  }

  public static BaseRealmModule provideModule() {
    return Preconditions.checkNotNull(ShelfModule.provideRealmModule(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BaseRealmModule get() {
    return provide();
  }
}
