/*
 * Builder validates the context, catalog identifier and catalog path when constructed, then
 * collects string-valued options in one XCoreData's app settings map and handlers in an
 * XCoreDataBundle through chained with-methods. buildFragment and buildIntent write the
 * fragment-mode flag, attach the data to the bundle, and pass the resulting Bundle to the fragment
 * or activity factory. Because every option is a map put, a later call replaces an earlier value
 * under the same key. That holds for withSettings too, which can overwrite keys set by the
 * constructor or by other with-methods, or have its own values overwritten by calls made after it.
 */
package de.syritia.blaetterkatalog.xcore.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidCatalogUrlException;
import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreData;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Map;

/**
 * This class provides access to the catalog builder.
 */
public final class Blaetterkatalog {
    public static class Builder {
//---------------
// Constructor
//---------------

        public Builder(Context parentContext, String catalogIdentifier, String catalogPath)
                throws InvalidSettingException {

            throwIfContextInvalid(parentContext);
            // Assigned before the path check below because the host check reads resources through
            // this field, not through the parameter.
            this.parentContext = parentContext;

            throwIfCatalogIdentifierInvalid(catalogIdentifier);
            // Field initializers run before this constructor body, so xCoreData already exists
            // here even though it is declared further down.
            xCoreData.getAppSettings().put("catalog_identifier", catalogIdentifier);

            throwIfCatalogPathInvalid(catalogPath);
            xCoreData.getAppSettings().put("catalog_url", catalogPath);
        }

//--------
// Fields
//--------

        protected final XCoreDataBundle xCoreDataBundle = new XCoreDataBundle();

        /**
         * One mutable settings object shared by every with-method; a builder is meant to be
         * configured and built in sequence, not shared.
         */
        protected final XCoreData xCoreData = new XCoreData();

        protected final Context parentContext;

        protected XCoreCatalogConfigExtender xCoreCatalogConfigExtender;

        private boolean isCatalogNameInvalid(String catalogName) {
            return catalogName == null || catalogName.trim().isEmpty();
        }

        /**
         * Returns true only when the path is http or https, host checking is enabled in resources,
         * a valid-hosts array exists, and no entry matches the URL's host; every other case
         * returns false. An http URL that fails to parse throws instead of returning.
         */
        private boolean isHostInvalidForCatalogURL(String catalogURL) throws InvalidSettingException {
            if(shouldNotCheckForValidHost(catalogURL))
                return false;

            URL url;
            try {
                url = new URL(catalogURL);
            } catch (MalformedURLException e) {
                throw new InvalidSettingException("catalogURL", catalogURL);
            }

            boolean hostCheckIsEnabled = parentContext
                    .getResources()
                    .getBoolean(R.bool.xcore_config_hostcheck_enabled);

            if (!hostCheckIsEnabled)
                return false;

            // getIdentifier returns 0 when the app defines no such array, which makes every host
            // acceptable.
            int validHostsArrayResourceID = parentContext
                    .getResources()
                    .getIdentifier(
                            "xcore_config_valid_hosts",
                            "array",
                            parentContext.getPackageName());

            if (validHostsArrayResourceID != 0 && !catalogURL.startsWith("file://")) {
                String[] validHosts =
                        parentContext
                                .getResources()
                                .getStringArray(validHostsArrayResourceID);

                // For example, the entry "*.example.org" accepts host "shop.example.org" because
                // that host ends with ".example.org".
                for (String validHost : validHosts)
                    if (stringWithWildcardsMatchesString(validHost, url.getHost()))
                        return false;

                return true;
            } else
                return false;
        }

        private boolean isURLValid(String catalogPath) {
            boolean pathExists =
                    catalogPath != null &&
                            !catalogPath.isEmpty();

            if (pathExists &&
                    (catalogPath.startsWith("http://") ||
                            catalogPath.startsWith("https://") ||
                            catalogPath.startsWith("file://"))) {
                pathExists = true;

                try {
                    new URL(catalogPath);
                } catch (MalformedURLException e) {
                    pathExists = false;
                }
            } else if (pathExists) {
                String filePath = catalogPath + "/blaetterkatalog/blaetterkatalog/xml/catalog.xml";
                File file = new File(filePath);

                pathExists = file.exists();
            }

            return pathExists;
        }

        /**
         * Method to ensure that host checks are not performed on file-import catalogs.
         */
        private boolean shouldNotCheckForValidHost(String catalogURL) {
            return !catalogURL.startsWith("http://") && !catalogURL.startsWith("https://");
        }

        /**
         * Matching depends on where the asterisks sit. An entry without one returns false, so it
         * matches no host, not even an identical one. Null or empty input on either side also
         * returns false.
         */
        private boolean stringWithWildcardsMatchesString(String strWithWildcard, String str) {
            if (strWithWildcard == null
                    || strWithWildcard.isEmpty()
                    || str == null
                    || str.isEmpty()) {

                return false;
            }

            // Both ends starred: "*shop*" matches any host containing "shop".
            if (strWithWildcard.startsWith("*") && strWithWildcard.endsWith("*"))
                return str.contains(strWithWildcard.substring(1, strWithWildcard.length() - 1));

            if (strWithWildcard.startsWith("*"))
                return str.endsWith(strWithWildcard.substring(1));

            // Trailing star only: "shop*" matches "shop.example.org" as a prefix match.
            if (strWithWildcard.endsWith("*"))
                return str.startsWith(strWithWildcard.substring(0, strWithWildcard.length() - 1));

            return false;
        }

        private void throwIfCatalogIdentifierInvalid(String catalogIdentifier)
                throws InvalidSettingException {

            if (catalogIdentifier == null || catalogIdentifier.trim().isEmpty())
                throw new InvalidSettingException("CatalogIdentifier", "null");
        }

        private void throwIfCatalogPathInvalid(String catalogPath) throws InvalidSettingException {
            if (catalogPath == null || catalogPath.trim().isEmpty()) {
                throw new InvalidSettingException("CatalogPath", "null");
            }

            // Android's file system separator is fixed to '/'. No need to handle
            // for different file systems ('\' on windows) in this case.
            boolean fileBased = catalogPath.startsWith("/");
            boolean httpBased = catalogPath.startsWith("http://") || catalogPath.startsWith("https://");

            if (!fileBased && !httpBased) {
                throw new InvalidSettingException("CatalogPath", catalogPath,
                        new InvalidParameterException("'CatalogPath' must either begin with '/', " +
                                "'http://' or 'https://'."));
            }

            // A local path must be an existing directory; its contents are not inspected here.
            if (fileBased) {
                File catalogDirectory = new File(catalogPath);

                if (!catalogDirectory.isDirectory()) {
                    throw new InvalidSettingException("CatalogPath", catalogPath,
                            new FileNotFoundException("'" + catalogPath + "' is not a directory."));
                }
            }
            // catalog path is HTTP
            else {
                // The host check runs first and may throw its own InvalidSettingException for a
                // malformed URL before isURLValid parses the string again.
                if(isHostInvalidForCatalogURL(catalogPath) || !isURLValid(catalogPath)) {
                    throw new InvalidSettingException("CatalogPath", catalogPath,
                            new InvalidCatalogUrlException(catalogPath));
                }
            }
        }

        private void throwIfContextInvalid(Context parentContext) throws InvalidSettingException {
            if (parentContext == null) {
                throw new InvalidSettingException("Context", "null");
            }
        }

        public Fragment buildFragment() {
            // The flag is written on every build, so building both a fragment and an intent from
            // one builder leaves the most recent mode in the shared settings.
            xCoreData.getAppSettings().put("in_fragment_mode", "true");
            xCoreDataBundle.setXCoreData(xCoreData);

            Bundle bundle = xCoreDataBundle.getDataBundle();
            return XCoreAndroidUi.createFromBundle(bundle);
        }

        public Intent buildIntent() {
            xCoreData.getAppSettings().put("in_fragment_mode", "false");
            xCoreDataBundle.setXCoreData(xCoreData);

            Bundle bundle = xCoreDataBundle.getDataBundle();
            return CatalogActivity.createFromBundle(parentContext, bundle);
        }

        public Builder withAdd2CartDetailEnabled(boolean add2CartDetailEnabled) {
            // Booleans are stored as the strings "true" or "false", as with every other flag
            // setter here.
            xCoreData.getAppSettings().put("menu_add2cart_detail_enabled",
                    String.valueOf(add2CartDetailEnabled));

            return this;
        }

        public Builder withAdd2CartHandler(Add2CartHandler xCoreAdd2CartHandler) {
            xCoreDataBundle.setXCoreAdd2CartHandler(xCoreAdd2CartHandler);

            return this;
        }

        public Builder withAdd2CartListEnabled(boolean add2CartListEnabled) {
            xCoreData.getAppSettings().put("menu_add2cart_list_enabled",
                    String.valueOf(add2CartListEnabled));

            return this;
        }

        public Builder withAnnotationsEnabled(boolean annotationsEnabled) {
            xCoreData.getAppSettings().put("menu_annotations_enabled",
                    String.valueOf(annotationsEnabled));

            return this;
        }

        public Builder withAppendSearchQuery(boolean appendSearchQuery) {
            xCoreData.getAppSettings().put("catalog_appendsearchquery",
                    String.valueOf(appendSearchQuery));

            return this;
        }

        public Builder withBookmarksEnabled(boolean bookmarksEnabled) {
            xCoreData.getAppSettings().put("menu_bookmarks_enabled",
                    String.valueOf(bookmarksEnabled));

            return this;
        }

        /**
         * Adds the Name and ID of the SharedPreferences-Key under which the
         * xCore should place bookmark data.
         *
         * @param id   ID of the SharedPreferences-Key.
         * @param name Name of the SharedPreferences-Key that should be used.
         */
        public Builder withBookmarksPersistenceInfo(String id, String name) {
            xCoreData.getAppSettings().put("bookmarks_sharedprefs_id"  , id);
            xCoreData.getAppSettings().put("bookmarks_sharedprefs_name", name);

            return this;
        }

        public Builder withCallback(BlaetterkatalogCallback callback) {
            xCoreDataBundle.setCatalogCallback(callback);

            return this;
        }

        /**
         * The only optional setter that throws on bad input: null or whitespace-only names are
         * rejected, and the previous value is left untouched.
         */
        public Builder withCatalogName(String catalogName) throws InvalidSettingException {
            if (isCatalogNameInvalid(catalogName)) {
                throw new InvalidSettingException("catalog_name", catalogName);
            }
            xCoreData.getAppSettings().put("catalog_name", catalogName);

            return this;
        }

        public Builder withCatalogVersion(String catalogVersion) {
            xCoreData.getAppSettings().put("catalog_version", catalogVersion);

            return this;
        }

        public Builder withInitialToc(boolean showInitialToc) {
            xCoreData.getAppSettings().put("catalog_initialtoc", String.valueOf(showInitialToc));

            return this;
        }

        public Builder withPageId(String lastOpenedPageId) {
            xCoreData.getAppSettings().put("catalog_lastopenedpageid", lastOpenedPageId);

            return this;
        }

        public Builder withSearchEnabled(boolean searchEnabled) {
            xCoreData.getAppSettings().put("menu_search_enabled", String.valueOf(searchEnabled));

            return this;
        }

        public Builder withSearchInitialQuery(String initialQuery) {
            // A null or blank query is silently ignored, so any previously set query stays in
            // place.
            if (initialQuery != null && !initialQuery.trim().isEmpty()) {
                xCoreData.getAppSettings().put("catalog_initialsearchquery", initialQuery);
            }

            return this;
        }

        public Builder withSearchURL(String sesearchURL) {
            // Invalid URLs are dropped without an error. A non-URL string is still accepted if it
            // names a local directory containing catalog.xml.
            if (isURLValid(sesearchURL)) {
                xCoreData.getAppSettings().put("catalog_searchurl", sesearchURL);
            }

            return this;
        }

        /**
         * Sets a settings object that should be used by the catalog.
         *
         * @param settings a Map that contains <SettingName, SettingValue> pairs.
         * @return the <code>Builder</code> with freshly set settings values.
         */
        public Builder withSettings(Map<String, String> settings) {
            // Entries are copied without validation, including keys the constructor checked, such
            // as catalog_url. The in_fragment_mode key is overwritten again by the build methods.
            xCoreData.getAppSettings().putAll(settings);

            return this;
        }

        public Builder withSettingsEnabled(boolean settingsEnabled) {
            xCoreData.getAppSettings().put("menu_settings_enabled", String.valueOf(settingsEnabled));

            return this;
        }

        public Builder withSharedPreferences(String sharedPreferencesName) {
            xCoreData.getAppSettings().put("shared_preferences_name", sharedPreferencesName);

            return this;
        }

        public Builder withTOCEnabled(boolean tocEnabled) {
            xCoreData.getAppSettings().put("menu_toc_enabled", String.valueOf(tocEnabled));

            return this;
        }

        public Builder withTimeout(int timeoutInMilliSeconds) {
            // Stored as a decimal string with no range check, so zero or negative values pass
            // through unchanged.
            xCoreData.getAppSettings().put("catalog_timeoutinms", String.valueOf(timeoutInMilliSeconds));

            return this;
        }

        /**
         * Sets a map of translations for the keys used in the android app.
         * These translations override the default string resources of the android app.
         *
         * @param translations the translations that should be used by the app.
         * @return the <code>Builder</code> with freshly set translation values.
         */
        public Builder withTranslations(Map<String, String> translations) {
            // Clearing first makes this call replace any translations set by an earlier call
            // rather than merge with them.
            xCoreData.getTranslations().clear();
            xCoreData.getTranslations().putAll(translations);

            return this;
        }

        public Builder withXCoreConfigExtensionHandler(XCoreConfigExtensionHandler xCoreConfigExtensionHandler) {
            xCoreDataBundle.setXCoreConfigExtensionHandler(xCoreConfigExtensionHandler);

            return this;
        }
    }
}
