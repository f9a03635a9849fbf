/*
 * Builds the search request and the search executor handed out by the shelf factories.
 * createSearch picks a catalog URL and wraps it in a SearchRequest.Builder, adding device
 * parameters only when asked. It prefers the URL of the selected group in the session's catalog
 * index and falls back to the default catalog from the session settings. A SearchException from
 * the builder is logged through Timber and turned into a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.exception.SearchException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl.SearchExecutorDispatcher;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl.SearchParam;

/**
 * Provides the current search request available for injection.
 */
abstract public class ShelfSearchModule {

    static SearchRequest createSearch(CatalogSession localizedConfig, Settings settings, Boolean postDeviceParams){

        String defaultPath;
        // For example, with no catalog index, or with a selected group whose URL is null, the
        // default catalog URL from the session settings is used instead.
        if (hasSearchPath(localizedConfig)) {
            defaultPath = localizedConfig.getCatalogIndex().getSelectedGroup().getCatalogUrl();
        } else {
            defaultPath = localizedConfig.getSettings().getDefaultCatalog().getCatalogUrl();
        }

        try {
            SearchRequest.Builder builder = new SearchRequest.Builder(defaultPath);

            // Both parameters are added only when the flag is true. pf is created with true as its
            // third argument and udid with false.
            if (postDeviceParams){
                // add a pf=adr param and udid
                builder.addParam(SearchParam.create("pf", "adr", true));
                builder.addParam(SearchParam.create("udid", settings.getUdid(), false));
            }

            return builder.getRequest();
        }
        catch (SearchException e){
            // The path is logged as a warning, and callers receive null, which SearchFactory
            // rejects with a NullPointerException.
            timber.log.Timber.w("Invalid or no global search path defined: '%s'.", defaultPath);
            return null;
        }
    }

    /**
     * Checks each link of the chain in turn so that no getter is called on a null index or group,
     * and all three must be non-null.
     */
    private static boolean hasSearchPath(CatalogSession localizedConfig) {
        return localizedConfig.getCatalogIndex() != null &&
                localizedConfig.getCatalogIndex().getSelectedGroup() != null &&
                localizedConfig.getCatalogIndex().getSelectedGroup().getCatalogUrl() != null;
    }

    static SearchExecutor createSearchProvider(){
        return new SearchExecutorDispatcher();
    }
}
