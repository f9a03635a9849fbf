/*
 * Callback contract with one method that receives a page id, an anchor string and an Android
 * Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

public interface XCoreGotoLinkHandler
{
  void handleGotoLink(String pageId, String anchor, Context context);
}
