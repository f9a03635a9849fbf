/*
 * Dagger Android injector whose Builder creates injectors for LanguageSelectorFragment instances;
 * it declares no bindings of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment;

public interface CatalogListSubcomponent extends AndroidInjector<LanguageSelectorFragment> {

	static abstract class Builder extends AndroidInjector.Builder<LanguageSelectorFragment> {}
}
