/*
 * Supplies an OrderedItem by passing a CorrectDownloadStatusTask through ShelfModule.bindShelfUi,
 * which returns the task unchanged, and throwing NullPointerException with the given message when
 * the result is null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.CorrectDownloadStatusTask;

public final class ShelfBindingFactory implements Factory<OrderedItem> {
  public static OrderedItem provideShelfUi(CorrectDownloadStatusTask task) {
    return Preconditions.checkNotNull(ShelfModule.bindShelfUi(task), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderedItem get() {
    return provideShelfUi(null);
  }
}
