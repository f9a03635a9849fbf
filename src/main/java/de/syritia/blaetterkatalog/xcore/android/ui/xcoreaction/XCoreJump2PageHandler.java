/*
 * Callback contract with one method that receives an integer count and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

public interface XCoreJump2PageHandler
{
  void handleJump2Page(int count, Context context);
}
