/*
 * Callback contract with one method that receives a root TocElement and an Android Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.TocElement;

public interface XCoreTocLoadedHandler
{
  void handleTocLoaded(TocElement toc, Context context);
}
