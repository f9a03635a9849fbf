/*
 * Provides a File to the dagger graph. Each get() takes a Context from the provider and returns
 * AppProvidesModule.provideExternalDir for it, keeping nothing between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import java.io.File;

public final class CacheDirectoryFactory implements dagger.internal.Factory<File> {
  private final javax.inject.Provider<Context> contextProvider;

  public CacheDirectoryFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideFromProvider(contextProvider);
  }

  public static CacheDirectoryFactory create(javax.inject.Provider<Context> contextProvider) {
    return new CacheDirectoryFactory(contextProvider);
  }

  /**
   * The Context is fetched here, when a File is requested, not when the factory is built.
   */
  public static File provideFromProvider(javax.inject.Provider<Context> contextProvider) {
    return provide(contextProvider.get());
  }

  public static File provide(Context context) {
    return dagger.internal.Preconditions.checkNotNull(AppProvidesModule.provideExternalDir(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
