/*
 * Subcomponent type extending AndroidInjector for OverviewDetailFragment. Dagger instantiates it
 * through the empty abstract ProductPageBuilder nested inside.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment;

/*
 * Injector for the OverviewDetailFragment.
 */
public interface ProductPageSubcomponent extends AndroidInjector<OverviewDetailFragment> {
    abstract class ProductPageBuilder extends AndroidInjector.Builder<OverviewDetailFragment> {
    }
}
