/*
 * Reads the catalog's configuration once, in the constructor, from the string map that XCoreData
 * exposes through getAppSettings. Each value is kept as a string field, with a fallback for keys
 * that are absent. Getters return these strings as they are, turn them into booleans by an exact
 * match with "true", or parse them as ints with a fallback on bad input. A second store, an
 * Android SharedPreferences file opened lazily by initSharedPreferences, holds user choices such
 * as font, font size step, color, shadow and bookmarks visibility, and each method that touches it
 * opens it first. Three setters write back into the XCoreData map instead, keeping the field and
 * the map in step.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.content.SharedPreferences;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import timber.log.Timber;

/**
 * This class encapsulates the getting of the app-settings from the {@link XCoreData} container,
 * adds additional ones, and adds the own implementation of settings via {@link SharedPreferences}.
 *
 */
public class XCoreAppSettings {
    /**
     * Key to get the catalog URL from the app settings
     */
    public static final String XCORE_CATALOG_URL = "catalog_url";
    /**
     * Public keys name entries in the XCoreData app settings map. Each is read once in the
     * constructor through nullSafeEntry, and an absent key falls back to "" unless the constructor
     * passes another default.
     */
    public static final String XCORE_CATALOG_NAME = "catalog_name";
    public static final String XCORE_CATALOG_IDENTIFIER = "catalog_identifier";
    /**
     * Parsed to an int by getTimeoutInMS; the constructor defaults it to "-1".
     */
    public static final String XCORE_CATALOG_TIMEOUTINMS = "catalog_timeoutinms";
    public static final String XCORE_SHARING_PRINTSAVE_URL = "sharing_printsave_url";
    /**
     * The private APP_SETTINGS_* keys name entries in the SharedPreferences file rather than in
     * the app settings map, and the constructor never reads them.
     */
    private static final String XCORE_SETTINGS_SELECTED_FONT_ID = "APP_SETTINGS_FONT_ID";
    // font
    private static final String XCORE_SETTINGS_FONT_SIZE_STEP = "APP_SETTINGS_FONT_SIZE_STEP";
    private static final String XCORE_SETTINGS_COLORS_ID = "APP_SETTINGS_COLORS_ID";
    public static final String XCORE_IN_FRAGMENT_MODE = "in_fragment_mode";

    /**
     * Fallbacks returned by the font and color getters while the preferences file has no stored
     * value, so on a fresh store getSelectedFontId gives 4. The setters overwrite these fields
     * together with the stored value.
     */
    private int selectedFontId = 4;
    private float fontSizeStep = 0.f;
    private int selectedColorOrdinal = 0;

    /**
     * Key to get the search-URL from the app settings
     */
    public static final String XCORE_CATALOG_SEARCHURL = "catalog_searchurl";

    /**
     * Key to get the catalog version from the app settings
     */
    public static final String XCORE_CATALOG_VERSION = "catalog_version";

    /**
     * Key to get the initial search query from the app settings
     */
    public static final String XCORE_CATALOG_INITIALSEARCHQUERY = "catalog_initialsearchquery";

    /**
     * Key to get whether the toc shall appear after start
     */
    public static final String XCORE_CATALOG_INITIALTOC = "catalog_initialtoc";

    /**
     * Unlike most flags, this one defaults to "true" when absent, so isAppendSearchQuery is true
     * unless the setting says otherwise.
     */
    public static final String XCORE_CATALOG_APPENDSEARCHQUERY = "catalog_appendsearchquery";

    /**
     * Defaults to null and changes at runtime through setLastOpenedPageId, which also writes it
     * back to the app settings map.
     */
    public static final String XCORE_CATALOG_LASTOPENEDPAGEID = "catalog_lastopenedpageid";

    public static final String XCORE_KIOSK_ENABLED = "kiosk_enabled";
    public static final String XCORE_PREVIEW_ENABLED = "preview_enabled";
    public static final String XCORE_LOGIN_ENABLED = "login_enabled";
    /**
     * This key uses dots rather than underscores, and the map lookup matches it exactly.
     */
    public static final String XCORE_LEGACY_SEARCH_HIGHLIGHT_URL_ENABLED = "legacy.search.highlight.url.enabled";
    public static final String XCORE_FIRST_ACTIVE_GROUP_ID = "first_active_group_id";
    public static final String XCORE_CATALOG_LANGUAGE_IDENTIFIER = "catalog_language_identifier";
    public static final String XCORE_TARGET_GROUP_IDENTIFIER = "target_group_identifier";
    public static final String XCORE_DISPLAY_LANGUAGE_NAME = "display_language_name";
    public static final String XCORE_ADD_2_CART_TARGET = "add_2_cart_target";
    public static final String XCORE_ADD_2_CART_DETAIL_ENABLED = "add_2_cart_detail_enabled";
    public static final String XCORE_CART_URI = "cart_uri";
    public static final String XCORE_CART_BADGE_URI = "cart_badge_uri";
    public static final String XCORE_CART_DETAIL_URI = "cart_detail_uri";
    public static final String XCORE_IS_FIREBASE_ENABLED = "is_firebase_enabled";
    public static final String XCORE_SHAREDPREFS_ID = "shared_preferences_name";
    public static final String XCORE_SHARING_LEFT_PAGE_ENABLED = "sharing_left_page_enabled";
    public static final String XCORE_SHARING_RIGHT_PAGE_ENABLED = "sharing_right_page_enabled";
    public static final String XCORE_SHARING_DOUBLE_PAGE_ENABLED = "sharing_double_page_enabled";
    public static final String XCORE_SHARING_CURRENT_PAGE_ENABLED = "sharing_current_page_enabled";
    public static final String XCORE_SHARING_PAGE_RANGE_ENABLED = "sharing_page_range_enabled";
    public static final String XCORE_SHARING_COMPLETE_PAGE_ENABLED = "sharing_complete_page_enabled";
    public static final String XCORE_SHARING_APPLINK_ENABLED = "sharing_applink_enabled";
    public static final String XCORE_SHARING_PDF_FILE_ENABLED = "sharing_pdf_file_enabled";
    /**
     * Defaults to "20"; getPageRangeMaxPages returns it as a string without parsing it.
     */
    public static final String XCORE_PAGE_RANGE_MAX_PAGES = "page.range.max.pages";
    /**
     * Read from the app settings with the defaults "XCoreBookmarksPreferences" and
     * "prefs_bm_storage"; this class only exposes them through getters.
     */
    private String bookmarksPrefsId;
    private String bookmarksPrefsName;

    public static final String XCORE_MENU_OVERVIEW_ENABLED = "menu_overview_enabled";
    public static final String XCORE_MENU_TOC_ENABLED = "menu_toc_enabled";
    public static final String XCORE_MENU_BOOKMARKS_ENABLED = "menu_bookmarks_enabled";
    /**
     * Read from the app settings and also used as a SharedPreferences key by isBookmarksDisabled
     * and setMenuBookmarksDisabled, so the same name lives in both stores.
     */
    public static final String XCORE_MENU_BOOKMARKS_DISABLED = "menu_bookmarks_disabled";
    public static final String XCORE_MENU_SEARCH_ENABLED = "menu_search_enabled";
    public static final String XCORE_MENU_CART_ENABLED = "menu_cart_enabled";
    /**
     * Must be "true" together with the per-menu cart flag for isMenuCartEnabled to return true.
     */
    public static final String XCORE_MENU_CART_GLOBALLY_ENABLED = "menu_cart_globally_enabled";
    public static final String XCORE_MENU_SETTINGS_ENABLED = "menu_settings_enabled";
    public static final String XCORE_MENU_SHARE_ENABLED = "menu_share_enabled";
    public static final String XCORE_MENU_ARTICLEVIEW_ENABLED = "menu_articleview_enabled";
    public static final String XCORE_MENU_ADDITIONALCONTENT_ENABLED = "menu_additionalcontent_enabled";
    public static final String XCORE_MENU_ANNOTATIONS_ENABLED = "menu_annotations_enabled";
    public static final String XCORE_MENU_ADD2CART_LIST_ENABLED = "menu_add2cart_list_enabled";
    public static final String XCORE_MENU_ADD2CART_DETAIL_ENABLED = "menu_add2cart_detail_enabled";
    public static final String XCORE_TOC_FILENAME = "toc_filename";
    /**
     * Parsed by getTocAutoExpandLevel, with "0" as the default.
     */
    public static final String XCORE_TOC_AUTOEXPAND_LEVEL = "toc_autoexpand_level";

    public static final String XCORE_SHARING_ENABLED = "sharing_enabled";
    public static final String XCORE_CART_ENABLED = "cart_enabled";
    public static final String XCORE_CART_OPEN_BROWSER = "cart_open_browser";
    public static final String XCORE_CART_OPEN_WEBVIEW = "cart_open_webview";
    public static final String XCORE_PREFER_PDF = "prefer_pdf";
    public static final String XCORE_BOOKMARKS_SHAREDPREFS_ID = "bookmarks_sharedprefs_id";
    public static final String XCORE_BOOKMARKS_SHAREDPREFS_NAME = "bookmarks_sharedprefs_name";
    public static final String XCORE_BKBO_MODE_ENABLED = "bkbo_mode_enabled";

    /**
     * Source of every configured value. The setters for initial search query, initial toc and last
     * opened page also write into its app settings.
     */
    private final XCoreData xCoreData;
    /**
     * Used only to translate the preference key for the shadow flag in isShadowEnabled.
     */
    private final XCoreTranslator xCoreTranslator;
    /**
     * Needed to open the SharedPreferences file on first use.
     */
    private final Context context;

    /**
     * Each field below holds the raw string from the app settings, or its default. Flag fields
     * hold text such as "true", "false" or "", and the getters compare them only against "true".
     */
    private final String catalogURL;
    private final String catalogVersion;
    private final String catalogName;
    private final String catalogIdentifier;
    private final String searchURL;
    /**
     * Not final, because initialSearchQuery, initialToc and lastOpenedPageId change through their
     * setters.
     */
    private String initialSearchQuery;
    private String initialToc;
    private final String appendSearchQuery;
    private String lastOpenedPageId;
    private final String timeoutInMS;
    private final String isKioskEnabled;
    private final String isPreviewEnabled;
    private final String isLoginEnabled;
    private final String isLegacySearchHighlightUrl;
    private final String firstActiveGroupId;

    private final String catalogLanguageIdentifier;
    private final String targetGroupIdentifier;
    private final String displayLanguageName;

    private final String add2CartTarget;
    private final String add2CartDetailEnabled;
    private final String cartUri;
    private final String cartBadgeUri;
    private final String cartDetailUri;
    private final String isFirebaseTrackingEnabled;
    private final String sharedPreferencesId;
    private final String sharingLeftPageEnabled;
    private final String sharingRightPageEnabled;
    private final String sharingDoublePageEnabled;
    private final String sharingCurrentPageEnabled;
    private final String sharingPageRangeEnabled;
    private final String sharingCompletePageEnabled;
    private final String sharingApplinkEnabled;
    private final String sharingPdfFileEnabled;
    private final String sharingPrintsaveUrl;

    private final String pageRangeMaxPages;


    private final String menuOverviewEnabled;
    private final String menuTocEnabled;
    private final String menuBookmarksEnabled;
    /**
     * Not final: setMenuBookmarksDisabled replaces it. isBookmarksDisabled, however, consults the
     * preferences first and uses this field only as the fallback.
     */
    private String menuBookmarksDisabled;
    private final String menuSearchEnabled;
    private final String menuCartEnabled;
    private final String menuCartGloballyEnabled;
    private final String menuSettingsEnabled;
    private final String menuShareEnabled;
    private final String menuArticleviewEnabled;
    private final String menuAdditionalcontentEnabled;
    private final String menuAnnotationsEnabled;
    private final String menuAdd2CartListEnabled;
    private final String menuAdd2CartDetailEnabled;
    private final String tocAutoExpandLevel;
    private final String tocFilename;
    private final String sharingEnabled;
    private final String cartEnabled;
    private final String cartOpenBrowser;
    private final String cartOpenWebview;
    private final String preferPdf;

    private final String bkboModeEnabled;
    private final String inFragmentMode;


    /**
     * Null until initSharedPreferences runs; each method that reads or writes it calls that method
     * first.
     */
    private SharedPreferences sharedPreferences;


    /**
     * Fails fast: if the bundle cannot supply XCoreData, the error is logged and rethrown as an
     * IllegalStateException, so no instance exists without a data source.
     */
    public XCoreAppSettings(XCoreDataBundle xCoreDataBundle, XCoreTranslator xCoreTranslator, Context context) {
        try {
            // Must come before every nullSafeEntry call below, since those read from xCoreData.
            this.xCoreData = xCoreDataBundle.getXCoreData();
        } catch (InvalidSettingException e) {
            Timber.e(e, "XCoreData is missing!");
            // The throw is also what lets the final field xCoreData count as definitely assigned;
            // a catch that simply returned would not compile.
            throw new IllegalStateException(e);
        }
        this.xCoreTranslator = xCoreTranslator;
        this.context = context;

        // Values are copied once here. Later changes to the app settings map made elsewhere do not
        // reach these fields.
        this.catalogURL = nullSafeEntry(XCORE_CATALOG_URL);
        // An explicit default applies only when the key is absent. A key that is present with an
        // empty string keeps it: catalog_version set to "" stays "" rather than becoming "1".
        this.catalogVersion = nullSafeEntry(XCORE_CATALOG_VERSION, "1");
        this.catalogName = nullSafeEntry(XCORE_CATALOG_NAME);
        this.catalogIdentifier  = nullSafeEntry(XCORE_CATALOG_IDENTIFIER);
        // Null defaults here mean getSearchURL and getLastOpenedPageId may return null, unlike the
        // entries that default to "".
        this.searchURL = nullSafeEntry(XCORE_CATALOG_SEARCHURL, null);
        this.initialSearchQuery = nullSafeEntry(XCORE_CATALOG_INITIALSEARCHQUERY, null);
        this.initialToc = nullSafeEntry(XCORE_CATALOG_INITIALTOC, "false");
        this.appendSearchQuery = nullSafeEntry(XCORE_CATALOG_APPENDSEARCHQUERY, "true");
        this.lastOpenedPageId = nullSafeEntry(XCORE_CATALOG_LASTOPENEDPAGEID, null);
        this.timeoutInMS = nullSafeEntry(XCORE_CATALOG_TIMEOUTINMS, "-1");
        this.isKioskEnabled = nullSafeEntry(XCORE_KIOSK_ENABLED, "false");
        this.isPreviewEnabled = nullSafeEntry(XCORE_PREVIEW_ENABLED, "false");
        this.isLoginEnabled = nullSafeEntry(XCORE_LOGIN_ENABLED, "false");
        this.isLegacySearchHighlightUrl = nullSafeEntry(XCORE_LEGACY_SEARCH_HIGHLIGHT_URL_ENABLED, "false");
        this.firstActiveGroupId = nullSafeEntry(XCORE_FIRST_ACTIVE_GROUP_ID);
        this.catalogLanguageIdentifier = nullSafeEntry(XCORE_CATALOG_LANGUAGE_IDENTIFIER);
        this.targetGroupIdentifier  = nullSafeEntry(XCORE_TARGET_GROUP_IDENTIFIER);
        this.displayLanguageName  = nullSafeEntry(XCORE_DISPLAY_LANGUAGE_NAME);
        this.add2CartTarget = nullSafeEntry(XCORE_ADD_2_CART_TARGET);
        this.add2CartDetailEnabled = nullSafeEntry(XCORE_ADD_2_CART_DETAIL_ENABLED);
        this.cartUri = nullSafeEntry(XCORE_CART_URI);
        this.cartBadgeUri = nullSafeEntry(XCORE_CART_BADGE_URI);
        this.cartDetailUri = nullSafeEntry(XCORE_CART_DETAIL_URI);
        this.isFirebaseTrackingEnabled = nullSafeEntry(XCORE_IS_FIREBASE_ENABLED);
        // Name of the SharedPreferences file that initSharedPreferences opens.
        this.sharedPreferencesId = nullSafeEntry(XCORE_SHAREDPREFS_ID, "XCoreSharedPreferences");
        this.sharingLeftPageEnabled = nullSafeEntry(XCORE_SHARING_LEFT_PAGE_ENABLED);
        this.sharingRightPageEnabled = nullSafeEntry(XCORE_SHARING_RIGHT_PAGE_ENABLED);
        this.sharingDoublePageEnabled = nullSafeEntry(XCORE_SHARING_DOUBLE_PAGE_ENABLED);
        this.sharingCurrentPageEnabled = nullSafeEntry(XCORE_SHARING_CURRENT_PAGE_ENABLED);
        this.sharingPageRangeEnabled = nullSafeEntry(XCORE_SHARING_PAGE_RANGE_ENABLED);
        this.sharingCompletePageEnabled = nullSafeEntry(XCORE_SHARING_COMPLETE_PAGE_ENABLED);
        this.sharingApplinkEnabled = nullSafeEntry(XCORE_SHARING_APPLINK_ENABLED);
        this.sharingPdfFileEnabled = nullSafeEntry(XCORE_SHARING_PDF_FILE_ENABLED);
        this.sharingPrintsaveUrl = nullSafeEntry(XCORE_SHARING_PRINTSAVE_URL);
        this.pageRangeMaxPages = nullSafeEntry(XCORE_PAGE_RANGE_MAX_PAGES, "20");

        this.menuOverviewEnabled = nullSafeEntry(XCORE_MENU_OVERVIEW_ENABLED);
        this.menuTocEnabled = nullSafeEntry(XCORE_MENU_TOC_ENABLED);
        this.menuBookmarksEnabled = nullSafeEntry(XCORE_MENU_BOOKMARKS_ENABLED);
        this.menuBookmarksDisabled = nullSafeEntry(XCORE_MENU_BOOKMARKS_DISABLED);
        this.menuSearchEnabled = nullSafeEntry(XCORE_MENU_SEARCH_ENABLED);
        this.menuCartEnabled = nullSafeEntry(XCORE_MENU_CART_ENABLED);
        this.menuCartGloballyEnabled = nullSafeEntry(XCORE_MENU_CART_GLOBALLY_ENABLED);
        this.menuSettingsEnabled = nullSafeEntry(XCORE_MENU_SETTINGS_ENABLED);
        this.menuShareEnabled = nullSafeEntry(XCORE_MENU_SHARE_ENABLED);
        this.menuArticleviewEnabled = nullSafeEntry(XCORE_MENU_ARTICLEVIEW_ENABLED);
        this.menuAdditionalcontentEnabled = nullSafeEntry(XCORE_MENU_ADDITIONALCONTENT_ENABLED);
        this.menuAnnotationsEnabled = nullSafeEntry(XCORE_MENU_ANNOTATIONS_ENABLED);
        this.menuAdd2CartListEnabled = nullSafeEntry(XCORE_MENU_ADD2CART_LIST_ENABLED);
        this.menuAdd2CartDetailEnabled = nullSafeEntry(XCORE_MENU_ADD2CART_DETAIL_ENABLED);
        // A non-numeric value is not rejected here; getTocAutoExpandLevel falls back to 0 when
        // parsing fails.
        this.tocAutoExpandLevel = nullSafeEntry(XCORE_TOC_AUTOEXPAND_LEVEL, "0");
        this.tocFilename = nullSafeEntry(XCORE_TOC_FILENAME, "");

        this.sharingEnabled = nullSafeEntry(XCORE_SHARING_ENABLED, "false");
        this.cartEnabled = nullSafeEntry(XCORE_CART_ENABLED, "false");
        this.cartOpenBrowser = nullSafeEntry(XCORE_CART_OPEN_BROWSER, "false");
        this.cartOpenWebview = nullSafeEntry(XCORE_CART_OPEN_WEBVIEW, "false");
        this.preferPdf = nullSafeEntry(XCORE_PREFER_PDF, "false");

        this.bkboModeEnabled = nullSafeEntry(XCORE_BKBO_MODE_ENABLED, "false");
        this.inFragmentMode = nullSafeEntry(XCORE_IN_FRAGMENT_MODE, "false");

        this.bookmarksPrefsId = nullSafeEntry(XCORE_BOOKMARKS_SHAREDPREFS_ID, "XCoreBookmarksPreferences");
        this.bookmarksPrefsName = nullSafeEntry(XCORE_BOOKMARKS_SHAREDPREFS_NAME, "prefs_bm_storage");
    }

    /**
     * Opens the preferences file in private mode on first use and reuses the same object
     * afterwards. It requires a non-null context at that point.
     */
    private void initSharedPreferences() {
        if(this.sharedPreferences == null) {
            this.sharedPreferences = this.context.getSharedPreferences(this.sharedPreferencesId, Context.MODE_PRIVATE);
        }
    }

    public String getAdd2CartTarget() {
        return add2CartTarget;
    }

    public String getBookmarksPrefsId() {
        return bookmarksPrefsId;
    }

    public String getBookmarksPrefsName() {
        return bookmarksPrefsName;
    }

    public String getCartBadgeUri() {
        return cartBadgeUri;
    }

    public String getCartDetailUri() {
        return cartDetailUri;
    }

    public String getCartUri() {
        return cartUri;
    }

    public String getCatalogIdentifier() {
        return catalogIdentifier;
    }

    public String getCatalogLanguageIdentifier() {
        return catalogLanguageIdentifier;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogURL() {
        return catalogURL;
    }

    public String getCatalogVersion() {
        return catalogVersion;
    }

    public String getDisplayLanguageName() {
        return displayLanguageName;
    }

    public String getFirstActiveGroupId() {
        return firstActiveGroupId;
    }

    /**
     * Returns the stored step, or the fontSizeStep field (0.0 until set) when nothing has been
     * stored yet.
     */
    public float getFontSizeStep() {
        initSharedPreferences();

        return sharedPreferences.getFloat(XCORE_SETTINGS_FONT_SIZE_STEP, fontSizeStep);
    }

    public String getInitialSearchQuery() {
        // An empty query is reported as null, so callers only need a null check: "" gives null,
        // while any non-empty text is returned unchanged.
        return initialSearchQuery != null && initialSearchQuery.isEmpty() ? null : initialSearchQuery;
    }

    public String getLastOpenedPageId() {
        return lastOpenedPageId;
    }

    public String getPageRangeMaxPages() {
        return pageRangeMaxPages;
    }

    public String getSearchURL() {
        return searchURL;
    }

    public int getSelectedColorOrdinal() {
        initSharedPreferences();

        // Falls back to the selectedColorOrdinal field (0 unless set) when the key is not stored.
        return sharedPreferences.getInt(XCORE_SETTINGS_COLORS_ID, selectedColorOrdinal);
    }

    public int getSelectedFontId() {
        initSharedPreferences();

        // Falls back to the selectedFontId field, which starts at 4.
        return sharedPreferences.getInt(XCORE_SETTINGS_SELECTED_FONT_ID, selectedFontId);
    }

    public String getSharedPreferencesId() {
        return sharedPreferencesId;
    }

    public String getSharingPrintsaveUrl() {
        return sharingPrintsaveUrl;
    }

    public String getTargetGroupIdentifier() {
        return targetGroupIdentifier;
    }

    public int getTimeoutInMS() {
        try {
            // An absent key yields "-1", so the result is -1. Non-numeric text such as "" or
            // "10s", and numbers too large for an int such as "99999999999", also throw
            // NumberFormatException and give -1, so unset and invalid values look the same.
            return Integer.valueOf(timeoutInMS);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getTocAutoExpandLevel() {
        try {
            // "2" gives 2, while "two" logs an error and returns 0, the same as the default.
            return Integer.parseInt(tocAutoExpandLevel);
        } catch(NumberFormatException e) {
            Timber.e("Invalid toc auto-expand level: '"+this.tocAutoExpandLevel+"'. Falling back to default.");
            return 0;
        }
    }

    public String getTocFilename() {
        return tocFilename;
    }

    /**
     * Returns the raw string rather than a boolean: "" when the key is absent.
     */
    public String isAdd2CartDetailEnabled() {
        return add2CartDetailEnabled;
    }

    public boolean isAppendSearchQuery() {
        // Only the exact lowercase string "true" counts; "TRUE", "1" or "" give false. The other
        // string-backed flag getters below follow the same rule.
        return "true".equals(appendSearchQuery);
    }

    public boolean isBkboModeEnabled() {
        return "true".equals(bkboModeEnabled);
    }

    public boolean isBookmarksDisabled() {
        initSharedPreferences();
        // The preferences value wins over the app-settings value, which is used only when the
        // preferences hold no such key. A stored "false" therefore overrides a configured "true".
        return "true".equals(sharedPreferences.getString(XCORE_MENU_BOOKMARKS_DISABLED, menuBookmarksDisabled));
    }


    public boolean isCartEnabled() {
        // cartUri is never null because its default is "". Enabling the cart without a cart_uri
        // still yields false.
        return "true".equals(cartEnabled) && !cartUri.isEmpty();
    }

    public boolean isCartOpenBrowser() {
        return "true".equals(cartOpenBrowser);
    }

    public boolean isCartOpenWebview() {
        return "true".equals(cartOpenWebview);
    }

    public boolean isCatalogOffline() {
        // catalogURL defaults to "", which does not start with "/", so a missing URL gives false.
        // A value such as "/files/catalog" gives true, and one beginning with "https:" gives
        // false.
        return catalogURL.startsWith("/");
    }

    public boolean isFirebaseTrackingEnabled() {
        return "true".equals(isFirebaseTrackingEnabled);
    }

    public boolean isInFragmentMode() {
        return "true".equals(inFragmentMode);
    }

    public boolean isInitialToc() {
        return "true".equals(initialToc);
    }

    public boolean isKioskEnabled() {
        return "true".equals(isKioskEnabled);
    }

    public boolean isLegacySearchHighlightUrl() {
        return "true".equals(isLegacySearchHighlightUrl);
    }

    public boolean isLoginEnabled() {
        return "true".equals(isLoginEnabled);
    }

    public boolean isMenuAdd2CartDetailEnabled() {
        return "true".equals(menuAdd2CartDetailEnabled);
    }

    public boolean isMenuAdd2CartListEnabled() {
        return "true".equals(menuAdd2CartListEnabled);
    }

    public boolean isMenuAdditionalContentEnabled() {
        return "true".equals(menuAdditionalcontentEnabled);
    }

    public boolean isMenuAnnotationsEnabled() {
        return "true".equals(menuAnnotationsEnabled);
    }

    public boolean isMenuArticleviewEnabled() {
        return "true".equals(menuArticleviewEnabled);
    }

    public boolean isMenuBookmarksEnabled() {
        // Needs both the menu flag from the app settings and no disabling through
        // isBookmarksDisabled, so this getter also reads the preferences file.
        return "true".equals(menuBookmarksEnabled) && !isBookmarksDisabled();
    }

    public boolean isMenuCartEnabled() {
        // Both the per-menu and the global cart flag must be "true"; if either is absent (""), the
        // result is false.
        return "true".equals(menuCartEnabled) && "true".equals(menuCartGloballyEnabled);
    }

    public boolean isMenuOverviewEnabled() {
        return "true".equals(menuOverviewEnabled);
    }

    public boolean isMenuSearchEnabled() {
        return "true".equals(menuSearchEnabled);
    }

    public boolean isMenuSettingsEnabled() {
        return "true".equals(menuSettingsEnabled);
    }

    public boolean isMenuShareEnabled() {
        return "true".equals(menuShareEnabled);
    }

    public boolean isMenuTocEnabled() {
        return "true".equals(menuTocEnabled);
    }

    public boolean isPreferPdf() {
        return "true".equals(preferPdf);
    }

    public boolean isPreviewEnabled() {
        return "true".equals(isPreviewEnabled);
    }

    public boolean isShadowEnabled() {
        initSharedPreferences();

        // The key is not a constant but the translator's result for "pref_shadow", so the stored
        // value is found only while the translator maps that text the same way. The default is
        // true when nothing is stored.
        return sharedPreferences.getBoolean(xCoreTranslator.translate("pref_shadow"), true);
    }

    public boolean isSharingApplinkEnabled() {
        return "true".equals(sharingApplinkEnabled);
    }

    public boolean isSharingCompletePageEnabled() {
        return "true".equals(sharingCompletePageEnabled);
    }

    public boolean isSharingCurrentPageEnabled() {
        return "true".equals(sharingCurrentPageEnabled);
    }

    public boolean isSharingDoublePageEnabled() {
        return "true".equals(sharingDoublePageEnabled);
    }

    public boolean isSharingEnabled() {
        return "true".equals(sharingEnabled);
    }

    public boolean isSharingLeftPageEnabled() {
        return "true".equals(sharingLeftPageEnabled);
    }

    public boolean isSharingPageRangeEnabled() {
        return "true".equals(sharingPageRangeEnabled);
    }

    public boolean isSharingPdfFileEnabled() {
        return "true".equals(sharingPdfFileEnabled);
    }

    public boolean isSharingRightPageEnabled() {
        return "true".equals(sharingRightPageEnabled);
    }

    public void setFontSizeStep(float fontSizeStep) {
        initSharedPreferences();
        this.fontSizeStep = fontSizeStep;
        // apply writes to disk in the background, but SharedPreferences updates its in-memory
        // values at once, so an immediate getFontSizeStep already returns the new step.
        sharedPreferences.edit().putFloat(XCORE_SETTINGS_FONT_SIZE_STEP, fontSizeStep).apply();
    }

    public void setInitialSearchQuery(String initialSearchQuery) {
        this.initialSearchQuery = initialSearchQuery;
        // Writes both the field and the XCoreData app settings map. An empty string is stored as
        // is, and getInitialSearchQuery then reports null.
        this.xCoreData.getAppSettings().put(XCORE_CATALOG_INITIALSEARCHQUERY, initialSearchQuery);
    }

    public void setInitialToc(String initialToc) {
        this.initialToc = initialToc;
        // Takes a string, so isInitialToc returns true afterwards only if "true" was passed.
        this.xCoreData.getAppSettings().put(XCORE_CATALOG_INITIALTOC, initialToc);
    }

    public void setLastOpenedPageId(String lastOpenedPageId) {
        this.lastOpenedPageId = lastOpenedPageId;
        // Written to the app settings map as well as the field, like the two setters above.
        this.xCoreData.getAppSettings().put(XCORE_CATALOG_LASTOPENEDPAGEID, lastOpenedPageId);
    }

    public void setMenuBookmarksDisabled(String menuBookmarksDisabled) {
        this.menuBookmarksDisabled = menuBookmarksDisabled;
        initSharedPreferences();
        // Unlike the three setters above, this persists to SharedPreferences, not the XCoreData
        // map. Later calls to isBookmarksDisabled, in this instance or another one using the same
        // preferences file, see the value.
        sharedPreferences.edit().putString(XCORE_MENU_BOOKMARKS_DISABLED, menuBookmarksDisabled).apply();
    }

    public void setSelectedColorOrdinal(int selectedColorOrdinal) {
        initSharedPreferences();
        this.selectedColorOrdinal = selectedColorOrdinal;
        // The field changes too, so it remains the fallback if the stored entry is later removed.
        sharedPreferences.edit().putInt(XCORE_SETTINGS_COLORS_ID, selectedColorOrdinal).apply();
    }

    public void setSelectedFontId(int selectedFontId) {
        initSharedPreferences();
        this.selectedFontId = selectedFontId;
        // Stored under the private font key read by getSelectedFontId.
        sharedPreferences.edit().putInt(XCORE_SETTINGS_SELECTED_FONT_ID, selectedFontId).apply();
    }

    /**
     * Defaults absent keys to "", which is why most string getters never return null.
     */
    private String nullSafeEntry(String key) {
        return nullSafeEntry(key, "");
    }

    private String nullSafeEntry(String key, String defaultValue) {
        // xCoreData must already be set when this runs, which the constructor ensures by assigning
        // it first.
        String result = xCoreData.getAppSettings().get(key);

        // Only a null lookup result triggers the default; an empty string, or any other stored
        // string, is returned unchanged.
        if (result != null) {
            return result;
        }

        return defaultValue;
    }
}
