/*
 * Contract for running a search request and reporting its outcome to the given callback.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public interface SearchExecutor {
    void execute(SearchRequest request, SearchCallback callback, boolean asGet, Settings settings);
}
