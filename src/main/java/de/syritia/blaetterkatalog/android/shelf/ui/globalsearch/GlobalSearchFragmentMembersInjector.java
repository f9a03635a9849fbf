package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import app.login.security.SecurityService;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;

import java.io.File;

public final class GlobalSearchFragmentMembersInjector {

    public static void injectCatalogSession(GlobalSearchFragment instance, CatalogSession localizer) {
        instance.localizer = localizer;
    }

    public static void injectElementRepository(GlobalSearchFragment instance, ElementRepository elementRepository) {
        instance.elementRepository = elementRepository;
    }

    public static void injectSecurityService(GlobalSearchFragment instance, SecurityService securityService) {
        instance.securityService = securityService;
    }

    public static void injectAppSettings(GlobalSearchFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectTitleResolver(GlobalSearchFragment instance, ShelfTitleResolver titleResolver) {
        instance.titleResolver = titleResolver;
    }

    public static void injectStorageDirectory(GlobalSearchFragment instance, File storageDirectory) {
        instance.storageDirectory = storageDirectory;
    }

    public static void injectPurchaseView(GlobalSearchFragment instance, PurchaseView purchaseView) {
        instance.purchaseView = purchaseView;
    }

    public static void injectBkboModeEnabled(GlobalSearchFragment instance, Boolean bkboModeEnabled) {
        instance.bkboModeEnabled = bkboModeEnabled;
    }

    public static void injectBookmarksPersistence(GlobalSearchFragment instance, String bookmarksName, String bookmarksOwner) {
        instance.bookmarksName = bookmarksName;
        instance.bookmarksOwner = bookmarksOwner;
    }

    public static void injectSearchExecutor(GlobalSearchFragment instance, SearchExecutor searchExecutor) {
        instance.searchExecutor = searchExecutor;
    }

    public static void injectSearchRequest(GlobalSearchFragment instance, SearchRequest searchRequest) {
        instance.searchRequest = searchRequest;
    }
}
