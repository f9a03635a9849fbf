/*
 * Declares a Dagger Android injector for HelpFragment; its nested abstract Builder is the
 * AndroidInjector builder for that type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment;
import dagger.android.AndroidInjector;

public interface EditionFragmentSubcomponent extends AndroidInjector<HelpFragment> {

    abstract class Builder extends AndroidInjector.Builder<HelpFragment> {}
}
