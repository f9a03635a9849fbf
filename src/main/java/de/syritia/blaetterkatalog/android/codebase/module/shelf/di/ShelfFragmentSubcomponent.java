/*
 * Declares a Dagger Android injector type for ShelfElementListFragment2, with a nested Builder
 * based on AndroidInjector.Builder for that same fragment type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment2;

public interface ShelfFragmentSubcomponent extends AndroidInjector<ShelfElementListFragment2> {

    public abstract class Builder extends AndroidInjector.Builder<ShelfElementListFragment2> {
    }
}
