/*
 * Callback contract with one method that receives a PageArray and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.PageArray;

public interface XCoreInitHandler
{
  void handleInit(PageArray pageArray, Context context);
}
