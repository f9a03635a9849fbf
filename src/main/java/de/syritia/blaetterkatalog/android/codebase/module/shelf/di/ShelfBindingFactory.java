/*
 * Builds an OrderedItem for Dagger by fetching a CorrectDownloadStatusTask from its provider and
 * handing it to ShelfModule.bindShelfUi on every get() call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.CorrectDownloadStatusTask;
import javax.inject.Provider;

public final class ShelfBindingFactory implements Factory<OrderedItem> {
  private final Provider<CorrectDownloadStatusTask> taskProvider;

  public ShelfBindingFactory(Provider<CorrectDownloadStatusTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  /**
   * Static, so the same null-checked binding can be used with a task directly, without a factory
   * instance or provider.
   */
  public static OrderedItem provideShelfUi(CorrectDownloadStatusTask task) {
    return Preconditions.checkNotNull(ShelfModule.bindShelfUi(task), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderedItem get() {
    return provideShelfUi(taskProvider.get());
  }
}
