/*
 * Factory that maps a base File from its provider to the data/catalogs subfolder via
 * AppProvidesModule.provideCatalogsDir, creating the folder if needed. If the folder is missing
 * and can't be created, checkNotNull throws a NullPointerException rather than handing out null.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

public final class CatalogDirFactory implements Factory<File> {
  private final Provider<File> fileProvider;

  public CatalogDirFactory(Provider<File> provider) {
    this.fileProvider = provider;
  }

  @Override
  public File get() {
    return getCatalogDir(this.fileProvider);
  }

  public static CatalogDirFactory create(Provider<File> provider) {
    return new CatalogDirFactory(provider);
  }

  public static File getCatalogDir(Provider<File> provider) {
    return provideCatalogDir(provider.get());
  }

  public static File provideCatalogDir(File file) {
    return Preconditions.checkNotNull(AppProvidesModule.provideCatalogsDir(file), "Cannot return null from a non-@Nullable @Provides method");
  }
}
