/*
 * Callback contract with one method that receives an ImageGalleryPictureArray, a start index, a
 * transition time, a title and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;

public interface XCoreImageGalleryHandler
{
  void handleImageGallery(ImageGalleryPictureArray images, int startIndex, int transitionTime, String title, Context context);
}
