/*
 * Abstract holder declaring one package-private abstract method that returns a CartFragment.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart.internal.di;

import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;

public abstract class CartUiModule {

    abstract CartFragment contributeCartFragment();
}
