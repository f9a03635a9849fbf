/*
 * Receives a search's parsed response, or its request, failure and response code.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search;

public interface SearchCallback {
	void onSuccess(SearchResponse result);
	void onError(SearchRequest request, Throwable failure, int responseCode);
}
