/*
 * Sets the fragment's injected BitmapLoader field directly, so imageLoader can't be private.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;

public final class ImageGalleryElementFragment_MembersInjector {
  public static void injectImageLoader(
      ImageGalleryElementFragment instance, BitmapLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
