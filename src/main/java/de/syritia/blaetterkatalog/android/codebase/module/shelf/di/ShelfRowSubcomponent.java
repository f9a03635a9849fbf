package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import e.b.b_2;

public interface ShelfRowSubcomponent extends b_2<ShelfElementListFragment> {

    abstract class Builder extends b_2.a<ShelfElementListFragment> {}
}
