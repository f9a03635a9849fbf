/*
 * Supplies an OrderedItem to Dagger by taking a DeleteDownloadsBootstrapTask from its provider and
 * passing it to ShelfModule.bindShelfApp, with nothing cached between get() calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.DeleteDownloadsBootstrapTask;
import javax.inject.Provider;

public final class CartBindingFactory implements Factory<OrderedItem> {
  private final Provider<DeleteDownloadsBootstrapTask> taskProvider;

  public CartBindingFactory(Provider<DeleteDownloadsBootstrapTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  public static OrderedItem provideCart(DeleteDownloadsBootstrapTask task) {
    // If bindShelfApp returns null, checkNotNull throws a NullPointerException with this message,
    // so null never reaches the injection site.
    return Preconditions.checkNotNull(ShelfModule.bindShelfApp(task), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderedItem get() {
    return provideCart(taskProvider.get());
  }
}
