/*
 * Clears fourteen handler slots of an XCoreDelegateListener by setting each to null, so handlers
 * from an earlier use of the same listener are dropped. getSortOrder returns the lowest possible
 * Integer, so if hooks are sorted ascending on this value, this reset comes before any hook that
 * installs handlers.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

public class XCoreDelegateListenerCleanHook implements XCoreDelegateListenerHook {

    @Override
    public Integer getSortOrder() {
        // Integer.MIN_VALUE: no other hook can have a lower sort value, so none can come before
        // this one in an ascending order.
        return Integer.MIN_VALUE;
    }

    @Override
    public void init(XCoreDelegateListener xCoreDelegateListener) {
        // The cart handler is not among the slots reset here, so a value set before this hook
        // stays on the listener.
        xCoreDelegateListener.setXCoreInitHandler(null);
        xCoreDelegateListener.setXCorePageHandler(null);
        xCoreDelegateListener.setXCoreInitErrorHandler(null);
        xCoreDelegateListener.setXCoreZoomChangedHandler(null);
        xCoreDelegateListener.setXCoreTocLoadedHandler(null);
        xCoreDelegateListener.setXCoreSearchFinishedHandler(null);
        xCoreDelegateListener.setXCoreGotoLinkHandler(null);
        xCoreDelegateListener.setXCoreJump2PageHandler(null);
        xCoreDelegateListener.setXCoreImageGalleryHandler(null);
        xCoreDelegateListener.setXCorePopupVideoHandler(null);
        xCoreDelegateListener.setXCoreCustomLinkClickBehaviourHandler(null);
        xCoreDelegateListener.setXCoreYouTubeHandler(null);
        xCoreDelegateListener.setXCoreArticleLinkHandler(null);
        xCoreDelegateListener.setXCoreAnnotationHandler(null);
    }
}
