/*
 * Declares a subcomponent that injects members into a CartFragment; the Builder takes the fragment
 * instance, then builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;

@Subcomponent
public interface CartSubcomponent extends AndroidInjector<CartFragment> {

  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CartFragment> {

  }
}
