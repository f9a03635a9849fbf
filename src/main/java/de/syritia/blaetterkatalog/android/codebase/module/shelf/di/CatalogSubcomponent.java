package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage;
import e.b.b_2;

public interface CatalogSubcomponent extends b_2<ImprintPage> {

    abstract class Builder extends b_2.a<ImprintPage> {}
}
