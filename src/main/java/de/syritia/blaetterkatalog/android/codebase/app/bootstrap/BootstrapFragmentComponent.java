/*
 * Declares the Dagger Android injector for BootstrapActivityFragment, with an abstract builder
 * base that Dagger subclasses to build that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bootstrap;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;

import dagger.android.AndroidInjector;

public interface BootstrapFragmentComponent extends AndroidInjector<BootstrapActivityFragment> {

    abstract class BootstrapFragmentComponentBase extends AndroidInjector.Builder<BootstrapActivityFragment> {
    }
}
