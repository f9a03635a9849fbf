/*
 * Declares a Dagger Android injector for ShelfElementListFragment, together with a nested abstract
 * Builder that produces that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import dagger.android.AndroidInjector;

public interface ShelfRowSubcomponent extends AndroidInjector<ShelfElementListFragment> {

    abstract class Builder extends AndroidInjector.Builder<ShelfElementListFragment> {}
}
