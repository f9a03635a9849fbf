/*
 * Declared by extending AndroidInjector. Its empty abstract builder subclass gives Dagger the type
 * it implements to construct this subcomponent.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment;

/*
 * Injector for the FeedDetailWebViewFragment.
 */
public interface ArticleListSubcomponent extends AndroidInjector<FeedDetailWebViewFragment> {
    abstract class ArticleListBuilder extends AndroidInjector.Builder<FeedDetailWebViewFragment> {

    }
}
