/*
 * Receives the catalog engine's callbacks and acts on each one through the shared XCoreAndroidUi
 * fragment, its menu controller and the app settings. The callbacks cover init, init errors, page
 * changes, links, galleries, videos, search, the table of contents, annotations and
 * article-summary loading. The handlers read and write fields of that UI object directly, so it
 * carries the state between callbacks: handleInit stores the page list that executePageChange and
 * pageIndicesContainLastPage read later, and it starts the summary load whose result comes back
 * through onSuccess or onError. Relative multimedia paths from galleries and popup videos pass
 * through sanitizeMultimediaURI first. Link, gallery, video, YouTube and cart actions finish with
 * trackMapEvent. In a preview catalog, reaching the last page opens a login or purchase dialog,
 * and confirming it closes the CatalogActivity with a result code.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.PhoneImageGalleryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.TabletImageGalleryDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryArticle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryLoadingTask;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreAnnotationHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreArticleLinkHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCustomLinkClickBehaviourHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreGotoLinkHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreImageGalleryHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreInitErrorHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreInitHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreJump2PageHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCorePageHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCorePopupVideoHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreSearchFinishedHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreTocLoadedHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreYouTubeHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreZoomChangedHandler;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.StringArray;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Default implementation of the XCore action handlers. Each action can be overridden in a subclass.
 */
public class XCoreDefaultHandler implements XCoreCartHandler, XCoreCustomLinkClickBehaviourHandler, XCoreGotoLinkHandler, XCoreInitErrorHandler,
        XCoreInitHandler, XCoreJump2PageHandler, XCoreImageGalleryHandler, XCorePopupVideoHandler, XCorePageHandler, XCoreSearchFinishedHandler,
         XCoreTocLoadedHandler, XCoreZoomChangedHandler, XCoreArticleLinkHandler, XCoreYouTubeHandler, XCoreAnnotationHandler, SummaryLoadingTask.SummaryLoadedCallback {

    /**
     * Result codes passed to CatalogActivity.finishWithResult when the user confirms the login
     * dialog (222) or the purchase dialog (111) at the end of a preview catalog.
     */
    public static final int LOGINMODE_RESULT_CODE = 222;
    public static final int PREVIEW_RESULT_CODE = 111;
    public static final int XCORE_REGULARLY_FINISHED = 42;
    /**
     * Shared UI state. The handlers read and write its pageList, currentPage, currentPageIndex and
     * controller fields directly, so the order in which callbacks arrive decides what they see.
     */
    final XCoreAndroidUi xCoreUi;
    private final BlaetterkatalogCallback blaetterkatalogCallback;
    /**
     * Stores annotations keyed by the catalog identifier; onAnnotationSave and onAnnotationMove
     * write through it.
     */
    private final AnnotationManager manager;
    private final XCoreTranslator xCoreTranslator;
    private XCoreAppSettings xCoreAppSettings;
    /**
     * This and add2CartHandler are the two paths for handleAdd2Cart; the settings and whether
     * add2CartHandler is null decide which one handles a click.
     */
    private final CartHandler cartHandler;
    /**
     * Used both as the fragment tag and as the back-stack name when the image gallery is shown.
     */
    private static final String IMAGE_GALLERY = "IMAGE_GALLERY";
    private Add2CartHandler add2CartHandler;

    public XCoreDefaultHandler(XCoreAndroidUi xCoreUi, BlaetterkatalogCallback blaetterkatalogCallback, AnnotationManager manager,
                               XCoreTranslator xCoreTranslator, XCoreAppSettings xCoreAppSettings, CartHandler cartHandler, Add2CartHandler add2CartHandler) {
        this.xCoreUi = xCoreUi;
        this.blaetterkatalogCallback = blaetterkatalogCallback;
        this.manager = manager;
        this.xCoreTranslator = xCoreTranslator;
        this.xCoreAppSettings = xCoreAppSettings;
        this.cartHandler = cartHandler;
        this.add2CartHandler = add2CartHandler;
    }

    /**
     * Central page-change logic: updates the current page, notifies the page-change listeners
     * and asks for login or purchase when the last page of a preview is reached.
     */
    private void executePageChange(IntArray pageIndices, boolean exitfullscreen) {
        // Every step reads or writes xCoreUi, so the whole change is skipped when it is absent.
        if (xCoreUi != null) {
            // Only regular page changes close the side panel. handleInit passes true, so the panel
            // it has just built is left as it is.
            if (!exitfullscreen) {
                xCoreUi.closeSidePanel();
            }
            PageArray pageArray = xCoreUi.pageList;
            boolean currentPageFound = false;
            // Keeps the current index if it is among the displayed pages. Example: spread [4,5]
            // with current 5 keeps 5; with current 3 the index moves to 4.
            for (int i = 0; i < pageIndices.size(); i++) {
                if (pageIndices.get(i) == xCoreUi.currentPageIndex) {
                    currentPageFound = true;
                    break;
                }
            }
            if (!currentPageFound) {
                xCoreUi.currentPageIndex = pageIndices.get(0);
            }
            // currentPage always becomes the first displayed page, even when currentPageIndex was
            // kept on the second page of a spread.
            xCoreUi.currentPage = pageArray.get(pageIndices.get(0));
            // Listeners are called only after the index and page fields are updated, so they can
            // read the new state.
            for (PageChangeListener listener : xCoreUi.pageChangeListeners) {
                listener.onDisplayedPagesChanged(pageIndices);
            }

            // The prompt appears only for an online preview whose displayed pages include the last
            // page. Login takes precedence over purchase when both are possible.
            if (pageIndicesContainLastPage(pageIndices) && !xCoreAppSettings.isCatalogOffline() && xCoreAppSettings.isPreviewEnabled()) {
                if (xCoreAppSettings.isLoginEnabled()) {
                    showLoginRequestDialog();
                } else {
                    showPurchaseRequestDialog();
                }
            }
        }
    }

    /**
     * Only ever switches additional content on, and only when the engine reports a non-empty URL;
     * otherwise the menu state is left untouched.
     */
    private void handleAdditionalContentEnabledState() {
        String additionalContentUrl = xCoreUi.getXCore().getAdditionalContentUrl();
        if (additionalContentUrl != null && !additionalContentUrl.isEmpty()) {
            xCoreUi.catalogMenuController.setAdditionalContentEnabled(true);
        }
    }

    private void handleArticleviewEnabledState() {
        String articleSummaryUrlJson = xCoreUi.getXCore().getArticleSummaryUrlJson();
        String articleSummaryUrlImages = xCoreUi.getXCore().getArticleSummaryUrl();
        // Four cases: no URLs starts nothing; only the image URL loads with a null JSON slot; a
        // JSON URL loads together with the image URL, which may be null. The result returns
        // through onSuccess or onError.
        if (articleSummaryUrlJson == null) {
            if (articleSummaryUrlImages != null) AsyncTaskExecutor.executeAsync(new SummaryLoadingTask(this), new String[]{null, articleSummaryUrlImages});
        } else {
            // if the json-url is set, load it together with the (possibly missing) image-url
            AsyncTaskExecutor.executeAsync(new SummaryLoadingTask(this), new String[]{articleSummaryUrlJson, articleSummaryUrlImages});
        }
    }

    /**
     * Helper to check if the given list of pageIndices includes the last page.
     */
    private boolean pageIndicesContainLastPage(IntArray pageIndices) {
        // Returns false before any indexing when either the page list or the displayed indices are
        // null or empty.
        PageArray pageArray = xCoreUi.pageList;
        if (pageArray == null || pageArray.size() == 0 ||
                pageIndices == null || pageIndices.size() == 0) {
            return false;
        }
        // Looks only at the last displayed index. Example: 10 pages and indices [8,9] give 9 >= 9,
        // so true; [6,7] gives false.
        return pageIndices.get(pageIndices.size() - 1) >= xCoreUi.pageList.size() - 1;
    }

    /**
     * Maps the given relative multimedia URI to a local file-URI if available,
     * otherwise to the online multimedia path of the catalog.
     * URIs that already carry a http, https or file scheme are returned unchanged.
     */
    private String sanitizeMultimediaURI(String uri) {
        // A null URI comes back as null, and callers such as handlePopupVideo rely on that to skip
        // the intent.
        if (uri == null) {
            return null;
        }
        String newUri = uri;
        // URIs with an http, https or file scheme skip every rewrite below.
        if (!newUri.startsWith("http://") && !newUri.startsWith("https://") && !newUri.startsWith("file://")) {
            // Drops everything up to and including the first "]". Without a "]", indexOf returns
            // -1, so the substring starts at 0 and keeps the whole string.
            final String uriDesc = uri.substring(uri.indexOf("]") + 1);
            String catalogUrl = xCoreUi.getCatalogUrl();
            // In offline mode a matching local file wins. If no file exists, control falls through
            // to the bkbo and online rules.
            if (xCoreAppSettings.isCatalogOffline()) {
                String mmBaseUrl = xCoreUi.getCatalogUrl() + "/blaetterkatalog/blaetterkatalog";
                String mmUriAsStringWithFilePrefix;
                // Inserts "/mm/" unless the path already mentions "mm/" or "multimedia". Example:
                // "clip.mp4" becomes base + "/blaetterkatalog/blaetterkatalog/mm/clip.mp4".
                if (!uriDesc.contains("mm/") && !uriDesc.contains("multimedia")) {
                    mmUriAsStringWithFilePrefix = mmBaseUrl + "/mm/" + uriDesc;
                } else {
                    mmUriAsStringWithFilePrefix = mmBaseUrl + uriDesc;
                }
                File f = new File(mmUriAsStringWithFilePrefix);
                if (f.exists()) {
                    return "file://" + f.getAbsolutePath();
                }
            }
            // Keeps the catalog URL from its scheme up to just before "getappcatalogdata" and
            // appends the original uri, not uriDesc, so any bracketed prefix stays in the result.
            if (xCoreAppSettings.isBkboModeEnabled()) {
                String httpString = "http://";
                if (xCoreUi.getCatalogUrl().contains("https://")) httpString = "https://";
                String bkboModeUrl = xCoreUi.getCatalogUrl().substring(xCoreUi.getCatalogUrl().indexOf(httpString), xCoreUi.getCatalogUrl().indexOf("getappcatalogdata")) + newUri;
                return bkboModeUrl;
            }
            // no offline file found, use the online mm-folder path
            if (!uriDesc.contains("mm/") && !uriDesc.contains("multimedia")) {
                newUri = catalogUrl + "/mm/" + uriDesc;
            } else {
                newUri = catalogUrl + uriDesc;
            }
        }
        return newUri;
    }

    /**
     * Utility to show a login necessary dialog.
     * On confirmation the preview-catalog will be closed with LOGINMODE_RESULT_CODE.
     */
    private void showLoginRequestDialog() {
        // Built on the hosting activity; requireActivity throws IllegalStateException when the
        // fragment is not attached.
        AlertDialog.Builder dlg = new AlertDialog.Builder(xCoreUi.requireActivity());

        dlg.setTitle(xCoreTranslator.translate("login_request_alert_title"))
                .setMessage(xCoreTranslator.translate("login_request_alert_message"))
                .setPositiveButton(xCoreTranslator.translate("login_request_alert_affirmative_button"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes only when the host is a CatalogActivity; in any other
                                // host, confirming simply closes the dialog.
                                if (xCoreUi.requireActivity() instanceof CatalogActivity) {
                                    ((CatalogActivity) xCoreUi.requireActivity()).finishWithResult(LOGINMODE_RESULT_CODE, null);
                                }
                            }
                        })

                .setNegativeButton(xCoreTranslator.translate("common_button_close"), (DialogInterface dialog, int which) -> {
                    // Closing only dismisses the dialog; the user stays on the last page, and the
                    // prompt appears again on the next page change that includes the last page.
                    dialog.dismiss();
                });
        dlg.create().show();
    }

    /**
     * Utility to show a purchase request dialog.
     * On confirmation the preview-catalog will be closed with PREVIEW_RESULT_CODE.
     */
    private void showPurchaseRequestDialog() {
        // Same layout as the login dialog, but confirming finishes with PREVIEW_RESULT_CODE
        // instead.
        AlertDialog.Builder dlg = new AlertDialog.Builder(xCoreUi.requireActivity());

        dlg.setTitle(xCoreTranslator.translate("subscription_dialog_navigation_item_title"))
                .setMessage(xCoreTranslator.translate("subscription_dialog_teaser_message"))
                .setPositiveButton(xCoreTranslator.translate("common_kiosk_button_buy"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (xCoreUi.requireActivity() instanceof CatalogActivity) {
                                    ((CatalogActivity) xCoreUi.requireActivity()).finishWithResult(PREVIEW_RESULT_CODE, null);
                                }
                            }
                        })

                .setNegativeButton(xCoreTranslator.translate("common_button_close"), (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                });
        dlg.create().show();
    }

    private void trackMapEvent(String mapType, String mapTarget, String catalogIdentifier, String issueName) {
        // Nothing is built or sent unless Firebase tracking is enabled in the settings.
        if (xCoreAppSettings.isFirebaseTrackingEnabled()) {
            EventTracker eventTracker = new EventTracker(xCoreUi.requireActivity(), TrackingEvent.BKEvent);
            eventTracker.putString("eventName", "MapClick");
            eventTracker.putString("mapType", mapType);
            eventTracker.putString("mapTarget", mapTarget);
            // The group comes from the settings, while the edition id and name come from the
            // caller, which passes the catalog identifier and name each time.
            eventTracker.putString("groupId", xCoreAppSettings.getFirstActiveGroupId());
            eventTracker.putString("editionId", catalogIdentifier);
            eventTracker.putString("editionName", issueName);
            // The date field is always sent as an empty string.
            eventTracker.putString("date", "");
            eventTracker.track();
        }
    }

    @Override
    public void handleAdd2Cart(String articleNumber, StringMap requestParams, boolean openLinkInBrowser) {
        // the add2CartHandler is preferred if it is set and the cart is disabled or opens in the browser
        if (add2CartHandler == null ||
                (xCoreAppSettings.isCartEnabled() && !xCoreAppSettings.isCartOpenBrowser())) {
            // cartHandler handles the click when no add2CartHandler exists, or when the cart is
            // enabled and opens in the app. Without a cartHandler the article number is only
            // logged.
            if (cartHandler != null) {
                cartHandler.handleAdd2Cart(articleNumber, requestParams, openLinkInBrowser);
            } else {
                Timber.i("clicked artno: %s", articleNumber);
            }
        } else {
            // set the relevant data from this context
            add2CartHandler.setArticleNumber(articleNumber);
            // All context setters run before handleAdd2Cart at the end of this branch, so that
            // call sees this click's data.
            add2CartHandler.setAdd2CartTarget(xCoreAppSettings.getAdd2CartTarget());
            add2CartHandler.setLastCatalogId(xCoreAppSettings.getCatalogIdentifier());
            // Reads currentPage, which executePageChange sets; before the first page change it may
            // still be unset.
            add2CartHandler.setLastPageId(xCoreUi.currentPage.getPageId());
            add2CartHandler.setInvokingContext(xCoreUi.getContext());
            // map the incoming request-parameters
            final StringArray keys = requestParams.getKeys();
            // Copies each request parameter as event data, one key at a time, in the order the
            // StringMap returns its keys.
            for (int i = 0; i < keys.size(); i++) {
                final String key = keys.get(i);
                final String value = requestParams.get(key);
                add2CartHandler.addEventData(key, value);
            }
            add2CartHandler.handleAdd2Cart(openLinkInBrowser);
        }
        // Tracked in both branches, whichever handler took the click.
        trackMapEvent("product", "artno", xCoreAppSettings.getCatalogIdentifier(), xCoreAppSettings.getCatalogName());
    }

    @Override
    public void handleArticleLink(String articleId, String linkType, String catalogId, String articleTitle) {
        // Only the article id is forwarded; link type, catalog id and title are ignored here.
        xCoreUi.openArticleLink(articleId);
    }

    /**
     * Does nothing by default; a subclass can override it, as it can every handler here.
     */
    @Override
    public void handleCustomLinkClickBehaviour(String link, StringMap requestParams, Context context) {
    }

    @Override
    public void handleGotoLink(String link, String linkTitle, Context context) {
        // Both logging and tracking are skipped along with the link when xCoreUi is absent.
        if (xCoreUi != null) {
            Timber.i("onGotoLink %s : %s", linkTitle, link);
            trackMapEvent("web", "link", xCoreAppSettings.getCatalogIdentifier(), xCoreAppSettings.getCatalogName());
            xCoreUi.openLink(link);
        }
    }

    @Override
    public void handleImageGallery(ImageGalleryPictureArray pictures, int title, int side, String targetUrl, Context context) {
        // A null or empty gallery is ignored entirely, and nothing is tracked.
        if (pictures != null && pictures.size() > 0) {
            ArrayList<CatalogItem> pictureList = new ArrayList<>();
            boolean descriptionAvailable = false;
            for (int i = 0; i < pictures.size(); i++) {
                ImageGalleryPicture pic = pictures.get(i);
                // Rewrites each picture's path in place, so the same objects handed to the
                // fragment carry the sanitized URI.
                pic.setPath(sanitizeMultimediaURI(pic.getPath()));
                // The flag stays true once any picture has a non-empty description. Example:
                // descriptions [null, "a", ""] end as true; all null or empty end as false.
                if (!descriptionAvailable && (pic.getDescription() == null || pic.getDescription().isEmpty())) {
                    descriptionAvailable = false;
                } else {
                    descriptionAvailable = true;
                }
                pictureList.add(pic);
            }
            // Tablets show a dialog fragment. Phones replace the main container and add the
            // transaction to the back stack, so Back returns to the catalog.
            if (xCoreUi.getResources().getBoolean(R.bool.isTablet)) {
                TabletImageGalleryDialogFragment imageGalleryDialogFragment = new TabletImageGalleryDialogFragment();
                imageGalleryDialogFragment.setPictures(pictureList);
                imageGalleryDialogFragment.setDescriptionAvailable(descriptionAvailable);
                // The tablet gallery always uses a fixed aspect ratio of 1.0.
                imageGalleryDialogFragment.setAspectRatio(1.0);
                imageGalleryDialogFragment.show(xCoreUi.getFragmentManager(), IMAGE_GALLERY);
            } else {
                PhoneImageGalleryFragment imageGalleryFragment = new PhoneImageGalleryFragment();
                imageGalleryFragment.setPictures(pictureList);
                imageGalleryFragment.setDescriptionAvailable(descriptionAvailable);
                FragmentTransaction ta = xCoreUi.getFragmentManager().beginTransaction();
                ta.replace(R.id.xcore_fragment_container, imageGalleryFragment, IMAGE_GALLERY);
                ta.addToBackStack(IMAGE_GALLERY);
                ta.commit();
            }
            trackMapEvent("gallery", "image_id", xCoreAppSettings.getCatalogIdentifier(), xCoreAppSettings.getCatalogName());
            Timber.d("Handling popupImageGallery with %d pictures", pictures.size());
        }
    }

    @Override
    public void handleInit(PageArray pageArray, Context context) {
        // The side panel controller is created only on tablets, and only once the fragment's view
        // exists.
        if (xCoreUi.isTablet) {
            if (xCoreUi.getView() != null) {
                View viewForId = xCoreUi.getView().findViewById(R.id.right_side_menu);
                xCoreUi.sidePanelController = new SidePanelController(viewForId, xCoreUi.getChildFragmentManager());
            }
        }

        // These menu entries are enabled unconditionally. Additional content and article view
        // below depend on URLs reported by the engine.
        xCoreUi.catalogMenuController.setOverviewEnabled(true);
        xCoreUi.catalogMenuController.setBookmarksEnabled(true);
        xCoreUi.catalogMenuController.setAnnotationsEnabled(true);
        xCoreUi.catalogMenuController.setSettingsEnabled(true);
        xCoreUi.catalogMenuController.setSearchEnabled(true);
        xCoreUi.catalogMenuController.setShareEnabled(true);
        xCoreUi.catalogMenuController.setShoppingCartEnabled(true);

        handleAdditionalContentEnabledState();
        handleArticleviewEnabledState();
        xCoreUi.showPageLabel();
        // pageList must be set before the listeners run and before executePageChange at the end,
        // both of which read it.
        xCoreUi.isInitialized = true;
        xCoreUi.pageList = pageArray;
        // The settings controller is replaced on each init and bound to the engine behind the
        // surface view.
        xCoreUi.settingsController = new CatalogSettingsController(xCoreUi.getContext(), xCoreUi.getSurfaceView().getXCore(), xCoreUi.displayConfiguration);
        for (PageChangeListener listener : xCoreUi.pageChangeListeners) {
            listener.onPageListChanged(pageArray);
        }
        // A pending startup command is consumed only after the page list and controllers exist.
        if (xCoreUi.startupCommand != null) {
            xCoreUi.consumeStartupCommand();
        }

        xCoreUi.disableLoadingOverlay();

        xCoreUi.handleInitialSearch();

        // Shows the engine's current page once init is done. Passing true keeps executePageChange
        // from closing the side panel; no change happens if the name matches no page.
        Page pageToShow = xCoreUi.findPageByName(xCoreUi.getXCore().getCurrentPageName());
        if (pageToShow != null) {
            IntArray pageIndices = new IntArray(1);
            pageIndices.set(0, pageToShow.getPageIndex());
            executePageChange(pageIndices, true);
        }
    }

    @Override
    public void handleInitError(String errorCode, Context context) {
        // The toast appears for every error code, including unknown ones.
        final String errorMessage = xCoreUi.xCoreTranslator.translate("common_message_could_not_open_issue");
        Toast.makeText(xCoreUi.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        int resultCode = 0;

        boolean errorCodeMapped = true;

        // Maps engine init error codes to negative result codes; for example, "XCINIT-2" becomes
        // -4 and "XCINIT-3" becomes -5.
        if ("XCINIT-2".equals(errorCode)) {
            resultCode = -4;
        } else if ("XCINIT-1".equals(errorCode)) {
            resultCode = -1;
        } else if ("XCINIT-4".equals(errorCode)) {
            resultCode = -3;
        } else if ("XCINIT-5".equals(errorCode)) {
            resultCode = -2;
        } else if ("XCINIT-3".equals(errorCode)) {
            resultCode = -5;
        } else {
            errorCodeMapped = false;
        }
        // Unknown codes leave resultCode at 0, so neither the callback fires nor the activity
        // finishes; the user only sees the toast.
        if (blaetterkatalogCallback != null && resultCode < 0) {
            blaetterkatalogCallback.onError(resultCode);
        }
        // Mapped errors close the host only when it is a CatalogActivity, handing it the negative
        // code.
        if (errorCodeMapped && xCoreUi.requireActivity() instanceof CatalogActivity) {
            ((CatalogActivity) xCoreUi.requireActivity()).finishWithResult(resultCode, null);
        }
    }

    @Override
    public void handleJump2Page(int page, Context context) {
        if (xCoreUi != null) {
            // A negative index shows the illegal-page message instead of jumping.
            if (page < 0) {
                xCoreUi.showIllegalPageMessage();
            } else {
                xCoreUi.showPageWithIndex(page);
            }
        }
    }

    @Override
    public void handlePageChanged(IntArray pageIndices, Context context) {
        // Regular page changes pass false, so the side panel closes on every page turn.
        executePageChange(pageIndices, false);
    }

    @Override
    public void handlePopupVideo(PopupVideo video, Context context) {
        try {
            // Relative paths are resolved first; a null URI skips the intent but still reaches the
            // tracking call.
            String videoUri = sanitizeMultimediaURI(video.getVideoURI());
            Timber.d("Trying to start video-intent from uri: %s", videoUri);
            if (videoUri != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUri), "video/mp4");
                // Verify that the intent will resolve to an activity
                PackageManager packageManager = context.getPackageManager();
                // Queries MATCH_DEFAULT_ONLY activities before starting, so a device with no video
                // player gets the dialog instead of an exception.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isIntentSafe = activities.size() > 0;
                if (isIntentSafe) {
                    xCoreUi.requireActivity().startActivity(intent);
                } else {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(xCoreUi.requireActivity());
                    dlg.setTitle(xCoreTranslator.translate("common_alertview_title_issue_open_impossible"))
                            .setMessage(xCoreTranslator.translate("common_alertview_message_file_open_appnotfound"));
                    dlg.create().show();
                }
            }
            // Runs whether or not a player was found, but is skipped if startActivity throws.
            trackMapEvent("video", "video_id", xCoreAppSettings.getCatalogIdentifier(), xCoreAppSettings.getCatalogName());
        } catch (ActivityNotFoundException e) {
            // The exception is only logged; the user gets no message in this path.
            Timber.e(e, "Unable to start video-intent from popup_video link: '%s'.", e.getMessage());
        }
    }

    @Override
    public void handleSearchFinished(SearchResult searchResult, Context context) {
        // Results are dropped when no search controller exists.
        if (xCoreUi.searchController != null) {
            xCoreUi.searchController.handleSearchResult(searchResult);
        }
    }

    @Override
    public void handleTocLoaded(TocElement tocElement, Context context) {
        PageArray pages = xCoreUi.pageList == null ? null : xCoreUi.pageList;
        // Initializes the table of contents with the page list when init has already stored one,
        // or null otherwise. The menu entry is then enabled only if the provider reports a usable
        // table.
        xCoreUi.tocProvider.init(tocElement, pages, xCoreUi.getContext());
        xCoreUi.catalogMenuController.setTocEnabled(xCoreUi.tocProvider.isTocAvailable());
        // Runs after the menu state is set, so an initial table-of-contents request sees the final
        // state.
        xCoreUi.handleInitialToc();
    }

    @Override
    public void handleZoomChanged(boolean isZoomed, Context context) {
    }

    @Override
    public void handleYouTube(String videoUrl) {
        Uri uri = Uri.parse("https://www.youtube.com/watch").buildUpon()
                .appendQueryParameter("v", videoUrl)
                .build();

        try {
            xCoreUi.requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (android.content.ActivityNotFoundException anfe) {
            Timber.e(anfe, "Unable to start youtube-intent from videoUrl link: '%s'.", anfe.getMessage());
        }
        // Tracked even when no app could open the link.
        trackMapEvent("youtube", "video_id", xCoreAppSettings.getCatalogIdentifier(), xCoreAppSettings.getCatalogName());
    }

    @Override
    public void onAnnotationMove(String externalId, String lookupKey, int annotationType, String pageId, String annotationId, String color, int posX, int posY, boolean openEditDialog) {
        String pageName = null;
        try {
            // A failed page lookup is only logged, and the annotation keeps a null page name.
            Page page = xCoreUi.findPageById(pageId);
            if (page != null) {
                pageName = page.getPageName();
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        // Only an annotation already stored under this lookup key and external id is moved. It is
        // deleted and saved again as a new item with the new position and color; when none is
        // found, the move does nothing.
        AnnotationListItem existingAnnotation = manager.getAnnotationForDocumentExternalId(xCoreAppSettings.getCatalogIdentifier(), lookupKey, externalId);
        if (existingAnnotation != null) {
            manager.deleteAnnotation(existingAnnotation, xCoreAppSettings.getCatalogIdentifier(), false);
            AnnotationListItem rectAnnotationListItem = new AnnotationListItem(annotationType, annotationId, pageId, pageName, color, posX, posY);
            manager.saveAnnotation(rectAnnotationListItem, xCoreAppSettings.getCatalogIdentifier(), pageId);
        }
    }

    @Override
    public void onAnnotationStrokeStart() {
    }

    @Override
    public void onAnnotationSave(int annotationType, String pageId, String annotationId, String color, int posX, int posY, boolean openEditDialog) {
        String pageName = null;
        try {
            Page page = xCoreUi.findPageById(pageId);
            if (page != null) {
                pageName = page.getPageName();
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        // The page name may be null when the lookup above failed; the item is saved under the
        // catalog identifier and page id.
        AnnotationListItem rectAnnotationListItem = new AnnotationListItem(annotationType, annotationId, pageId, pageName, color, posX, posY);
        manager.saveAnnotation(rectAnnotationListItem, xCoreAppSettings.getCatalogIdentifier(), pageId);
        // annotations of type 2 are edited in a dialog right after saving
        if (annotationType == 2 && openEditDialog) {
            xCoreUi.showAnnotationDialog(rectAnnotationListItem, false, true);
        } else {
            // Otherwise the annotation bar returns to its default items.
            xCoreUi.catalogMenuController.resetAnnotationBarItems();
        }
    }

    @Override
    public void onAnnotationStrokeFinished() {
        // Refreshes the undo and redo buttons from the engine after each stroke, so they match its
        // annotation history.
        boolean undoAv = xCoreUi.getXCore().isAnnotationUndoPossible();
        boolean redoAv = xCoreUi.getXCore().isAnnotationRedoPossible();
        xCoreUi.catalogMenuController.updateAnnotationBarButtonItems(undoAv, redoAv);
    }

    @Override
    public void onAnnotationTap(int annotationType, String pageId, String annotationId, int posX, int posY) {
        String pageName = null;
        try {
            Page page = xCoreUi.findPageById(pageId);
            if (page != null) {
                pageName = page.getPageName();
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        // Passes the resolved page name, which may be null, to the menu controller along with the
        // tap position.
        xCoreUi.catalogMenuController.didTapOnAnnotationWithType(annotationType, annotationId, pageId, pageName, posX, posY);
    }

    @Override
    public void onPageCurlEvent(int source) {
    }

    @Override
    public void onSuccess(ArrayList<SummaryArticle> summaryArticles) {
        // Called by the SummaryLoadingTask that handleArticleviewEnabledState starts. Article view
        // is enabled only after a successful load.
        xCoreUi.setSummaryArticleList(summaryArticles);
        xCoreUi.catalogMenuController.setArticleviewEnabled(true);
    }

    @Override
    public void onError(Exception e) {
        // The error is only logged, and article view stays disabled.
        Timber.e("Error loading summary-url: '%s'.", e.getMessage());
    }
}
