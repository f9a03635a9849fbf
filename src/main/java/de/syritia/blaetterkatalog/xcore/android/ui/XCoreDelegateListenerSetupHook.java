/*
 * Fills every still-empty handler slot of an XCoreDelegateListener with one shared
 * XCoreDefaultHandler, covering fifteen slots including the cart handler. It checks each slot with
 * its getter and only calls the setter when the getter returns null, so handlers placed by other
 * hooks are kept. getSortOrder returns Integer.MAX_VALUE so that, if hooks run in ascending sort
 * order, this one runs last and acts as the fallback after the clean hook and any custom hooks.
 * The constructor is package-private, so instances are made from this package, for example by a
 * Dagger factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

public class XCoreDelegateListenerSetupHook implements XCoreDelegateListenerHook {
    /**
     * Stored but not read by any code in this class.
     */
    private final Context context;
    /**
     * This single object is registered for every empty slot, so it must implement each handler
     * interface the listener's setters accept.
     */
    private final XCoreDefaultHandler xCoreDefaultHandler;

    XCoreDelegateListenerSetupHook(Context context, XCoreDefaultHandler xCoreDefaultHandler) {
        this.context = context;
        this.xCoreDefaultHandler = xCoreDefaultHandler;
    }

    @Override
    public Integer getSortOrder() {
        // Highest possible value, so no hook can come after it in an ascending order; by then
        // every custom handler is already set and only true gaps remain.
        return Integer.MAX_VALUE;
    }

    @Override
    public void init(XCoreDelegateListener xCoreDelegateListener) {
        // Each check is null-only: a slot already holding a handler, even one from an earlier run
        // of this hook, is left untouched, so calling init twice changes nothing the second time.
        if (xCoreDelegateListener.getXCoreCustomLinkClickBehaviourHandler() == null) {
            xCoreDelegateListener.setXCoreCustomLinkClickBehaviourHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreGotoLinkHandler() == null) {
            xCoreDelegateListener.setXCoreGotoLinkHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreInitErrorHandler() == null) {
            xCoreDelegateListener.setXCoreInitErrorHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreInitHandler() == null) {
            xCoreDelegateListener.setXCoreInitHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreJump2PageHandler() == null) {
            xCoreDelegateListener.setXCoreJump2PageHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCorePageHandler() == null) {
            xCoreDelegateListener.setXCorePageHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreSearchFinishedHandler() == null) {
            xCoreDelegateListener.setXCoreSearchFinishedHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreTocLoadedHandler() == null) {
            xCoreDelegateListener.setXCoreTocLoadedHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreZoomChangedHandler() == null) {
            xCoreDelegateListener.setXCoreZoomChangedHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreImageGalleryHandler() == null) {
            xCoreDelegateListener.setXCoreImageGalleryHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCorePopupVideoHandler() == null) {
            xCoreDelegateListener.setXCorePopupVideoHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreYouTubeHandler() == null) {
            xCoreDelegateListener.setXCoreYouTubeHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreArticleLinkHandler() == null) {
            xCoreDelegateListener.setXCoreArticleLinkHandler(xCoreDefaultHandler);
        }
        if (xCoreDelegateListener.getXCoreAnnotationHandler() == null) {
            xCoreDelegateListener.setXCoreAnnotationHandler(xCoreDefaultHandler);
        }
        // Unlike the clean hook, this hook covers the cart slot; its getter name is spelled
        // getxCoreCartHandler on the listener.
        if (xCoreDelegateListener.getxCoreCartHandler() == null) {
            xCoreDelegateListener.setXCoreCartHandler(xCoreDefaultHandler);
        }
    }
}
