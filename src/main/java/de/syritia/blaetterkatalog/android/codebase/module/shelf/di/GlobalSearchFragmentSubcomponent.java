/*
 * Declares a Dagger Android injector for GlobalSearchFragment, together with a nested abstract
 * Builder that produces that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import dagger.android.AndroidInjector;

public interface GlobalSearchFragmentSubcomponent extends AndroidInjector<GlobalSearchFragment> {

    abstract class Builder extends AndroidInjector.Builder<GlobalSearchFragment> {}
}
