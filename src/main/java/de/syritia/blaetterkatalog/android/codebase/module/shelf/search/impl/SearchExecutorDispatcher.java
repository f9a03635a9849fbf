/*
 * Chooses an executor for each request and forwards all arguments to a new instance of it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;

/**
 * Dispatcher to find the correct executor for the given request
 */
public class SearchExecutorDispatcher implements SearchExecutor {
    @Override
    public void execute(SearchRequest request, SearchCallback callback, boolean asGet, Settings settings) {

        if (request.isAllowRelative()) {
            new NoopSearchExecutor().execute(request, callback, asGet, settings);
        } else {
            new HttpSearchExecutor().execute(request, callback, asGet, settings);
        }
    }
}
