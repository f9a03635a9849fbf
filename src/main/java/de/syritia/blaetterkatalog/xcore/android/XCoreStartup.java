/*
 * Creates an Application for a catalog location and starts loading that catalog. startup rejects a
 * null base by logging an error and returning null. detectUrlsAndDirectories then picks a mode: a
 * base starting with "/" counts as a local path, which sets the config's files directory and loads
 * "/" as the catalog url. Any other base counts as online, which clears the files directory and
 * loads the base unchanged. The config is updated before the Application is built from it.
 */
package de.syritia.blaetterkatalog.xcore.android;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class XCoreStartup {

    private static final String LOG_TAG = "XCoreStartup";

    private static String detectUrlsAndDirectories(String baseUrl, ApplicationConfig applicationConfig) {
        String catalogUrl;
        // This is a plain prefix test, so any string that begins with these four letters takes the
        // online branch.
        if (baseUrl.startsWith("http")) {
            // this works for http, https and more...
            catalogUrl = getBaseUrlFromOnline(baseUrl, applicationConfig);
        } else if (baseUrl.startsWith("/")) {
            catalogUrl = getBaseUrlFromOffline(baseUrl, applicationConfig);
        } else {
            // Bases with neither prefix, such as relative names, are handled exactly like http
            // ones.
            catalogUrl = getBaseUrlFromOnline(baseUrl, applicationConfig);
        }
        return catalogUrl;
    }

    /**
     * Sets the files directory of the ApplicationConfig to the catalog folder below the given base path
     * and returns "/" as catalog url for offline mode.
     */
    private static String getBaseUrlFromOffline(String baseUrl, ApplicationConfig applicationConfig) {
        // For example, "/data/app" becomes "/data/app/blaetterkatalog/blaetterkatalog/". A base
        // ending in "/" yields a double slash.
        applicationConfig.setFilesDirectory(baseUrl + "/blaetterkatalog/blaetterkatalog/");
        return "/";
    }

    private static String getBaseUrlFromOnline(String baseUrl, ApplicationConfig applicationConfig) {
        // Setting null clears any directory left over from an earlier offline startup that used
        // the same config.
        applicationConfig.setFilesDirectory(null);
        return baseUrl;
    }

    public static Application startup(String baseUrl, ApplicationConfig applicationConfig) {
        if (baseUrl == null) {
            Log.error(LOG_TAG, "fatal error base missing");
            // Callers get null here instead of an exception and must check for it.
            return null;
        }
        String catalogUrl = detectUrlsAndDirectories(baseUrl, applicationConfig);
        Application xCore = new Application(applicationConfig);
        xCore.loadCatalog(catalogUrl);
        return xCore;
    }
}
