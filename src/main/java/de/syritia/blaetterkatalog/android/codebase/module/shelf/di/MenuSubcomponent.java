/*
 * Declares a subcomponent that injects a ShelfPreferenceFragment; the empty Builder inherits
 * seedInstance and build from AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragment;

@Subcomponent
public interface MenuSubcomponent extends AndroidInjector<ShelfPreferenceFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ShelfPreferenceFragment> {

    }
}
