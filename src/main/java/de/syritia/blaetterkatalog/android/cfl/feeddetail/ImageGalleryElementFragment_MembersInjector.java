package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;

public final class ImageGalleryElementFragment_MembersInjector
    implements MembersInjector<ImageGalleryElementFragment> {
  public static void injectImageLoader(
      ImageGalleryElementFragment instance, BitmapLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
