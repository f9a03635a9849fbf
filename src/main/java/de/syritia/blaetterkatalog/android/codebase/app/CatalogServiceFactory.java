/*
 * Supplies an OrderedItem for dependency injection: each get call takes a fresh MigrationTask from
 * the provider and hands it to AppProvidesModule.bindDownloadItem.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationTask;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CatalogServiceFactory implements Factory<OrderedItem> {
  private final Provider<MigrationTask> taskProvider;

  public CatalogServiceFactory(Provider<MigrationTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  @Override 
  public OrderedItem get() {
    return provideService(taskProvider.get());
  }

  public static OrderedItem provideService(MigrationTask task) {
    // A null result from bindDownloadItem makes checkNotNull throw a NullPointerException carrying
    // this message instead of returning it.
    return Preconditions.checkNotNull(AppProvidesModule.bindDownloadItem(task), "Cannot return null from a non-@Nullable @Provides method");
  }
}
