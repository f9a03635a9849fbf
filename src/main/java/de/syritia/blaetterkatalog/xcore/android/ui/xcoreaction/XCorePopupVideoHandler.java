/*
 * Callback contract with one method that receives PopupVideo callback data and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;

public interface XCorePopupVideoHandler
{
  void handlePopupVideo(PopupVideo callbackData, Context context);
}
