/*
 * Declares an AndroidInjector for OverviewMasterFragment, with the empty abstract ViewBuilder as
 * Dagger's construction hook.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment;

/*
 * Injector for the OverviewMasterFragment.
 */
public interface ViewSubcomponent extends AndroidInjector<OverviewMasterFragment> {
    abstract class ViewBuilder extends AndroidInjector.Builder<OverviewMasterFragment> {
    }
}
