/*
 * Provides a File to the dagger graph from AppProvidesModule.provideLocalizationDir. It reads a
 * fresh Context from the provider on every get() and keeps nothing between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import java.io.File;

public final class FilesDirectoryFactory implements dagger.internal.Factory<File> {
  private final javax.inject.Provider<Context> contextProvider;

  public FilesDirectoryFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideFromProvider(contextProvider);
  }

  public static FilesDirectoryFactory create(javax.inject.Provider<Context> contextProvider) {
    return new FilesDirectoryFactory(contextProvider);
  }

  public static File provideFromProvider(javax.inject.Provider<Context> contextProvider) {
    return provide(contextProvider.get());
  }

  public static File provide(Context context) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message, so get() never yields null.
    return dagger.internal.Preconditions.checkNotNull(AppProvidesModule.provideLocalizationDir(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
