/*
 * Declares a Dagger Android injector type for ShelfItemMenuItem, with a nested Builder based on
 * AndroidInjector.Builder for that same type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemMenuItem;

public interface ShelfItemSubcomponent2 extends AndroidInjector<ShelfItemMenuItem> {

    public abstract class Builder extends AndroidInjector.Builder<ShelfItemMenuItem> {
    }
}
