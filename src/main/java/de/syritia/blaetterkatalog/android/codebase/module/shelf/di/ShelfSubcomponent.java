package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPage;
import e.b.b_2;

public interface ShelfSubcomponent extends b_2<ShelfPage> {
  abstract class Builder extends b_2.a<ShelfPage> {}
}
