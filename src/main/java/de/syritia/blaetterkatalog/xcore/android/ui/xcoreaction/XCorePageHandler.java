/*
 * Callback contract with one method that receives an IntArray of pages and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.IntArray;

public interface XCorePageHandler
{
  void handlePageChanged(IntArray pageArray, Context context);
}
