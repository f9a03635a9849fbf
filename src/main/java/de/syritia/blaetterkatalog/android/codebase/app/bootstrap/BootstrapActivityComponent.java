/*
 * Declares the Dagger Android injector for BootstrapActivity, with an abstract builder base that
 * Dagger subclasses to build that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bootstrap;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

import dagger.android.AndroidInjector;

public interface BootstrapActivityComponent extends AndroidInjector<BootstrapActivity> {

    abstract class BootstrapActivityComponentBase extends AndroidInjector.Builder<BootstrapActivity> {
    }
}
