/*
 * Search backend that SearchController calls to start a query and to cancel it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import androidx.annotation.Nullable;

public interface SearchQueryProcessor {

    void cancelSearch();

    void doSearch(String query, @Nullable String urlEditedQuery, boolean appendAtEnd);
}
