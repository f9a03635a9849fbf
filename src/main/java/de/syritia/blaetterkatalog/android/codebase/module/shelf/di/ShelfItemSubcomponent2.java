package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemFragment;

public interface ShelfItemSubcomponent2 extends AndroidInjector<ShelfItemFragment> {

    public abstract class Builder extends AndroidInjector.Builder<ShelfItemFragment> {
    }
}
