/*
 * AndroidInjector subtype for ImageGalleryElementFragment. Its nested empty SectionBuilder is the
 * abstract builder Dagger implements to create it.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment;

/*
 * Injector for the ImageGalleryElementFragment.
 */
public interface SectionSubcomponent extends AndroidInjector<ImageGalleryElementFragment> {

    abstract class SectionBuilder extends AndroidInjector.Builder<ImageGalleryElementFragment> {}
}
