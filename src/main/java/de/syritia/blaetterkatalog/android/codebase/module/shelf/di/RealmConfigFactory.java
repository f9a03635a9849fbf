/*
 * Produces the RealmMigration used for the shelf database. On each get call it asks all three
 * providers for a Context, a File and a String, in that order. It then passes them to
 * ShelfModule.provideRealm, which builds a new ShelfRealmConfiguration. As a result, two get calls
 * never return the same instance. The static methods accept either providers or resolved values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.RealmMigration;
import javax.inject.Provider;

import java.io.File;

public final class RealmConfigFactory implements Factory<RealmMigration> {
  private final Provider<Context> contextProvider;

  /**
   * Its value is passed as the path argument of provideConfig.
   */
  private final Provider<File> fileProvider;

  /**
   * Its value is passed last, as the name argument of provideConfig.
   */
  private final Provider<String> nameProvider;

  public RealmConfigFactory(Provider<Context> contextProvider,
      Provider<File> fileProvider, Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.fileProvider = fileProvider;
    this.nameProvider = nameProvider;
  }

  public static RealmConfigFactory create(Provider<Context> contextProvider,
      Provider<File> fileProvider, Provider<String> nameProvider) {
    return new RealmConfigFactory(contextProvider, fileProvider, nameProvider);
  }

  public static RealmMigration createFromProviders(Provider<Context> contextProvider,
      Provider<File> fileProvider, Provider<String> nameProvider) {
    // Java evaluates these get calls left to right, so the Context is resolved first. An exception
    // from one provider stops the later providers from being asked.
    return provideConfig(contextProvider.get(), fileProvider.get(), nameProvider.get());
  }

  public static RealmMigration provideConfig(Context context, File path, String name) {
    // The check cannot fail here, because provideRealm returns the result of a constructor call,
    // and a constructor call is never null.
    return Preconditions.checkNotNull(ShelfModule.provideRealm(context, path, name), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RealmMigration get() {
    return createFromProviders(contextProvider, fileProvider, nameProvider);
  }
}
