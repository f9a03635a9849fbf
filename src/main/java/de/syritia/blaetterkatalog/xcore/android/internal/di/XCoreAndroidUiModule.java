/*
 * Supplies the UI layer's dependencies. Abstract methods each contribute a fragment injector or
 * bind a hook implementation. Static provider methods take their dependencies as parameters and
 * build the catalog config extenders, the event bus, storage directories, selection listeners,
 * bookmark preference names and the cart and add2cart handlers. The external storage directory
 * feeds provideCatalogStoragePlace, which nests the catalog directory inside it. The listeners
 * route a selection in a list fragment back to XCoreAndroidUi or the CartHandler, and the
 * annotation and bookmark listeners first pop their panel when it is the fragment in the
 * container.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;
import android.os.Environment;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadEventBus;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandlerImpl;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Contains Dagger bindings that define dependencies for the {@link XCoreAndroidUi}.
 */
public abstract class XCoreAndroidUiModule {

    /**
     * Each contribute method pairs with a module class of the same name, such as
     * XCoreAndroidUiModule_ContributeAnnotationsFragment, whose subcomponent builder injects that
     * one fragment type.
     */
    abstract SearchResultFragment contributeSearchResultFragment();

    abstract SearchResultErrorFragment contributSearchResultErrorFragment();

    abstract TocFragment contributeTocFragment();

    abstract BookmarkListFragment contributeBookmarkListFragment();

    abstract AnnotationsFragment contributeAnnotationsFragment();

    abstract ShareFragment contributeShareFragment();

    abstract AdditionalContentFragment contributeAdditionalContentFragment();

    abstract OverviewFragment contributeOverviewFragment();

    abstract CartFragment contributeCartFragment();

    abstract CatalogSettingContainerFragment contributeCatalogSettingsContainerFragment();

    abstract CatalogSettingsFragment contributeCatalogSettingsFragment();

    abstract SearchSidePanelFragment contributeSearchSidePanelFragment();

    abstract Add2CartListFragment contributeAdd2CartListFragment();

    /**
     * Maps requests for an XCoreDelegateListenerHook to the XCoreDelegateListenerCleanHook passed
     * in; the method has no body and only declares the binding.
     */
    abstract XCoreDelegateListenerHook xCoreDelegateListenerCleanHook(final XCoreDelegateListenerCleanHook hook);

    /**
     * Combines the injected default extender with an inline one that applies app settings and the
     * optional extension handler. A HashSet keeps no order, so neither extender may rely on
     * running before the other.
     */
    static Set<XCoreCatalogConfigExtender> xCoreDefaultCatalogConfigExtender(XCoreDefaultCatalogConfigExtender xCoreDefaultCatalogConfigExtender, final XCoreAppSettings xCoreAppSettings, final XCoreDataBundle xCoreDataBundle) {
        Set<XCoreCatalogConfigExtender> extenders = new HashSet<>();
        extenders.add(xCoreDefaultCatalogConfigExtender);
        extenders.add(new XCoreCatalogConfigExtender() {
            @Override public CatalogConfig extend(final CatalogConfig config) {
                // An empty TOC filename in the app settings leaves the config's own filename in
                // place.
                if (!xCoreAppSettings.getTocFilename().isEmpty()) {
                    config.getApplicationConfig().setTocFilename(xCoreAppSettings.getTocFilename());
                }
                // Without an extension handler, neither the page marker values nor the search
                // highlight URL are touched.
                if (xCoreDataBundle.getXCoreConfigExtensionHandler() != null) {
                    Map<String, String> additionalPageMarkerValues = xCoreDataBundle.getXCoreConfigExtensionHandler().getAdditionalPageMarkerValues();
                    if (additionalPageMarkerValues != null && !additionalPageMarkerValues.isEmpty()) {
                        for (Map.Entry<String, String> entry : additionalPageMarkerValues.entrySet()) {
                            // Each map entry becomes one marker value on the application config,
                            // with key and value passed as given.
                            config.getApplicationConfig().setAdditionalPageXmlMarkerValue(entry.getKey(), entry.getValue());
                        }
                    }
                    String extendedSearchHighlightUrl = xCoreDataBundle.getXCoreConfigExtensionHandler().getExtendedSearchHighlightUrl();
                    // Only null skips the override; an empty string still replaces the configured
                    // highlight URL.
                    if (extendedSearchHighlightUrl != null) {
                        config.getApplicationConfig().setSearchHighlightUrl(extendedSearchHighlightUrl);
                    }
                }
                return config;
            }
        });
        return extenders;
    }

    static Bus provideBus() {
        // Every call builds a new MainThreadEventBus instance.
        return new MainThreadEventBus();
    }

    /**
     * Tries four candidates in order. First comes the app's external files directory, created if
     * missing, then a legacy path built from the external storage root. Next is the app path under
     * that root, and last the root itself. A null context, or an IOException from
     * getCanonicalPath, yields null.
     */
    static File provideExternalStoragePlace(final Context context) {
        File externalFile = null;
        try {
            if (context != null) {
                /*
                 * Get primary storage place for files on external storage.
                 */
                final File externalPath = context.getExternalFilesDir(null);
                // isDirectory short-circuits, so mkdirs runs only when the directory is missing.
                // If mkdirs fails, or the path is a plain file, the search falls through to the
                // shared storage root.
                if (externalPath != null && (externalPath.isDirectory() || externalPath.mkdirs())) {
                    return externalPath;
                }

                final File secondaryExternalPath = Environment.getExternalStorageDirectory();
                if (secondaryExternalPath != null) {
                    // Every "/0" in the canonical root is replaced by "/legacy". A root of
                    // /storage/emulated/0 with package name pkg gives
                    // /storage/emulated/legacy/Android/data/pkg/files/, which is used only if it
                    // already exists as a directory.
                    final File legacyRootPath = new File(secondaryExternalPath.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/files/");
                    if (legacyRootPath.exists() && legacyRootPath.isDirectory()) {
                        return legacyRootPath;
                    }

                    if (secondaryExternalPath.isDirectory()) {
                        // This path is returned without checking or creating it, unlike the first
                        // candidate.
                        externalFile = new File(secondaryExternalPath.getCanonicalPath() + "/Android/data/" + context.getPackageName() + "/files/");
                        return externalFile;
                    }

                    // A root that is not a directory is still returned as it is.
                    return secondaryExternalPath;
                }
            }
        } catch (IOException exception) {
            Timber.e(exception, "Can't resolve external storage Directory.");
        }

        // The only assignment to externalFile is followed at once by a return, so this line always
        // returns null.
        return externalFile;
    }

    /**
     * Appends data/catalogs and creates it when missing; null means the directory neither existed
     * nor could be created. A null parent makes the path relative, since java.io.File then behaves
     * like the single-argument constructor.
     */
    static File provideCatalogStoragePlace(final File externalStoragePlace) {
        File catalogStoragePlace = new File(externalStoragePlace, "data/catalogs");
        return catalogStoragePlace.isDirectory() || catalogStoragePlace.mkdirs() ? catalogStoragePlace : null;
    }

    static AnnotationsFragment.OnAnnotationItemSelectedListener provideAnnotationsItemSelectedListener(final XCoreAndroidUi xCoreAndroidUi) {
        return new AnnotationsFragment.OnAnnotationItemSelectedListener() {
            @Override public void onAnnotationItemMoved(final AnnotationListItem annotationListItem) {
                if (xCoreAndroidUi != null) {
                    // Pops the back stack only when the annotations list is the fragment in the
                    // container, so a different panel shown there is not closed.
                    if (xCoreAndroidUi.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof AnnotationsFragment) {
                        xCoreAndroidUi.onBackPressed();
                    }

                    IntArray pageIndices = xCoreAndroidUi.getCurrentPageIndices();

                    // With one visible page index, the annotation is selected in the core at once
                    // if it sits on that page; otherwise it is handed to setSelectedAnnotation.
                    if (pageIndices.size() == 1) {
                        Page currentPage = xCoreAndroidUi.findPageByIndex(pageIndices.get(0));
                        if (currentPage != null && currentPage.getPageId().equals(annotationListItem.getPageId())) {
                            xCoreAndroidUi.getXCore().selectAnnotation(annotationListItem.getPageId(), annotationListItem.getId());
                        } else {
                            xCoreAndroidUi.setSelectedAnnotation(annotationListItem);
                        }
                    } else if (pageIndices.size() == 2) {
                        Page currentPage1 = xCoreAndroidUi.findPageByIndex(pageIndices.get(0));
                        Page currentPage2 = xCoreAndroidUi.findPageByIndex(pageIndices.get(1));
                        if ((currentPage1 != null && currentPage1.getPageId().equals(annotationListItem.getPageId()))
                            || (currentPage2 != null && currentPage2.getPageId().equals(annotationListItem.getPageId()))) {
                            xCoreAndroidUi.getXCore().selectAnnotation(annotationListItem.getPageId(), annotationListItem.getId());
                        } else {
                            xCoreAndroidUi.setSelectedAnnotation(annotationListItem);
                        }
                    }

                    xCoreAndroidUi.handleAnnotation(annotationListItem.getPageId());
                }
            }

            // A plain selection only closes the panel and passes the page id to handleAnnotation,
            // without selecting the annotation itself.
            @Override public void onAnnotationItemSelected(final AnnotationListItem annotationListItem) {
                if (xCoreAndroidUi != null) {
                    if (xCoreAndroidUi.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof AnnotationsFragment) {
                        xCoreAndroidUi.onBackPressed();
                    }
                    xCoreAndroidUi.handleAnnotation(annotationListItem.getPageId());
                }
            }
        };
    }

    static SearchResultFragment.OnSearchResultSelectedListener provideSearchResultSelectedListener(final XCoreAndroidUi xCoreAndroidUi) {
        return new SearchResultFragment.OnSearchResultSelectedListener() {
            @Override public void onSearchResultSelected(final SearchResultListItem searchResultListItem) {
                if (xCoreAndroidUi != null) {
                    // Navigation uses the result's page index directly; a null UI drops the
                    // selection.
                    xCoreAndroidUi.showPageWithIndex(searchResultListItem.pageIndex);
                }
            }
        };
    }

    static Add2CartListFragment.OnAdd2CartListItemSelectedListener provideAdd2CartListItemSelectedListener(final CartHandler cartHandler) {
        return new Add2CartListFragment.OnAdd2CartListItemSelectedListener() {
            @Override public void onAdd2CartListItemSelected(final String articleNumber) {
                if (cartHandler != null) {
                    // Passes a null StringMap and single-add mode, so the CartHandler receives
                    // only the article number.
                    cartHandler.handleAdd2Cart(articleNumber, null, false);
                }
            }
        };
    }

    static String provideBookmarkPreferencesId() {
        return "BkSharedPreferences";
    }

    static String provideBookmarkPreferencesName() {
        return "prefs_bm_storage";
    }

    static BookmarkListFragment.OnBookmarkItemSelectedListener provideBookmarkItemSelectedListener(final XCoreAndroidUi xCoreAndroidUi) {
        return new BookmarkListFragment.OnBookmarkItemSelectedListener() {

            @Override
            public void onBookmarkItemSelected(final Bookmark bookmark) {
                if (xCoreAndroidUi != null) {
                    // Same guard as for annotations: the back stack is popped only when the
                    // bookmark list is the fragment in the container.
                    if (xCoreAndroidUi.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof BookmarkListFragment) {
                        xCoreAndroidUi.onBackPressed();
                    }
                    xCoreAndroidUi.handleBookmark(bookmark.position, bookmark.label,
                        bookmark.bookmarkId);
                }
            }
        };
    }

    static CartHandler cartHandler(Context context, XCoreAppSettings appSettings, XCoreTranslator translator) {
        // Each call creates a new CartHandlerImpl; the factory class wraps this call and rejects a
        // null result.
        return new CartHandlerImpl(context, appSettings, translator);
    }

    /**
     * A handler supplied through the data bundle wins. Otherwise every consumer gets the single
     * static DEFAULT, so values set on it through its setters are shared by all of them.
     */
    static Add2CartHandler provideAdd2CartHandler(XCoreDataBundle xCoreDataBundle) {
        if (xCoreDataBundle.getXCoreAdd2CartHandler() != null) {
            return xCoreDataBundle.getXCoreAdd2CartHandler();
        } else {
            return Add2CartHandler.DEFAULT;
        }
    }

}
