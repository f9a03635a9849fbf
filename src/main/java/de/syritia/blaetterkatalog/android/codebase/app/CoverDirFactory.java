/*
 * Factory that maps a base File from its provider to the data/cover subfolder via
 * AppProvidesModule.provideCoverDir, creating the folder if needed. If the folder is missing and
 * can't be created, checkNotNull throws a NullPointerException rather than returning null.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

public final class CoverDirFactory implements Factory<File> {
  private final Provider<File> fileProvider;

  public CoverDirFactory(Provider<File> provider) {
    this.fileProvider = provider;
  }

  @Override
  public File get() {
    return getCoverDir(this.fileProvider);
  }

  public static CoverDirFactory create(Provider<File> provider) {
    return new CoverDirFactory(provider);
  }

  public static File getCoverDir(Provider<File> provider) {
    return provideCoverDir(provider.get());
  }

  public static File provideCoverDir(File file) {
    return Preconditions.checkNotNull(AppProvidesModule.provideCoverDir(file), "Cannot return null from a non-@Nullable @Provides method");
  }
}
