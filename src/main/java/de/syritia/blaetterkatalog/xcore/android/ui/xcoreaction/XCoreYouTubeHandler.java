/*
 * Callback contract with one method that receives only a URL string, with no Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

public interface XCoreYouTubeHandler
{
  void handleYouTube(String url);
}
