/*
 * Callback contract with one method that receives an error string and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

public interface XCoreInitErrorHandler
{
  void handleInitError(String error, Context context);
}
