/*
 * Declares a Dagger Android injector for LoginFragment, with a nested abstract Builder that
 * creates it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import app.login.LoginFragment;
import dagger.android.AndroidInjector;

public interface ViewerSubcomponent extends AndroidInjector<LoginFragment> {

    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {}
}
