/*
 * Declares a Dagger Android injector type for ShelfFragment, with a nested Builder based on
 * AndroidInjector.Builder for that same fragment type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragment;

public interface ShelfScreenSubcomponent extends AndroidInjector<ShelfFragment> {

    public abstract class Builder extends AndroidInjector.Builder<ShelfFragment> {
    }
}
