/*
 * Declares a Dagger Android injector for ImprintPage, with a nested abstract Builder that creates
 * it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage;
import dagger.android.AndroidInjector;

public interface CatalogSubcomponent extends AndroidInjector<ImprintPage> {

    abstract class Builder extends AndroidInjector.Builder<ImprintPage> {}
}
