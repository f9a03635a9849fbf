/*
 * Resolves an OrderedItem for Dagger by passing a ShelfDatabaseSetupTask from its provider to
 * ShelfModule.bindShelfModule, rejecting a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import javax.inject.Provider;

public final class ShelfProviderFactory implements Factory<OrderedItem> {
  private final Provider<ShelfDatabaseSetupTask> taskProvider;

  public ShelfProviderFactory(Provider<ShelfDatabaseSetupTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  public static OrderedItem provideSetupTask(ShelfDatabaseSetupTask task) {
    return Preconditions.checkNotNull(ShelfModule.bindShelfModule(task), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderedItem get() {
    // The provider is queried before the module method runs, so any failure creating the task
    // surfaces before binding.
    return provideSetupTask(taskProvider.get());
  }
}
