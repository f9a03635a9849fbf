/*
 * Declares a subcomponent that injects an ElementDetailFragment; its Builder takes the fragment
 * instance before building the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;

@Subcomponent
public interface ShelfUiSubcomponent extends AndroidInjector<ElementDetailFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ElementDetailFragment> {

    }
}
