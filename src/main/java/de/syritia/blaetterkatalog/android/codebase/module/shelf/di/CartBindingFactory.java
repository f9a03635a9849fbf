/*
 * Supplies an OrderedItem by passing a DeleteDownloadsBootstrapTask through
 * ShelfModule.bindShelfApp, which returns its argument unchanged, and turning a null result into a
 * NullPointerException with the given message.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.DeleteDownloadsBootstrapTask;

public final class CartBindingFactory implements Factory<OrderedItem> {
  public static OrderedItem provideCart(DeleteDownloadsBootstrapTask task) {
    return Preconditions.checkNotNull(ShelfModule.bindShelfApp(task), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderedItem get() {
    return provideCart(null);
  }
}
