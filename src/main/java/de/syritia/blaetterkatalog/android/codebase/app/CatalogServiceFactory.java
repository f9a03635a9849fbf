/*
 * Factory that yields an OrderedItem from AppProvidesModule.bindDownloadItem. get() always passes
 * a null MigrationTask, and checkNotNull turns a null result into a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationTask;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CatalogServiceFactory implements Factory<OrderedItem> {
  @Override 
  public OrderedItem get() {
    return provideService(null);
  }

  public static OrderedItem provideService(MigrationTask task) {
    return Preconditions.checkNotNull(AppProvidesModule.bindDownloadItem(task), "Cannot return null from a non-@Nullable @Provides method");
  }
}
