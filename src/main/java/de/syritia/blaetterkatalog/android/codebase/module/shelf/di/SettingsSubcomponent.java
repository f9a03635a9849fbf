/*
 * Declares a subcomponent that injects a FaqFragment; its Builder is seeded with the fragment
 * instance, then builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment;

@Subcomponent
public interface SettingsSubcomponent extends AndroidInjector<FaqFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FaqFragment> {

    }
}
