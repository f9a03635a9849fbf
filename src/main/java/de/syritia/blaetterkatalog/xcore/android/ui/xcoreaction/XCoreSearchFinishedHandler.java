/*
 * Callback contract with one method that receives a SearchResult and an Android Context,
 * signalling a finished search.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.SearchResult;

public interface XCoreSearchFinishedHandler
{
  void handleSearchFinished(SearchResult searchResult, Context context);
}
