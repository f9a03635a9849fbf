/*
 * Static helpers that write each dependency straight into the matching ShelfPage field, one method
 * per field, with no checks or copies. The fields must be visible to this package for the
 * assignments to compile. Nothing here enforces order or completeness, so whoever calls these must
 * set every field a page reads before the page uses it. Calling a method again simply overwrites
 * the earlier value.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import app.login.security.SecurityService;

public final class ShelfMembersInjector2 {

    /**
     * The renderer field takes an AdPlistReceiver; any value, null included, is stored as given.
     */
    public static void injectRenderer(ShelfPage instance, AdPlistReceiver renderer) {
        instance.renderer = renderer;
    }

    public static void injectBackPressHandler(ShelfPage instance, BackPressHandler backPressHandler) {
        instance.backPressHandler = backPressHandler;
    }

    public static void injectBus(ShelfPage instance, Bus bus) {
        instance.bus = bus;
    }

    /**
     * Takes the viewer API's CartHandler, so the page depends on that module's handler type.
     */
    public static void injectCartHandler(ShelfPage instance, CartHandler cartHandler) {
        instance.cartHandler = cartHandler;
    }

    public static void injectDownloadActions(ShelfPage instance, DownloadActions downloadActions) {
        instance.downloadActions = downloadActions;
    }

    public static void injectDownloadView(ShelfPage instance, DownloadView downloadView) {
        instance.downloadView = downloadView;
    }

    public static void injectPresenter(ShelfPage instance, ShelfPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectFilterHelper(ShelfPage instance, ShelfFilterHelper filterHelper) {
        instance.filterHelper = filterHelper;
    }

    public static void injectImageRepository(ShelfPage instance, ImageRepository imageRepository) {
        instance.imageRepository = imageRepository;
    }

    public static void injectPurchaseView(ShelfPage instance, PurchaseView purchaseView) {
        instance.purchaseView = purchaseView;
    }

    /**
     * Primitive flags are copied at injection time; later changes elsewhere reach the page only if
     * the injector is called again.
     */
    public static void injectIsTablet(ShelfPage instance, boolean isTablet) {
        instance.isTablet = isTablet;
    }

    /**
     * Also passed on by ShelfFragment into its pager adapter, so the value must be set before that
     * adapter is created.
     */
    public static void injectLoggedIn(ShelfPage instance, boolean loggedIn) {
        instance.loggedIn = loggedIn;
    }

    /**
     * Snapshot of connectivity at injection time, not a live check.
     */
    public static void injectNetworkAvailable(ShelfPage instance, boolean networkAvailable) {
        instance.networkAvailable = networkAvailable;
    }

    /**
     * The stringProvider field takes the whole CatalogSession, not just its string lookup.
     */
    public static void injectStringProvider(ShelfPage instance, CatalogSession stringProvider) {
        instance.stringProvider = stringProvider;
    }

    public static void injectSecurityService(ShelfPage instance, SecurityService securityService) {
        instance.securityService = securityService;
    }

    public static void injectSettings(ShelfPage instance, Settings settings) {
        instance.settings = settings;
    }

    /**
     * Holds a direct reference to the ShelfActivity, so the page keeps that activity reachable for
     * as long as the page itself is.
     */
    public static void injectActivity(ShelfPage instance, ShelfActivity activity) {
        instance.activity = activity;
    }

    /**
     * The navigator field is typed as a ShelfUpdatePresenter.
     */
    public static void injectNavigator(ShelfPage instance, ShelfUpdatePresenter navigator) {
        instance.navigator = navigator;
    }

    public static void injectRepository(ShelfPage instance, ElementRepository repository) {
        instance.repository = repository;
    }

    /**
     * The preferences field takes a StringLookup; ShelfFragment passes getPreferences into its
     * adapter.
     */
    public static void injectPreferences(ShelfPage instance, StringLookup preferences) {
        instance.preferences = preferences;
    }

}
