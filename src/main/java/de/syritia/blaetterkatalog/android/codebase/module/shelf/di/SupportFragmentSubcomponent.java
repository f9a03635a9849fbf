/*
 * Declares a Dagger Android injector for DaggerFragment, with a nested abstract Builder that
 * produces that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.support.DaggerFragment;
import dagger.android.AndroidInjector;

public interface SupportFragmentSubcomponent extends AndroidInjector<DaggerFragment>  {

    abstract class Builder extends AndroidInjector.Builder<DaggerFragment> {}
}
