/*
 * Declares a Dagger Android injector for ShelfPage, with a nested abstract Builder that creates
 * it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPage;
import dagger.android.AndroidInjector;

public interface ShelfSubcomponent extends AndroidInjector<ShelfPage> {
  abstract class Builder extends AndroidInjector.Builder<ShelfPage> {}
}
