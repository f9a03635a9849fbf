/*
 * Callback contract with one method that receives a zoom flag and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

public interface XCoreZoomChangedHandler
{
  void handleZoomChanged(boolean isZoomed, Context context);
}
