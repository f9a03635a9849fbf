package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import e.b.b_2;

public interface ShelfListSubcomponent extends b_2<KioskShelfFragment> {

    abstract class Builder extends b_2.a<KioskShelfFragment> {}
}
