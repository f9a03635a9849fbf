/*
 * Builds the string maps and settings lookups that a catalog viewer module reads its configuration
 * from, using a CatalogSession and a Settings object. The single shared INSTANCE holds no state,
 * so each public method reads the session or settings again on every call, and the methods can be
 * called in any order. Most private getters try the session's selected target group first, then
 * fall back to the default catalog of session.getSettings(). Every getter ends with an empty
 * string, so no map value or path segment is null. getCatalogSettings turns raw setting strings
 * into flags with defaults, getCatalogInfo collects values taken from the session,
 * getProductStrings collects localized texts, and getTocPath builds a settings key and resolves
 * it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.catalogconfig;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogIndex;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LanguageRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;

public final class CatalogConfig2 {

    /**
     * Stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CatalogConfig2 INSTANCE = new CatalogConfig2();

    private CatalogConfig2() {
    }

    /**
     * Returns the catalog title of the selected target group when the session has a catalog index,
     * a selected group and a non-null title. Otherwise it returns the title of the default catalog
     * from session.getSettings(), or "" when any link in that chain is null. A selected group
     * whose title is null falls through to the default catalog rather than returning null.
     */
    private String getAddToCartTarget(CatalogSession session) {
        if (session != null) {
            CatalogIndex targetGroups = session.getCatalogIndex();
            if (targetGroups != null) {
                Catalog targetGroup = targetGroups.getSelectedGroup();
                String target = targetGroup != null ? targetGroup.getCatalogTitle() : null;
                if (target != null) {
                    return target;
                }
            }
        }
        // Fallback path. The session is checked again here because the first block is skipped
        // entirely when the session is null.
        CatalogRepository languages = session != null ? session.getSettings() : null;
        Catalog language = languages != null ? languages.getDefaultCatalog() : null;
        String target = language != null ? language.getCatalogTitle() : null;
        return target != null ? target : "";
    }

    /**
     * Same two-step lookup as getAddToCartTarget, but it reads getCatalogLanguageCode. For
     * example, a selected group whose value is null and a default catalog holding "de" yields
     * "de".
     */
    private String getCartBadgeUri(CatalogSession session) {
        if (session != null) {
            CatalogIndex targetGroups = session.getCatalogIndex();
            if (targetGroups != null) {
                Catalog targetGroup = targetGroups.getSelectedGroup();
                String uri = targetGroup != null ? targetGroup.getCatalogLanguageCode() : null;
                if (uri != null) {
                    return uri;
                }
            }
        }
        CatalogRepository languages = session != null ? session.getSettings() : null;
        Catalog language = languages != null ? languages.getDefaultCatalog() : null;
        String uri = language != null ? language.getCatalogLanguageCode() : null;
        return uri != null ? uri : "";
    }

    /**
     * Same two-step lookup, reading getCatalogThumbnail from the selected group first and from the
     * default catalog second.
     */
    private String getCartDetailUri(CatalogSession session) {
        if (session != null) {
            CatalogIndex targetGroups = session.getCatalogIndex();
            if (targetGroups != null) {
                Catalog targetGroup = targetGroups.getSelectedGroup();
                String uri = targetGroup != null ? targetGroup.getCatalogThumbnail() : null;
                if (uri != null) {
                    return uri;
                }
            }
        }
        CatalogRepository languages = session != null ? session.getSettings() : null;
        Catalog language = languages != null ? languages.getDefaultCatalog() : null;
        String uri = language != null ? language.getCatalogThumbnail() : null;
        return uri != null ? uri : "";
    }

    /**
     * Same two-step lookup, reading getCatalogVersion from the selected group first and from the
     * default catalog second.
     */
    private String getCartUri(CatalogSession session) {
        if (session != null) {
            CatalogIndex targetGroups = session.getCatalogIndex();
            if (targetGroups != null) {
                Catalog targetGroup = targetGroups.getSelectedGroup();
                String uri = targetGroup != null ? targetGroup.getCatalogVersion() : null;
                if (uri != null) {
                    return uri;
                }
            }
        }
        CatalogRepository languages = session != null ? session.getSettings() : null;
        Catalog language = languages != null ? languages.getDefaultCatalog() : null;
        String uri = language != null ? language.getCatalogVersion() : null;
        return uri != null ? uri : "";
    }

    /**
     * Returns the code of the default catalog from session.getSettings(), or "" if the session,
     * repository, catalog or code is null. Unlike the four getters above, it never consults the
     * selected target group. The Catalog result is held as a CodedItem, which the assignment shows
     * Catalog to be.
     */
    private String getCatalogLanguage(CatalogSession session) {
        CatalogRepository languages = session != null ? session.getSettings() : null;
        CodedItem language = languages != null ? languages.getDefaultCatalog() : null;
        String code = language != null ? language.getCode() : null;
        return code != null ? code : "";
    }

    /**
     * Returns the name of the default language from the session's language repository, with the
     * same null-to-empty chain as the other getters.
     */
    private String getDisplayLanguageName(CatalogSession session) {
        LanguageRepository displayLanguages = session != null ? session.getLanguageRepository() : null;
        CodedItem displayLanguage = displayLanguages != null ? displayLanguages.getDefaultLanguage() : null;
        String name = displayLanguage != null ? displayLanguage.getName() : null;
        return name != null ? name : "";
    }

    /**
     * Normalizes the tracking flag to exactly "true" or "false". Any casing of "true", such as
     * "TRUE", gives "true". A null settings object, a missing key (default "false") or any other
     * text gives "false".
     */
    private String isTrackingEnabled(Settings settings) {

        if ("true".equalsIgnoreCase(settings != null ? settings.getStringWithDefault("tracking.enabled", "false") : null)) {
            return "true";
        }
        else {
            return "false";
        }
    }

    /**
     * Returns the code of the session's selected target group, or "" when there is none.
     * getTocPath treats that empty or blank result as having no target group.
     */
    private String getTargetGroup(CatalogSession session) {
        CatalogIndex targetGroups = session != null ? session.getCatalogIndex() : null;
        CodedItem targetGroup = targetGroups != null ? targetGroups.getSelectedGroup() : null;
        String code = targetGroup != null ? targetGroup.getCode() : null;
        return code != null ? code : "";
    }

    /**
     * Guards against a null from getStringWithDefault. It also covers the null that the callers'
     * ternaries produce when the settings or config object itself is null.
     */
    private static String orDefault(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Returns "" without consulting config when the catalog language code is blank, since no key
     * can be built without it.
     */
    public String getTocPath(CatalogSession session, Settings config) {

        String tocPath = "";

        if (StringsKt.isBlank(getCatalogLanguage(session))) {
            return tocPath;
        }

        // Each getter call walks the session again, so the language and target group are read
        // fresh rather than cached.
        String catalogLanguage = getCatalogLanguage(session);
        // Example: language "de" with target group "b2b" gives the key
        // "language.catalog.de.targetgroup.b2b.toc". With a blank group the key is
        // "language.catalog.de.toc".
        if (!StringsKt.isBlank(getTargetGroup(session))) {
            tocPath = "language.catalog." + catalogLanguage + ".targetgroup." + getTargetGroup(session) + ".toc";
        }
        else {
            tocPath = "language.catalog." + catalogLanguage + ".toc";
        }

        // The key is resolved through config, so the result is the configured value, not the key
        // itself. A null config or a missing key yields "".
        return orDefault(config != null ? config.getStringWithDefault(tocPath, "") : null, "");
    }

    /**
     * Maps setting keys onto the viewer's flag names, passing the raw strings through. Only
     * is_firebase_enabled is normalized to "true"/"false"; other flags keep whatever casing the
     * settings hold. Missing keys and a null settings object fall back to "false", except
     * sharing_printsave_url ("") and toc_autoexpand_level ("0"). The setting "cart.enabled" feeds
     * both menu_cart_globally_enabled and cart_enabled. shared_preferences_name is fixed to the
     * same preferences file name TrackingConsent writes to.
     */
    public Map<String, String> getCatalogSettings(Settings settings) {

        // mapOf builds a new read-only map on every call. Each key appears once, so no entry
        // overrides another.
        return MapsKt.mapOf(
            new Pair<>("is_firebase_enabled", isTrackingEnabled(settings)),
            new Pair<>("shared_preferences_name", "BkSharedPreferences"),
            new Pair<>("sharing_left_page_enabled", orDefault(settings != null ? settings.getStringWithDefault("left.page.enabled", "false") : null, "false")),
            new Pair<>("sharing_right_page_enabled", orDefault(settings != null ? settings.getStringWithDefault("right.page.enabled", "false") : null, "false")),
            new Pair<>("sharing_double_page_enabled", orDefault(settings != null ? settings.getStringWithDefault("double.page.enabled", "false") : null, "false")),
            new Pair<>("sharing_current_page_enabled", orDefault(settings != null ? settings.getStringWithDefault("current.page.enabled", "false") : null, "false")),
            new Pair<>("sharing_page_range_enabled", orDefault(settings != null ? settings.getStringWithDefault("page.range.enabled", "false") : null, "false")),
            new Pair<>("sharing_complete_page_enabled", orDefault(settings != null ? settings.getStringWithDefault("complete.pdf.enabled", "false") : null, "false")),
            new Pair<>("sharing_applink_enabled", orDefault(settings != null ? settings.getStringWithDefault("app.link.enabled", "false") : null, "false")),
            new Pair<>("sharing_pdf_file_enabled", orDefault(settings != null ? settings.getStringWithDefault("file.pdf.enabled", "false") : null, "false")),
            new Pair<>("sharing_printsave_url", orDefault(settings != null ? settings.getStringWithDefault("share.url.print_save", "") : null, "")),
            new Pair<>("menu_overview_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.overview.enabled", "false") : null, "false")),
            new Pair<>("menu_toc_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.tableofcontents.enabled", "false") : null, "false")),
            new Pair<>("menu_bookmarks_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.bookmarks.enabled", "false") : null, "false")),
            new Pair<>("menu_bookmarks_disabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.bookmarks.force.disable", "false") : null, "false")),
            new Pair<>("menu_search_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.search.enabled", "false") : null, "false")),
            new Pair<>("menu_cart_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.cart.enabled", "false") : null, "false")),
            new Pair<>("menu_cart_globally_enabled", orDefault(settings != null ? settings.getStringWithDefault("cart.enabled", "false") : null, "false")),
            new Pair<>("menu_settings_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.settings.enabled", "false") : null, "false")),
            new Pair<>("menu_share_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.share.enabled", "false") : null, "false")),
            new Pair<>("menu_articleview_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.articleview.enabled", "false") : null, "false")),
            new Pair<>("menu_additionalcontent_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.additionalcontent.enabled", "false") : null, "false")),
            new Pair<>("menu_annotations_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.annotations.enabled", "false") : null, "false")),
            new Pair<>("menu_add2cart_list_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.add2cart.list.enabled", "false") : null, "false")),
            new Pair<>("menu_add2cart_detail_enabled", orDefault(settings != null ? settings.getStringWithDefault("catalog.menu.add2cart.detail.enabled", "false") : null, "false")),
            new Pair<>("toc_autoexpand_level", orDefault(settings != null ? settings.getStringWithDefault("autoexpandlevel", "0") : null, "0")),
            new Pair<>("sharing_enabled", orDefault(settings != null ? settings.getStringWithDefault("share.enabled", "false") : null, "false")),
            new Pair<>("cart_enabled", orDefault(settings != null ? settings.getStringWithDefault("cart.enabled", "false") : null, "false")),
            new Pair<>("cart_open_browser", orDefault(settings != null ? settings.getStringWithDefault("cart.open.browser", "false") : null, "false")),
            new Pair<>("cart_open_webview", orDefault(settings != null ? settings.getStringWithDefault("cart.open.webview", "false") : null, "false")),
            new Pair<>("prefer_pdf", orDefault(settings != null ? settings.getStringWithDefault("pdfrenderer.preferPDF", "false") : null, "false")));
    }

    /**
     * Collects values derived from the session. With a null session every value is "", because
     * each getter and the favourites chain end in an empty-string fallback.
     */
    public Map<String, String> getCatalogInfo(CatalogSession session) {

        // Only the first favourite is passed on. A null or empty list gives "" through firstOrNull
        // and orDefault.
        List<String> activeGroupIds = session != null ? session.getFavourites() : null;
        String firstActiveGroupId = activeGroupIds != null ? CollectionsKt.firstOrNull(activeGroupIds) : null;

        return MapsKt.mapOf(
            new Pair<>("first_active_group_id", orDefault(firstActiveGroupId, "")),
            new Pair<>("catalog_language_identifier", getCatalogLanguage(session)),
            new Pair<>("target_group_identifier", getTargetGroup(session)),
            new Pair<>("display_language_name", getDisplayLanguageName(session)),
            new Pair<>("add_2_cart_target", getAddToCartTarget(session)),
            new Pair<>("cart_uri", getCartUri(session)),
            new Pair<>("cart_badge_uri", getCartBadgeUri(session)),
            new Pair<>("cart_detail_uri", getCartDetailUri(session)));
    }

    /**
     * Resolves localized texts through the session's StringLookup, each keyed by the name of the
     * string resource it comes from. The whole map is built only when both the session and the
     * lookup are present.
     */
    public Map<String, String> getProductStrings(CatalogSession session) {

        if (session != null) {
            StringLookup lookup = session.getStringLookup();
            if (lookup != null) {
                return MapsKt.mapOf(
                    new Pair<>("product_data_view_button_submit", lookup.getText(R.string.product_data_view_button_submit)),
                    new Pair<>("product_data_view_added", lookup.getText(R.string.product_data_view_added)),
                    new Pair<>("shopping_panel_title", lookup.getText(R.string.shopping_panel_title)),
                    new Pair<>("additional_content_panel_title", lookup.getText(R.string.additional_content_panel_title)),
                    new Pair<>("annotation_cell_type_comment", lookup.getText(R.string.annotation_cell_type_comment)),
                    new Pair<>("annotation_cell_type_drawing", lookup.getText(R.string.annotation_cell_type_drawing)),
                    new Pair<>("annotation_comment_composer_button_done", lookup.getText(R.string.annotation_comment_composer_button_done)),
                    new Pair<>("annotation_panel_header_title_prefix", lookup.getText(R.string.annotation_panel_header_title_prefix)),
                    new Pair<>("combined_panel_no_annotations_hint", lookup.getText(R.string.combined_panel_no_annotations_hint)),
                    new Pair<>("annotation_panel_title", lookup.getText(R.string.annotation_panel_title)),
                    new Pair<>("app_settings_section_view_sub_header", lookup.getText(R.string.app_settings_section_view_sub_header)),
                    new Pair<>("bookmark_panel_cell_comment_placeholder", lookup.getText(R.string.bookmark_panel_cell_comment_placeholder)),
                    new Pair<>("bookmark_panel_cell_comment_prefix", lookup.getText(R.string.bookmark_panel_cell_comment_prefix)),
                    new Pair<>("bookmark_panel_cell_page_prefix", lookup.getText(R.string.bookmark_panel_cell_page_prefix)),
                    new Pair<>("bookmark_panel_no_bookmarks_placeholder", lookup.getText(R.string.bookmark_panel_no_bookmarks_placeholder)),
                    new Pair<>("bookmark_panel_title", lookup.getText(R.string.bookmark_panel_title)),
                    new Pair<>("bookmarks_bookmark_added_question_add_comment", lookup.getText(R.string.bookmarks_bookmark_added_question_add_comment)),
                    new Pair<>("bookmarks_comment_composer_add_button", lookup.getText(R.string.bookmarks_comment_composer_add_button)),
                    new Pair<>("bookmarks_comment_composer_cancel_button", lookup.getText(R.string.bookmarks_comment_composer_cancel_button)),
                    new Pair<>("bookmarks_comment_composer_textview_placeholder", lookup.getText(R.string.bookmarks_comment_composer_textview_placeholder)),
                    new Pair<>("bookmarks_comment_composer_title", lookup.getText(R.string.bookmarks_comment_composer_title)),
                    new Pair<>("bookmarks_delete_alert_view_message", lookup.getText(R.string.bookmarks_delete_alert_view_message)),
                    new Pair<>("bookmarks_delete_alert_view_title", lookup.getText(R.string.bookmarks_delete_alert_view_title)),
                    new Pair<>("bookmarks_hud_comment_added", lookup.getText(R.string.bookmarks_hud_comment_added)),
                    new Pair<>("common_alertview_message_file_open_appnotfound", lookup.getText(R.string.common_alertview_message_file_open_appnotfound)),
                    new Pair<>("common_alertview_title_issue_open_impossible", lookup.getText(R.string.common_alertview_title_issue_open_impossible)),
                    new Pair<>("common_button_cancel", lookup.getText(R.string.common_button_cancel)),
                    new Pair<>("common_button_close", lookup.getText(R.string.common_button_close)),
                    new Pair<>("common_button_ok", lookup.getText(R.string.common_button_ok)),
                    new Pair<>("common_kiosk_button_buy", lookup.getText(R.string.common_kiosk_button_buy)),
                    new Pair<>("common_message_could_not_open_issue", lookup.getText(R.string.common_message_could_not_open_issue)),
                    new Pair<>("common_message_could_not_open_page", lookup.getText(R.string.common_message_could_not_open_page)),
                    new Pair<>("contents_panel_title", lookup.getText(R.string.contents_panel_title)),
                    new Pair<>("download_error_no_internet", lookup.getText(R.string.download_error_no_internet)),
                    new Pair<>("login_request_alert_affirmative_button", lookup.getText(R.string.login_request_alert_affirmative_button)),
                    new Pair<>("login_request_alert_message", lookup.getText(R.string.login_request_alert_message)),
                    new Pair<>("login_request_alert_title", lookup.getText(R.string.login_request_alert_title)),
                    new Pair<>("overview_panel_number_of_pages", lookup.getText(R.string.overview_panel_number_of_pages)),
                    new Pair<>("overview_panel_title", lookup.getText(R.string.overview_panel_title)),
                    new Pair<>("page_indicator_page_not_found", lookup.getText(R.string.page_indicator_page_not_found)),
                    new Pair<>("pref_shadow", lookup.getText(R.string.pref_shadow)),
                    new Pair<>("search_msg_emptyResult", lookup.getText(R.string.search_msg_emptyResult)),
                    new Pair<>("search_panel_result_item_hits", lookup.getText(R.string.search_panel_result_item_hits)),
                    new Pair<>("search_panel_substring_hits_on", lookup.getText(R.string.search_panel_substring_hits_on)),
                    new Pair<>("search_panel_substring_pages", lookup.getText(R.string.search_panel_substring_pages)),
                    new Pair<>("search_panel_title", lookup.getText(R.string.search_panel_title)),
                    new Pair<>("share_action_panel_title", lookup.getText(R.string.share_action_panel_title)),
                    new Pair<>("share_panel_email_composer_app_link_message_body", lookup.getText(R.string.share_panel_email_composer_app_link_message_body)),
                    new Pair<>("share_panel_error_message_faulty_page_range", lookup.getText(R.string.share_panel_error_message_faulty_page_range)),
                    new Pair<>("share_panel_title", lookup.getText(R.string.share_panel_title)),
                    new Pair<>("subscription_dialog_navigation_item_title", lookup.getText(R.string.subscription_dialog_navigation_item_title)),
                    new Pair<>("subscription_dialog_teaser_message", lookup.getText(R.string.subscription_dialog_teaser_message)));
            }
        }
        // Without a session or lookup the caller gets an empty map rather than a partial one, so
        // callers must handle every key being absent.
        return MapsKt.emptyMap();
    }

}
