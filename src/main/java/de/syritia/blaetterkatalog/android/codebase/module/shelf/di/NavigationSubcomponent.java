/*
 * Declares an AndroidInjector that injects NavigationScreen instances, plus the abstract Builder
 * type used to create that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import app.ui.navigation.NavigationScreen;
import dagger.android.AndroidInjector;

public interface NavigationSubcomponent
    extends AndroidInjector<NavigationScreen> {

    abstract class Builder
        extends AndroidInjector.Builder<NavigationScreen> {
    }
}
