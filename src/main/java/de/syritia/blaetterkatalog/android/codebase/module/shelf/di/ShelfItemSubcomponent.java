/*
 * Declares a Dagger Android injector for HomeFragment, with a nested abstract Builder that creates
 * it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import dagger.android.AndroidInjector;

public interface ShelfItemSubcomponent extends AndroidInjector<HomeFragment> {

    abstract class Builder extends AndroidInjector.Builder<HomeFragment> {}
}
