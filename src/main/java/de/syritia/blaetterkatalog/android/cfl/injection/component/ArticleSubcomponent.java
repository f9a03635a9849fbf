/*
 * Extends AndroidInjector, with an empty nested builder subclass through which Dagger creates the
 * subcomponent.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment;

/*
 * Injector for the FeedDetailFragment.
 */
public interface ArticleSubcomponent extends AndroidInjector<FeedDetailFragment> {

    abstract class ArticleBuilder extends AndroidInjector.Builder<FeedDetailFragment> {}
}
