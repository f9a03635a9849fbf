/*
 * Implements XCoreListener by passing each engine event to a handler object for that event type,
 * kept in its own field and set through chainable setters. Most callbacks check for a registered
 * handler and log a Timber warning when there is none. The five annotation callbacks and
 * onPageCurlEvent forward to the annotation handler without a check, so that handler has to be set
 * before those events arrive. onGotoLink and onCustomLinkClickBehaviour first check connectivity
 * and, when offline, show a short translated toast instead of forwarding. Most handlers also
 * receive the Context supplied at construction.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import timber.log.Timber;

public class XCoreDelegateListener implements XCoreListener {

    /**
     * Used here only to translate the offline toast text.
     */
    private final XCoreTranslator xCoreTranslator;
    /**
     * Context from construction. It is used for the connectivity checks and toasts, and is passed
     * on to most handlers.
     */
    private final Context context;
    /**
     * Read once from the settings in the constructor.
     */
    private final String add2cartTarget;
    /**
     * Each handler field starts as null. A null field means no handler for that event, and most
     * callbacks then only log a warning.
     */
    private XCoreAnnotationHandler xCoreAnnotationHandler;
    private XCoreArticleLinkHandler xCoreArticleLinkHandler;
    private XCoreCustomLinkClickBehaviourHandler xCoreCustomLinkClickBehaviourHandler;
    private XCoreGotoLinkHandler xCoreGotoLinkHandler;
    private XCoreImageGalleryHandler xCoreImageGalleryHandler;
    private XCoreInitErrorHandler xCoreInitErrorHandler;
    private XCoreInitHandler xCoreInitHandler;
    private XCoreJump2PageHandler xCoreJump2PageHandler;
    private XCorePageHandler xCorePageHandler;
    private XCorePopupVideoHandler xCorePopupVideoHandler;
    private XCoreSearchFinishedHandler xCoreSearchFinishedHandler;
    private XCoreTocLoadedHandler xCoreTocLoadedHandler;
    private XCoreYouTubeHandler xCoreYouTubeHandler;
    private XCoreZoomChangedHandler xCoreZoomChangedHandler;
    private XCoreCartHandler xCoreCartHandler;

    public XCoreDelegateListener(XCoreTranslator xCoreTranslator, Context context, XCoreAppSettings settings) {
        this.xCoreTranslator = xCoreTranslator;
        this.context = context;
        add2cartTarget = settings.getAdd2CartTarget();
    }

    /**
     * Returns true only for a non-null map with at least one key, so an empty map gives false.
     */
    private boolean dataSetValid(final StringMap dataSet) {
        return dataSet != null && dataSet.getKeys().size() > 0;
    }

    public Context getContext() {return context;}

    /**
     * Each getter returns the currently registered handler, or null if none has been set.
     */
    public XCoreAnnotationHandler getXCoreAnnotationHandler() {return xCoreAnnotationHandler;}

    public XCoreArticleLinkHandler getXCoreArticleLinkHandler() {return xCoreArticleLinkHandler;}

    public XCoreCustomLinkClickBehaviourHandler getXCoreCustomLinkClickBehaviourHandler() {return xCoreCustomLinkClickBehaviourHandler;}

    public XCoreGotoLinkHandler getXCoreGotoLinkHandler() {return xCoreGotoLinkHandler;}

    public XCoreImageGalleryHandler getXCoreImageGalleryHandler() {return xCoreImageGalleryHandler;}

    public XCoreInitErrorHandler getXCoreInitErrorHandler() {return xCoreInitErrorHandler;}

    public XCoreInitHandler getXCoreInitHandler() {return xCoreInitHandler;}

    public XCoreJump2PageHandler getXCoreJump2PageHandler() {return xCoreJump2PageHandler;}

    public XCorePageHandler getXCorePageHandler() {return xCorePageHandler;}

    public XCorePopupVideoHandler getXCorePopupVideoHandler() {return xCorePopupVideoHandler;}

    public XCoreSearchFinishedHandler getXCoreSearchFinishedHandler() {return xCoreSearchFinishedHandler;}

    public XCoreTocLoadedHandler getXCoreTocLoadedHandler() {return xCoreTocLoadedHandler;}

    public XCoreYouTubeHandler getXCoreYouTubeHandler() {return xCoreYouTubeHandler;}

    public XCoreZoomChangedHandler getXCoreZoomChangedHandler() {return xCoreZoomChangedHandler;}

    public XCoreCartHandler getxCoreCartHandler() {return xCoreCartHandler;}

    /**
     * Every setter returns this, so registrations can be chained, for example
     * setXCoreInitHandler(a).setXCorePageHandler(b). Passing null removes a handler.
     */
    public XCoreDelegateListener setXCoreAnnotationHandler(XCoreAnnotationHandler xCoreAnnotationHandler) {
        this.xCoreAnnotationHandler = xCoreAnnotationHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreArticleLinkHandler(XCoreArticleLinkHandler xCoreArticleLinkHandler) {
        this.xCoreArticleLinkHandler = xCoreArticleLinkHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreCartHandler(XCoreCartHandler xCoreCartHandler) {
        this.xCoreCartHandler = xCoreCartHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreCustomLinkClickBehaviourHandler(XCoreCustomLinkClickBehaviourHandler xCoreCustomLinkClickBehaviourHandler) {
        this.xCoreCustomLinkClickBehaviourHandler = xCoreCustomLinkClickBehaviourHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreGotoLinkHandler(XCoreGotoLinkHandler xCoreGotoLinkHandler) {
        this.xCoreGotoLinkHandler = xCoreGotoLinkHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreImageGalleryHandler(XCoreImageGalleryHandler xCoreImageGalleryHandler) {
        this.xCoreImageGalleryHandler = xCoreImageGalleryHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreInitErrorHandler(XCoreInitErrorHandler xCoreInitErrorHandler) {
        this.xCoreInitErrorHandler = xCoreInitErrorHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreInitHandler(XCoreInitHandler xCoreInitHandler) {
        this.xCoreInitHandler = xCoreInitHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreJump2PageHandler(XCoreJump2PageHandler xCoreJump2PageHandler) {
        this.xCoreJump2PageHandler = xCoreJump2PageHandler;
        return this;
    }

    public XCoreDelegateListener setXCorePageHandler(XCorePageHandler xCorePageHandler) {
        this.xCorePageHandler = xCorePageHandler;
        return this;
    }

    public XCoreDelegateListener setXCorePopupVideoHandler(XCorePopupVideoHandler xCorePopupVideoHandler) {
        this.xCorePopupVideoHandler = xCorePopupVideoHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreSearchFinishedHandler(XCoreSearchFinishedHandler xCoreSearchFinishedHandler) {
        this.xCoreSearchFinishedHandler = xCoreSearchFinishedHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreTocLoadedHandler(XCoreTocLoadedHandler xCoreTocLoadedHandler) {
        this.xCoreTocLoadedHandler = xCoreTocLoadedHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreYouTubeHandler(XCoreYouTubeHandler xCoreYouTubeHandler) {
        this.xCoreYouTubeHandler = xCoreYouTubeHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreZoomChangedHandler(XCoreZoomChangedHandler xCoreZoomChangedHandler) {
        this.xCoreZoomChangedHandler = xCoreZoomChangedHandler;
        return this;
    }

    @Override
    public void onAdd2Cart(String productId, StringMap dataSet, boolean isRestricted) {

        // dataSet and the restriction flag are passed on as received. Unlike link events, there is
        // no connectivity check here.
        if (xCoreCartHandler != null) {
            xCoreCartHandler.handleAdd2Cart(productId, dataSet, isRestricted);
        } else {
            Timber.w("XCore issued 'onAdd2Cart'-Event but no handler is registered.");
        }
    }

    @Override
    public void onAnnotationMove(String articleId, String annotationId, int annotationType, String Href, String title, String content, int width, int height, boolean visible) {
        // Requires a registered annotation handler, because there is no null check. The nine
        // arguments are passed on in the same order.
        xCoreAnnotationHandler.onAnnotationMove(articleId, annotationId, annotationType, Href, title, content, width, height, visible);
    }

    @Override
    public void onAnnotationSave(int type, String url, String title, String content, int pageIndex, int pageId, boolean open) {
        // Same precondition: forwarded directly to the annotation handler.
        xCoreAnnotationHandler.onAnnotationSave(type, url, title, content, pageIndex, pageId, open);
    }

    @Override
    public void onAnnotationStrokeFinished() {
        // Forwarded without a null check, like the other annotation events.
        xCoreAnnotationHandler.onAnnotationStrokeFinished();
    }

    @Override
    public void onAnnotationStrokeStart() {
        // Forwarded without a null check.
        xCoreAnnotationHandler.onAnnotationStrokeStart();
    }

    @Override
    public void onAnnotationTap(int id, String type, String color, int linkType, int pageID) {
        // The five values are passed on in order to the handler's onAnnotationTap.
        xCoreAnnotationHandler.onAnnotationTap(id, type, color, linkType, pageID);
    }

    @Override
    public void onArticleLink(String id, String title, String image, String productJsonData) {
        // With no handler registered, the event is dropped silently, with no warning logged.
        if (xCoreArticleLinkHandler != null) {
            xCoreArticleLinkHandler.handleArticleLink(id, title, image, productJsonData);
        }
    }

    @Override
    public void onCustomLinkClickBehaviour(String eventCode, StringMap params) {
        // Connectivity is checked first. When offline, the handler is not called even if one is
        // registered, and the user sees a toast instead.
        if (NetworkUtils.isConnected(this.getContext())) {
            if (xCoreCustomLinkClickBehaviourHandler != null) {
                xCoreCustomLinkClickBehaviourHandler.handleCustomLinkClickBehaviour(eventCode, params, this.getContext());
            } else {
                Timber.w("XCore issued 'onCustomLinkClickBehaviour'-Event but no handler is registered.");
            }
        } else {
            // The toast text comes from the translator key download_error_no_internet and is shown
            // for Toast.LENGTH_SHORT.
            Toast.makeText(this.getContext(), xCoreTranslator.translate("download_error_no_internet"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGotoLink(String linkType, String linkTarget) {

        // Same offline rule as custom link clicks: the handler runs only while connected.
        if (NetworkUtils.isConnected(this.getContext())) {
            if (xCoreGotoLinkHandler != null) {
                xCoreGotoLinkHandler.handleGotoLink(linkType, linkTarget, this.getContext());
            } else {
                Timber.w("XCore issued 'onGotoLink'-Event but no handler is registered.");
            }
        } else {
            Toast.makeText(this.getContext(), xCoreTranslator.translate("download_error_no_internet"), Toast.LENGTH_SHORT).show();
        }
        
    }

    @Override
    public void onImageGallery(ImageGalleryPictureArray images, int position, int id, String name) {
        if (xCoreImageGalleryHandler != null) {
            // The gallery images, start position, id and name are passed unchanged, together with
            // the stored context.
            xCoreImageGalleryHandler.handleImageGallery(images, position, id, name, this.getContext());
        } else {
            Timber.w("XCore issued 'onImageGallery'-Event but no handler is registered.");
        }
    }

    @Override
    public void onInitError(String errorMessage) {
        // The error message goes to the handler with the context. Without a handler, it is only
        // logged as a warning.
        if (xCoreInitErrorHandler != null) {
            xCoreInitErrorHandler.handleInitError(errorMessage, this.getContext());
        } else {
            Timber.w("XCore issued 'onInitError'-Event but no handler is registered.");
        }
    }

    @Override
    public void onInitialized(PageArray pages) {
        // The loaded page array is passed on once initialisation succeeds.
        if (xCoreInitHandler != null) {
            xCoreInitHandler.handleInit(pages, this.getContext());
        } else {
            Timber.w("XCore issues 'onInitialized'-Event but no handler is registered.");
        }
    }

    @Override
    public void onJump2Page(int pageID) {
        // The target page id is passed through unchanged.
        if (xCoreJump2PageHandler != null) {
            xCoreJump2PageHandler.handleJump2Page(pageID, this.getContext());
        } else {
            Timber.w("XCore issued 'onJump2Page'-Event but no handler is registered.");
        }
    }

    @Override
    public void onPageChanged(IntArray pageIDs) {
        // The IntArray of currently shown page ids is passed through unchanged.
        if (xCorePageHandler != null) {
            xCorePageHandler.handlePageChanged(pageIDs, this.getContext());
        } else {
            Timber.w("XCore issues 'onPageChanged'-Event but no handler is registered.");
        }
    }

    @Override
    public void onPageCurlEvent(int startIndex) {
        // Page-curl events go to the annotation handler without a null check.
        xCoreAnnotationHandler.onPageCurlEvent(startIndex);
    }

    @Override
    public void onPopupVideo(PopupVideo popup) {
        if (xCorePopupVideoHandler != null) {
            // The PopupVideo object from the engine is passed through with the context.
            xCorePopupVideoHandler.handlePopupVideo(popup, this.getContext());
        } else {
            Timber.w("XCore issued 'onPopupVideo'-Event but no handler is registered.");
        }
    }

    @Override
    public void onSearchFinished(SearchResult searchResult) {
        if (xCoreSearchFinishedHandler != null) {
            // The search result is handed over as received, without a null check on it.
            xCoreSearchFinishedHandler.handleSearchFinished(searchResult, this.getContext());
        } else {
            Timber.w("XCore issued 'onSearchFinished'-Event but no handler is registered.");
        }        
    }

    @Override
    public void onTocLoaded(TocElement tocElements) {
        // A null table of contents is logged and dropped before the handler check, so a registered
        // handler never receives null.
        if (tocElements == null) {
            Timber.w("XCore issued 'onTocLoaded'-Event with null.");
            return;
        }

        if (xCoreTocLoadedHandler != null) {
            xCoreTocLoadedHandler.handleTocLoaded(tocElements, this.getContext());
        } else {
            Timber.w("XCore issued 'onTocLoaded'-Event but no handler is registered.");
        }

    }

    @Override
    public void onYouTube(String videoId) {

        if (xCoreYouTubeHandler != null) {
            // Only the video id is passed; unlike most handlers, this one gets no context.
            xCoreYouTubeHandler.handleYouTube(videoId);
        } else {
            Timber.w("XCore issue 'onYouTube'-Event but no handler is registered.");
        }
    }

    @Override
    public void onZoomChanged(boolean isZoomedIn) {
        if (xCoreZoomChangedHandler != null) {
            // The zoom state is passed along with the context.
            xCoreZoomChangedHandler.handleZoomChanged(isZoomedIn, this.getContext());
        } else {
            Timber.w("XCore issued 'onZoomChanged'-Event but no handler is registered.");
        }
    }


}
