/*
 * Declares a Dagger Android injector for KioskShelfFragment; its nested abstract Builder is the
 * AndroidInjector builder for that type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import dagger.android.AndroidInjector;

public interface ShelfListSubcomponent extends AndroidInjector<KioskShelfFragment> {

    abstract class Builder extends AndroidInjector.Builder<KioskShelfFragment> {}
}
