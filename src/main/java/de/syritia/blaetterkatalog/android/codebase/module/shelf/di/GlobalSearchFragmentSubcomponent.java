package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import e.b.b_2;

public interface GlobalSearchFragmentSubcomponent extends b_2<GlobalSearchFragment> {

    abstract class Builder extends b_2.a<GlobalSearchFragment> {}
}
