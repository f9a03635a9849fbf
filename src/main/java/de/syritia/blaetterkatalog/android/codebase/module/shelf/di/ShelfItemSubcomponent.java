package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import e.b.b_2;

public interface ShelfItemSubcomponent extends b_2<HomeFragment> {

    abstract class Builder extends b_2.a<HomeFragment> {}
}
