/*
 * Holds the construction logic behind the shelf's Dagger providers. The factory classes in this
 * package call three of its static methods to build the cart handler and the shelf presenter, and
 * to choose the bottom-navigation menu resource from an explicit id or the newsfeed setting. The
 * other two methods collect the injected navigation menu items into one sorted set and assemble
 * help entries whose content depends on the device's tablet flag and on many feature settings. The
 * class has no fields, so nothing is kept between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.EmptyMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowToMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem2;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.WebLinkMenuItem;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandlerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract and without fields; its methods are static and package-private, so only code in this
 * package can call them.
 */
public abstract class ShelfModule2 {

    /**
     * Passes the Context with null for the other two constructor arguments; a new expression
     * cannot yield null, so the non-null check in CartHandlerFactory does not fire for this
     * result.
     */
    static CartHandler createCartHandler(final Context context) {
        return new CartHandlerImpl(context, null, null);
    }

    /**
     * An explicit menuResource wins outright, even when the newsfeed is enabled. Otherwise the
     * newsfeed menu is chosen only when a FragmentFactory is present and the raw setting
     * newsfeed.enabled, read with default "false", equals "true" ignoring case. For example "TRUE"
     * selects shelf_bottomnavigation_with_newsfeed, while "yes", a missing key or a null
     * fragmentFactory select shelf_bottomnavigation.
     */
    static Integer selectMenuResource(
            final Integer menuResource,
            final FragmentFactory fragmentFactory,
            final Settings settings) {
        if (menuResource != null) {
            return menuResource;
        }

        // The null test on fragmentFactory short-circuits, so settings is read only when a
        // FragmentFactory exists. In that case a null settings throws NullPointerException; with a
        // null fragmentFactory, settings may be null.
        return fragmentFactory == null || !settings.getRawString("newsfeed.enabled", "false").equalsIgnoreCase("true") ? R.menu.shelf_bottomnavigation : R.menu.shelf_bottomnavigation_with_newsfeed;
    }

    /**
     * Forwards every argument, in the same order and without checks, to the ShelfPresenter
     * constructor, so any handling of null values is left to the presenter. The parameter order
     * must match both ShelfFactory.provideShelf and that constructor.
     */
    static ShelfPresenter createShelf(
            final CatalogSession catalogSession,
            final com.squareup.otto.Bus eventBus,
            final DownloadView downloadView,
            final DownloadActions downloadActions,
            final ElementRepository elementRepository,
            final ShelfActivity shelfActivity,
            final Settings settings,
            final ShelfTitleResolver titleResolver,
            final File storageDir,
            final File cacheDir,
            final Boolean bkboMode,
            final app.login.security.SecurityService securityService,
            final Boolean loginMode,
            final PurchaseView purchaseView,
            final String bookmarkPreferencesId,
            final String bookmarkPreferencesName) {
        return new ShelfPresenter(catalogSession, eventBus, downloadView, downloadActions, elementRepository, shelfActivity, settings, titleResolver, storageDir, cacheDir, bkboMode, securityService, loginMode, purchaseView, bookmarkPreferencesId, bookmarkPreferencesName);
    }


    /**
     * Gathers the nineteen injected menu items and returns them in their natural compareTo order,
     * so the order of the parameters and of the add calls below has no effect on the result. Items
     * equal under equals collapse into one entry in the HashSet first, so the returned set can
     * hold fewer than nineteen items. Items that compare as 0 but are not equal both stay.
     */
    static Set<MenuItem2> createNavigationMenuItems(
            final UpdateShelfMenuItem updateShelfMenuItem,
            final UpdateAllMenuItem updateAllMenuItem,
            final ExcerptMenuItem excerptMenuItem,
            final LoginMenuItem titleMenuItem,
            final DownloadAllMenuItem downloadAllMenuItem,
            final DeleteAllMenuItem deleteAllMenuItem,
            final WebLinkMenuItem webLinkMenuItem,
            final FaqMenuItem faqMenuItem,
            final HowToMenuItem howToMenuItem,
            final FeedbackMenuItem feedbackMenuItem,
            final ManageIssuesMenuItem manageIssuesMenuItem,
            final ImprintMenuItem imprintMenuItem,
            final EmptyMenuItem emptyMenuItem,
            final ShelfItemMenuItem shelfItemMenuItem,
            final HelpMenuItem helpMenuItem,
            final ArchiveMenuItem archiveMenuItem,
            final SettingsMenuItem settingsMenuItem,
            final LegalNoticeMenuItem legalNoticeMenuItem,
            final TargetGroupMenuItem targetGroupMenuItem) {
        // A HashSet drops duplicates but gives no defined order, which is why the items are copied
        // out and sorted afterwards.
        final Set<MenuItem2> items = new HashSet<>();
        items.add(manageIssuesMenuItem);
        items.add(helpMenuItem);
        items.add(archiveMenuItem);
        items.add(settingsMenuItem);
        items.add(targetGroupMenuItem);
        items.add(legalNoticeMenuItem);
        items.add(updateShelfMenuItem);
        items.add(excerptMenuItem);
        items.add(titleMenuItem);
        items.add(downloadAllMenuItem);
        items.add(deleteAllMenuItem);
        items.add(webLinkMenuItem);
        items.add(faqMenuItem);
        items.add(howToMenuItem);
        items.add(updateAllMenuItem);
        items.add(feedbackMenuItem);
        items.add(imprintMenuItem);
        items.add(emptyMenuItem);
        items.add(shelfItemMenuItem);
        // The copy is needed because Collections.sort works only on lists; MenuItem2 must
        // implement Comparable for this call to compile.
        final List<MenuItem2> values = new ArrayList<>(items);
        Collections.sort(values);
        // LinkedHashSet keeps the sorted list order on iteration, so callers see the items sorted
        // while still receiving a Set.
        return new LinkedHashSet<>(values);
    }

    /**
     * Builds the help entries in a fixed insertion order. It always adds the two preview gestures
     * and page navigation, plus the sidebar settings, manage-issues, download-all, update,
     * update-shelf, help, how-to, FAQ, imprint and legal-notice entries; the rest are added only
     * when their settings enable them. Entries whose first constructor argument is 1 use
     * sidebar_menu_item strings, and those with 0 or 2 use help_instructions or
     * help_toolbar_buttons strings. The Context is used only to read the isTablet boolean
     * resource.
     */
    static Set<Metrics> createHelpItems(final Context context, final Settings settings) {
        // LinkedHashSet iterates in insertion order, so the order of the add calls below is the
        // order callers see, regardless of the last constructor argument. For example, the
        // table-of-contents entry, added with 10 near the end, comes after entries added earlier
        // with 90. If Metrics defines equality, an equal entry added again is ignored and keeps
        // its first position.
        final Set<Metrics> helpItems = new LinkedHashSet<>();

        // Image preview zoom
        Metrics metrics = new Metrics(0, R.drawable.two_hands, R.string.help_instructions_zoom_caption, R.string.help_instructions_zoom_help_text, 0);
        // Each add stores the current object, so reassigning metrics for the next entry leaves
        // entries already in the set unchanged.
        helpItems.add(metrics);

        // Image preview page turn
        metrics = new Metrics(0, R.drawable.hand_triangle, R.string.help_instructions_page_turn_caption, R.string.help_instructions_page_turn_help_text, 10);
        helpItems.add(metrics);

        // Page navigation
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // The isTablet boolean resource picks between two help texts for the same caption; the
            // non-tablet branch uses the text resource whose name ends in _iphone.
            metrics = new Metrics(2, -1, R.string.help_toolbar_buttons_page_navigation_caption, R.string.help_toolbar_buttons_page_navigation_help_text, 0);
        } else {
            metrics = new Metrics(2, -1, R.string.help_toolbar_buttons_page_navigation_caption, R.string.help_toolbar_buttons_page_navigation_help_text_iphone, 0);
        }
        helpItems.add(metrics);

        // Overview button
        if (settings.isTrue("catalog.menu.overview.enabled")) {
            // The catalog.menu.* toolbar entries are gated through settings.isTrue, while most
            // other optional entries use getBoolean with a "false" default; an entry is absent
            // whenever its check fails.
            metrics = new Metrics(2, R.drawable.grid, R.string.help_toolbar_buttons_overview_caption, R.string.help_toolbar_buttons_overview_help_text, 20);
            helpItems.add(metrics);
        }

        // Sharing button
        if (settings.isTrue("catalog.menu.share.enabled")) {
            metrics = new Metrics(2, R.drawable.three_connected_dots, R.string.help_toolbar_buttons_sharing_caption, R.string.help_toolbar_buttons_sharing_help_text, 60);
            helpItems.add(metrics);
        }

        // Settings button
        if (settings.isTrue("catalog.menu.settings.enabled")) {
            metrics = new Metrics(2, R.drawable.gear, R.string.help_toolbar_buttons_settings_caption, R.string.help_toolbar_buttons_settings_help_text, 80);
            helpItems.add(metrics);
        }

        // Annotations button
        if (settings.isTrue("catalog.menu.annotations.enabled")) {
            metrics = new Metrics(2, R.drawable.balloons_text_plus, R.string.help_toolbar_buttons_annotations_caption, R.string.help_toolbar_buttons_annotations_help_text, 90);
            helpItems.add(metrics);
        }

        // Added unconditionally, unlike the toolbar settings entry above, which depends on
        // catalog.menu.settings.enabled; it shares the gear drawable with that entry but uses
        // sidebar strings.
        metrics = new Metrics(1, R.drawable.gear, R.string.sidebar_menu_item_settings, R.string.sidebar_menu_item_settings_help_text, 10);
        helpItems.add(metrics);

        // Country help appears only when getBoolean reads country.enabled as true, with "false"
        // passed as the default.
        if (settings.getBoolean("country.enabled", "false")) {
            metrics = new Metrics(1, R.drawable.globe, R.string.sidebar_menu_item_country, R.string.sidebar_menu_item_country_help_text, 10);
            helpItems.add(metrics);
        }

        // Manage issues
        metrics = new Metrics(1, R.drawable.stack, R.string.sidebar_menu_item_manage_issues, R.string.sidebar_menu_item_manage_issues_help_text, 20);
        helpItems.add(metrics);

        // Download all issues
        metrics = new Metrics(1, R.drawable.filing, R.string.sidebar_menu_item_download_all, R.string.sidebar_menu_item_download_all_help_text, 30);
        helpItems.add(metrics);

        // Update
        metrics = new Metrics(1, R.drawable.arrow_spin, R.string.sidebar_menu_item_update, R.string.sidebar_menu_item_update_help_text, 40);
        helpItems.add(metrics);

        // Remove all issues
        if (!settings.getRawString("shelf.download_all.enabled", "true").equalsIgnoreCase("false")) {
            // Shown unless the raw value of shelf.download_all.enabled equals "false" ignoring
            // case. A missing key reads as "true" and keeps the entry, "FALSE" hides it, and any
            // other text such as "no" keeps it.
            metrics = new Metrics(1, R.drawable.ex, R.string.sidebar_menu_item_remove_all_issues, R.string.sidebar_menu_item_remove_all_issues_help_text, 50);
            helpItems.add(metrics);
        }

        // Update shelf
        metrics = new Metrics(1, R.drawable.three_arrow_spin, R.string.sidebar_menu_item_update_shelf, R.string.sidebar_menu_item_update_shelf_help_text, 60);
        helpItems.add(metrics);

        // Help
        metrics = new Metrics(1, R.drawable.questionmark_circle, R.string.sidebar_menu_item_help, R.string.sidebar_menu_item_help_help_text, 70);
        helpItems.add(metrics);

        // HowTo
        metrics = new Metrics(1, R.drawable.questionmark_circle, R.string.sidebar_menu_item_howto, R.string.sidebar_menu_item_howto_help_text, 80);
        helpItems.add(metrics);

        // Faq
        metrics = new Metrics(1, R.drawable.faq_balloon, R.string.sidebar_menu_item_faq, R.string.sidebar_menu_item_faq_help_text, 90);
        helpItems.add(metrics);

        // Feedback
        if (settings.getBoolean("feedback.enabled", "false")) {
            metrics = new Metrics(1, R.drawable.balloon, R.string.sidebar_menu_item_feedback, R.string.sidebar_menu_item_feedback_help_text, 100);
            helpItems.add(metrics);
        }

        // Imprint
        metrics = new Metrics(1, R.drawable.court, R.string.sidebar_menu_item_imprint, R.string.sidebar_menu_item_imprint_help_text, 110);
        helpItems.add(metrics);

        // Legal notice
        metrics = new Metrics(1, R.drawable.section_sign, R.string.sidebar_menu_item_legal_notice, R.string.sidebar_menu_item_legal_notice_help_text, 120);
        helpItems.add(metrics);

        // The folder setting adds five entries at once, each passing -1 in the drawable position
        // and 0 as the last argument.
        if (settings.getBoolean("folder.enabled", "false")) {
            helpItems.add(new Metrics(1, -1, R.string.sidebar_menu_item_delete_folder, R.string.sidebar_menu_item_delete_folder_help_text, 0));
            helpItems.add(new Metrics(1, -1, R.string.sidebar_menu_item_manage_folders, R.string.sidebar_menu_item_manage_folders_help_text, 0));
            helpItems.add(new Metrics(1, -1, R.string.sidebar_menu_item_move_items, R.string.sidebar_menu_item_move_items_help_text, 0));
            helpItems.add(new Metrics(1, -1, R.string.sidebar_menu_item_new_folder, R.string.sidebar_menu_item_new_folder_help_text, 0));
            helpItems.add(new Metrics(1, -1, R.string.sidebar_menu_item_reset_sorting, R.string.sidebar_menu_item_reset_sorting_help_text, 0));
        }

        if (settings.getBoolean("archive.enabled", "false")) {
            helpItems.add(new Metrics(1, R.drawable.folder, R.string.sidebar_menu_item_archive, R.string.sidebar_menu_item_archive_help_text, 0));
        }

        // Excerpt
        if (settings.getBoolean("excerpt.enabled", "false")) {
            helpItems.add(new Metrics(1, -1, R.string.sidebar_menu_item_excerpt, R.string.sidebar_menu_item_excerpt_help_text, 0));
        }

        if (settings.getBoolean("language.enabled", "false")) {
            helpItems.add(new Metrics(1, R.drawable.balloons, R.string.sidebar_menu_item_language, R.string.sidebar_menu_item_language_help_text, 0));
        }

        if (settings.getBoolean("targetGroup.enabled", "false")) {
            helpItems.add(new Metrics(1, R.drawable.people, R.string.sidebar_menu_item_target_group, R.string.sidebar_menu_item_target_group_help_text, 0));
        }

        // Order
        if (settings.getBoolean("order.enabled", "false")) {
            helpItems.add(new Metrics(2, -1, R.string.help_instructions_order_caption, R.string.help_instructions_order_help_text, 0));
        }

        // Additional content
        if (settings.getBoolean("videowall.enabled", "false")) {
            helpItems.add(new Metrics(2, -1, R.string.help_toolbar_buttons_additionalContent_caption, R.string.help_toolbar_buttons_additionalContent_help_text, 0));
        }

        // Table of contents
        if (settings.isTrue("catalog.menu.tableofcontents.enabled")) {
            metrics = new Metrics(2, R.drawable.three_points_stripes, R.string.help_toolbar_buttons_contents_caption, R.string.help_toolbar_buttons_contents_help_text, 10);
            helpItems.add(metrics);
        }

        // History
        if (settings.getBoolean("history.enabled", "false")) {
            helpItems.add(new Metrics(2, -1, R.string.help_toolbar_buttons_history_caption, R.string.help_toolbar_buttons_history_help_text, 0));
        }

        // Read mode
        if (settings.getBoolean("readmode.enabled", "false")) {
            helpItems.add(new Metrics(2, -1, R.string.help_toolbar_buttons_reader_caption, R.string.help_toolbar_buttons_reader_help_text, 0));
        }

        // Shopping Cart
        if (settings.isTrue("catalog.menu.cart.enabled")) {
            metrics = new Metrics(2, R.drawable.cart, R.string.help_toolbar_buttons_shoppingCart_caption, R.string.help_toolbar_buttons_shoppingCart_help_text, 70);
            helpItems.add(metrics);
        }

        // Catalog search
        if (settings.isTrue("catalog.menu.search.enabled")) {
            metrics = new Metrics(2, R.drawable.magni_glass, R.string.help_toolbar_buttons_search_caption, R.string.help_toolbar_buttons_search_help_text, 50);
            helpItems.add(metrics);
        }

        // Restore purchases and subscription
        if (settings.getBoolean("purchase.enabled", "false")) {
            // The purchase setting adds two entries together, restore purchases with its
            // Android-specific help text followed by subscription; neither exists when
            // purchase.enabled is off.
            metrics = new Metrics(1, R.drawable.cart_spinner, R.string.sidebar_menu_item_restore_in_app_purchases, R.string.sidebar_menu_item_restore_in_app_purchases_help_text_android, 0);
            helpItems.add(metrics);

            metrics = new Metrics(1, R.drawable.cart, R.string.sidebar_menu_item_subscription, R.string.sidebar_menu_item_subscription_help_text, 0);
            helpItems.add(metrics);
        }

        // Each call returns a new set built from the current settings, so a later settings change
        // shows up only on the next call.
        return helpItems;
    }
}
