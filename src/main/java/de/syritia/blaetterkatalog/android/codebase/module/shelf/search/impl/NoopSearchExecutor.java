/*
 * Search executor that ignores every request: execute returns at once and never calls the
 * callback, so neither onSuccess nor onError fires and a caller waiting for a result gets none.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;

public class NoopSearchExecutor implements SearchExecutor {
    @Override
    public void execute(SearchRequest request, SearchCallback callback, boolean asGet, Settings settings) {
        // do nothing
    }
}
