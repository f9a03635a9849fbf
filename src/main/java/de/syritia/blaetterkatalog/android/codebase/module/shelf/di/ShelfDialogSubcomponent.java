/*
 * Declares a Dagger Android injector type for ShelfSingleViewFragment, with a nested Builder based
 * on AndroidInjector.Builder for that same fragment type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSingleViewFragment;

public interface ShelfDialogSubcomponent extends AndroidInjector<ShelfSingleViewFragment> {

    public abstract class Builder extends AndroidInjector.Builder<ShelfSingleViewFragment> {
    }
}
