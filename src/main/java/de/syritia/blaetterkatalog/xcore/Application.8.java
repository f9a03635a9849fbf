package de.syritia.blaetterkatalog.xcore;

import animation.BaseModel;
import animation.BitmapHandle;
import animation.BoundMethod;
import animation.CatalogModel;
import animation.ImageCache;
import animation.PageCurlRenderer;
import animation.PageRenderer;
import animation.PointBuffer;
import animation.Rect2;
import animation.SearchModel;
import animation.ShaderPipeline;
import animation.SolidRectangle;
import animation.TocModel;
import animation.Vector2D;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListenerArray;

public class Application extends BaseModel {
    private SolidRectangle testRect;
    private PageRenderer[] pageRenderers;
    private boolean mapHighlighted;
    private boolean endCurlRequested;
    private boolean isTap;
    private double renderTouchScaleX;
    private double renderTouchScaleY;
    private BitmapHandle loadingImageImg;
    private ImageCache imageCache;
    private int newLayout;
    private int autoCurlTouchCoordsCountMode;
    private int autoCurlTouchCoordsCountDebugPrev;
    private int autoCurlCurStepTime;
    private int autoCurlStepDuration;
    private int setPageAfterZoomOutPageNr;
    private int setPageAfterZoomOutForceScroll;
    private int lastFrameTimeTicks;
    private int currentFrameStartTimeTicks;
    private boolean destroyed = false;
    private int visiblePagesFullyLoadedCount = 0;
    private int lastPageChangeDirection = 1;
    private int autoCurlTouchCoordsEndAniLtr = 0;
    private int autoCurlTouchCoordsStartAniLtr = 13;
    private int autoCurlTouchCoordsEndAniRtl = 8;
    private int autoCurlTouchCoordsStartAniRtl = 19;
    private int autoCurlTouchCoords = 32;
    private double pageScrollPos = 0.0;
    private boolean isLongPressDelivered = false;
    private boolean isLongPress = false;
    private double touchMoveDistance = 0.0;
    private int lastTouchDownTimeForLongpress = 0;
    private int tapDuration = 0;
    private int lastTouchTime = 0;
    private int lastPinchTime = 0;
    private int lastTapTime = 0;
    private int layout = 1;
    private int currentPageIndex = 0;
    private double scaleFactor = 1.0;
    private SearchModel searchModel = null;
    private TocModel tocModel = null;
    private boolean authenticationFailedDispatched = false;
    private boolean doFirstFrameInit = true;
    private int currentViewportHeight = -1;
    private int currentViewportWidth = -1;
    private boolean needSetViewport = true;
    private boolean hasError = false;
    private int modelLoading = 0;
    private boolean currentlyStillLoading = false;
    private Vector2D lastRenderSize = null;
    private boolean flyInDone = false;
    private int renderSizeFrame = 0;
    private GL glContext = null;
    private int debugEveryFewSec = 0;
    private int garbageCollectorDump = 0;
    private boolean fatalErrorLogged = false;
    private XCoreListenerArray listeners;
    private CatalogModel catalog;
    private int autoCurlAnimDurationMillis;
    private double autoCurlRadiusScale;
    private int lastSavedPage;
    private PageCurlRenderer pageCurl;
    private boolean zoomActive;
    private double zoomTime;
    private double zoomTimeTarget;
    private boolean isPageJump;
    private boolean dragging;
    private boolean pinching;
    private boolean curling;
    private boolean userMovesPage;
    private boolean canStartCurl;
    private int autoCurlTouchCoordsCount;
    private Vector2D[] curlPoints;
    private boolean forcePageScroll;
    private boolean ignoreTouchMoveAfterPinchUp;
    private Vector2D panOffset;
    private Vector2D doubleTapDestinationT;
    private Vector2D renderSize;
    private Vector2D pageSize;
    private Vector2D pageOrigin;
    private Rect2 pageRect;
    private Rect2 layoutDisplayRect0;
    private Rect2 layoutDisplayRect1;
    private Rect2 layoutDisplayRect2;
    private int renderTouchOffsetX;
    private int renderTouchOffsetY;
    private boolean setPageAfterZoomOut;
    private boolean needChangeLayout;
    private boolean dataError;
    private boolean catalogImageDataLoaded;
    private double maxOperationsDuration;
    private Vector2D touchDownPos;
    private Vector2D st;
    private Vector2D fd;
    private boolean drawAnnotationModeActive;
    private int annotationType;
    private boolean userInteraction;
    private Vector2D pinchDownPos1;
    private Vector2D pinchDownPos2;
    private Vector2D pinchPos1;
    private Vector2D pinchPos2;
    private Vector2D pinchMiddle;
    private PointBuffer touchMoveHistory;
    private PointBuffer touchMoveDirectionHistory;
    private Vector2D onTouchMoveCurXy;
    private Vector2D onTouchUpTouchPt;
    private Rect2 startAutoCurlTouchZone;
    private Rect2 leftCurlStartZone;
    private Rect2 rightCurlStartZone;
    private boolean shouldHandleMapFlag;
    private boolean handleMapFlag;
    private boolean shouldShutdownFlag;
    private ShaderPipeline glShader;

    // Resolves a member by name: fields yield their current value, methods a bound method.
    @Override
    public final Object getMember(String name, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        if (name != null) {
            switch (name) {
                case "cancelDrawAnnotation":
                    return new BoundMethod(this, "cancelDrawAnnotation");
                case "isPageVisible":
                    return new BoundMethod(this, "isPageVisible");
                case "isAnnotationUndoPossible":
                    return new BoundMethod(this, "isAnnotationUndoPossible");
                case "_pageOrigin":
                    return pageOrigin;
                case "_userMovesPage":
                    return userMovesPage;
                case "_renderSize":
                    return renderSize;
                case "dispatchOnApplicationReady":
                    return new BoundMethod(this, "dispatchOnApplicationReady");
                case "getArticleSummaryUrlJson":
                    return new BoundMethod(this, "getArticleSummaryUrlJson");
                case "updateAutoCurl":
                    return new BoundMethod(this, "updateAutoCurl");
                case "_pinchPos1":
                    return pinchPos1;
                case "_pinchPos2":
                    return pinchPos2;
                case "_autoCurlStepDuration":
                    return autoCurlStepDuration;
                case "_auto_curl_anim_duration_millis":
                    return autoCurlAnimDurationMillis;
                case "isPageCurlEnabled":
                    return new BoundMethod(this, "isPageCurlEnabled");
                case "_needChangeLayout":
                    return needChangeLayout;
                case "_modelLoading":
                    return modelLoading;
                case "_touchDownPos":
                    return touchDownPos;
                case "_scaleFactor":
                    return scaleFactor;
                case "_userInteraction":
                    return userInteraction;
                case "showInstanceCounters":
                    return new BoundMethod(this, "showInstanceCounters");
                case "_do_first_frame_init":
                    return doFirstFrameInit;
                case "_catalogImageDataLoaded":
                    return catalogImageDataLoaded;
                case "isAutoCurling":
                    return new BoundMethod(this, "isAutoCurling");
                case "renderFrame":
                    return new BoundMethod(this, "renderFrame");
                case "getCurrentPageName":
                    return new BoundMethod(this, "getCurrentPageName");
                case "_currentFrameStartTimeTicks":
                    return currentFrameStartTimeTicks;
                case "_data_error":
                    return dataError;
                case "logFatalErrorOnce":
                    return new BoundMethod(this, "logFatalErrorOnce");
                case "_setNextPage":
                    return new BoundMethod(this, "_setNextPage");
                case "_isTap":
                    return isTap;
                case "handleModels":
                    return new BoundMethod(this, "handleModels");
                case "setPageById":
                    return new BoundMethod(this, "setPageById");
                case "_touchMoveDistance":
                    return touchMoveDistance;
                case "enterGcFreeZone":
                    return new BoundMethod(this, "enterGcFreeZone");
                case "_needSetViewport":
                    return needSetViewport;
                case "getPageNumberByIndex":
                    return new BoundMethod(this, "getPageNumberByIndex");
                case "_handleMap":
                    return handleMapFlag;
                case "_lastRenderSize":
                    return lastRenderSize;
                case "updateAutoCurlPos":
                    return new BoundMethod(this, "updateAutoCurlPos");
                case "_doubleTapDestinationT":
                    return doubleTapDestinationT;
                case "dispatchOnCatalogImageDataLoaded":
                    return new BoundMethod(this, "dispatchOnCatalogImageDataLoaded");
                case "_annotationType":
                    return annotationType;
                case "stopSearch":
                    return new BoundMethod(this, "stopSearch");
                case "_endCurlRequested":
                    return endCurlRequested;
                case "_tocModel":
                    return tocModel;
                case "_glShader":
                    return glShader;
                case "isCurrentlyStillAnythingLoading":
                    return new BoundMethod(this, "isCurrentlyStillAnythingLoading");
                case "selectAnnotation":
                    return new BoundMethod(this, "selectAnnotation");
                case "dispatchOnSearchLoaded":
                    return new BoundMethod(this, "dispatchOnSearchLoaded");
                case "_right_curl_start_zone":
                    return rightCurlStartZone;
                case "onToggleThumbs":
                    return new BoundMethod(this, "onToggleThumbs");
                case "undoLastAnnotationStroke":
                    return new BoundMethod(this, "undoLastAnnotationStroke");
                case "_searchModel":
                    return searchModel;
                case "saveDrawAnnotation":
                    return new BoundMethod(this, "saveDrawAnnotation");
                case "resetInstanceCounters":
                    return new BoundMethod(this, "resetInstanceCounters");
                case "_testRect":
                    return testRect;
                case "dispatchOnAnnotationTap":
                    return new BoundMethod(this, "dispatchOnAnnotationTap");
                case "resetUserInputStatus":
                    return new BoundMethod(this, "resetUserInputStatus");
                case "getRasterfariImageDescription":
                    return new BoundMethod(this, "getRasterfariImageDescription");
                case "render":
                    return new BoundMethod(this, "render");
                case "isRenderSlow":
                    return new BoundMethod(this, "isRenderSlow");
                case "_zoomTimeTarget":
                    return zoomTimeTarget;
                case "onLayoutChange":
                    return new BoundMethod(this, "onLayoutChange");
                case "search":
                    return new BoundMethod(this, "search");
                case "setNextPage":
                    return new BoundMethod(this, "setNextPage");
                case "dispatchOnPageChanged":
                    return new BoundMethod(this, "dispatchOnPageChanged");
                case "_touchMoveDirectionHistory":
                    return touchMoveDirectionHistory;
                case "checkPageMap":
                    return new BoundMethod(this, "checkPageMap");
                case "updateAnnotationNoteText":
                    return new BoundMethod(this, "updateAnnotationNoteText");
                case "onCustomLinkArea":
                    return new BoundMethod(this, "onCustomLinkArea");
                case "pageRendererForPage":
                    return new BoundMethod(this, "pageRendererForPage");
                case "_autoCurlTouchCoordsCountDebugPrev":
                    return autoCurlTouchCoordsCountDebugPrev;
                case "_curling":
                    return curling;
                case "getCurrentPageNumber":
                    return new BoundMethod(this, "getCurrentPageNumber");
                case "_authenticationFailedDispatched":
                    return authenticationFailedDispatched;
                case "loadImageTestStart":
                    return new BoundMethod(this, "loadImageTestStart");
                case "_dragging":
                    return dragging;
                case "getAnnotationDrawType":
                    return new BoundMethod(this, "getAnnotationDrawType");
                case "dispatchOnImageGallery":
                    return new BoundMethod(this, "dispatchOnImageGallery");
                case "_autoCurlTouchCoordsCountMODE":
                    return autoCurlTouchCoordsCountMode;
                case "_canStartCurl":
                    return canStartCurl;
                case "endPageCurl":
                    return new BoundMethod(this, "endPageCurl");
                case "dispatchOnZoomChanged":
                    return new BoundMethod(this, "dispatchOnZoomChanged");
                case "onPinchDown":
                    return new BoundMethod(this, "onPinchDown");
                case "onPinchMove":
                    return new BoundMethod(this, "onPinchMove");
                case "isInZoom":
                    return new BoundMethod(this, "isInZoom");
                case "dispatchOnAnnotationSave":
                    return new BoundMethod(this, "dispatchOnAnnotationSave");
                case "_fatalErrorLogged":
                    return fatalErrorLogged;
                case "_setFirstPage":
                    return new BoundMethod(this, "_setFirstPage");
                case "dispatchOnAnnotationStrokeFinished":
                    return new BoundMethod(this, "dispatchOnAnnotationStrokeFinished");
                case "_startAutoCurl_touch_zone":
                    return startAutoCurlTouchZone;
                case "_pinching":
                    return pinching;
                case "_onTouchUp_touch_pt":
                    return onTouchUpTouchPt;
                case "_pageScrollPos":
                    return pageScrollPos;
                case "_lastTapTime":
                    return lastTapTime;
                case "updatePageNameDisplay":
                    return new BoundMethod(this, "updatePageNameDisplay");
                case "_pageCurlRenderer":
                    return pageCurl;
                case "removeListener":
                    return new BoundMethod(this, "removeListener");
                case "handlePageMap":
                    return new BoundMethod(this, "handlePageMap");
                case "AUTOCURL_TOUCH_COORDS_START_ANI_LTR":
                    return autoCurlTouchCoordsStartAniLtr;
                case "AUTOCURL_TOUCH_COORDS_START_ANI_RTL":
                    return autoCurlTouchCoordsStartAniRtl;
                case "_autoCurlTouchCoords":
                    return curlPoints;
                case "isIgnoreUserInput":
                    return new BoundMethod(this, "isIgnoreUserInput");
                case "shutdown":
                    return new BoundMethod(this, "shutdown");
                case "getPageNameByPageId":
                    return new BoundMethod(this, "getPageNameByPageId");
                case "_pageRenderer":
                    return pageRenderers;
                case "setDrawAnnotationsActive":
                    return new BoundMethod(this, "setDrawAnnotationsActive");
                case "_setLastPage":
                    return new BoundMethod(this, "_setLastPage");
                case "loadTestStart":
                    return new BoundMethod(this, "loadTestStart");
                case "getCurrentTime":
                    return new BoundMethod(this, "getCurrentTime");
                case "m_image_cache":
                    return imageCache;
                case "_lastFrameTimeTicks":
                    return lastFrameTimeTicks;
                case "getPageIdByPageName":
                    return new BoundMethod(this, "getPageIdByPageName");
                case "_t":
                    return panOffset;
                case "_fd":
                    return fd;
                case "_gl":
                    return glContext;
                case "_st":
                    return st;
                case "m_last_page_change_direction":
                    return lastPageChangeDirection;
                case "_renderTouchScaleX":
                    return renderTouchScaleX;
                case "_renderTouchScaleY":
                    return renderTouchScaleY;
                case "trackCurrentZoomPosition":
                    return new BoundMethod(this, "trackCurrentZoomPosition");
                case "loadCatalog":
                    return new BoundMethod(this, "loadCatalog");
                case "_setPage":
                    return new BoundMethod(this, "_setPage");
                case "_zoom":
                    return zoomActive;
                case "pause":
                    return new BoundMethod(this, "pause");
                case "_lastTouchDownTimeForLongpress":
                    return lastTouchDownTimeForLongpress;
                case "clearPageMaps":
                    return new BoundMethod(this, "clearPageMaps");
                case "_setPreviousPage":
                    return new BoundMethod(this, "_setPreviousPage");
                case "_shouldShutdown":
                    return shouldShutdownFlag;
                case "_debugEveryFewSec":
                    return debugEveryFewSec;
                case "onTouchUp":
                    return new BoundMethod(this, "onTouchUp");
                case "_hasError":
                    return hasError;
                case "_setPageAfterZoomOut":
                    return setPageAfterZoomOut;
                case "decreaseZoom":
                    return new BoundMethod(this, "decreaseZoom");
                case "prefetchPageImages":
                    return new BoundMethod(this, "prefetchPageImages");
                case "_flyInDone":
                    return flyInDone;
                case "_setPageAfterZoomOutPageNr":
                    return setPageAfterZoomOutPageNr;
                case "dispatchOnPageCurlEvent":
                    return new BoundMethod(this, "dispatchOnPageCurlEvent");
                case "onTouchDown":
                    return new BoundMethod(this, "onTouchDown");
                case "onTouchMove":
                    return new BoundMethod(this, "onTouchMove");
                case "ticksToMicros":
                    return new BoundMethod(this, "ticksToMicros");
                case "ticksToMillis":
                    return new BoundMethod(this, "ticksToMillis");
                case "dispatchOnArticleLink":
                    return new BoundMethod(this, "dispatchOnArticleLink");
                case "addListener":
                    return new BoundMethod(this, "addListener");
                case "_currentViewportHeight":
                    return currentViewportHeight;
                case "_pinchMiddle":
                    return pinchMiddle;
                case "_layoutDisplayRect0":
                    return layoutDisplayRect0;
                case "_layoutDisplayRect1":
                    return layoutDisplayRect1;
                case "_layoutDisplayRect2":
                    return layoutDisplayRect2;
                case "getChapterTitleForPageIndex":
                    return new BoundMethod(this, "getChapterTitleForPageIndex");
                case "_destroyed":
                    return destroyed;
                case "setLastPage":
                    return new BoundMethod(this, "setLastPage");
                case "prefetchImages":
                    return new BoundMethod(this, "prefetchImages");
                case "_onTouchMove_cur_xy":
                    return onTouchMoveCurXy;
                case "_forcePageScroll":
                    return forcePageScroll;
                case "onJump2Page":
                    return new BoundMethod(this, "onJump2Page");
                case "_ignoreTouchMoveAfterPinchUp":
                    return ignoreTouchMoveAfterPinchUp;
                case "_isLongPress":
                    return isLongPress;
                case "isAnnotationPlaceNoteActive":
                    return new BoundMethod(this, "isAnnotationPlaceNoteActive");
                case "redoLastAnnotationStroke":
                    return new BoundMethod(this, "redoLastAnnotationStroke");
                case "unselectAllAnnotations":
                    return new BoundMethod(this, "unselectAllAnnotations");
                case "dispatchOnJump2Page":
                    return new BoundMethod(this, "dispatchOnJump2Page");
                case "onGotoLink":
                    return new BoundMethod(this, "onGotoLink");
                case "handleLinkHit":
                    return new BoundMethod(this, "handleLinkHit");
                case "millisToTicks":
                    return new BoundMethod(this, "millisToTicks");
                case "onPinchUp":
                    return new BoundMethod(this, "onPinchUp");
                case "handleAnnotationPageTouchEvent":
                    return new BoundMethod(this, "handleAnnotationPageTouchEvent");
                case "isAnnotationRedoPossible":
                    return new BoundMethod(this, "isAnnotationRedoPossible");
                case "getPageLinks":
                    return new BoundMethod(this, "getPageLinks");
                case "getPageIndexByPageName":
                    return new BoundMethod(this, "getPageIndexByPageName");
                case "pageScale":
                    return new BoundMethod(this, "pageScale");
                case "_prefetchPageImage":
                    return new BoundMethod(this, "_prefetchPageImage");
                case "isAnnotationTouchPossible":
                    return new BoundMethod(this, "isAnnotationTouchPossible");
                case "unselectAnnotation":
                    return new BoundMethod(this, "unselectAnnotation");
                case "_max_operations_duration":
                    return maxOperationsDuration;
                case "_pageRect":
                    return pageRect;
                case "_pageSize":
                    return pageSize;
                case "_mapHighlighted":
                    return mapHighlighted;
                case "isAnythingAnimated":
                    return new BoundMethod(this, "isAnythingAnimated");
                case "_zoomTime":
                    return zoomTime;
                case "dispatchOnPopupVideo":
                    return new BoundMethod(this, "dispatchOnPopupVideo");
                case "saveAnnotation":
                    return new BoundMethod(this, "saveAnnotation");
                case "startPageCurl":
                    return new BoundMethod(this, "startPageCurl");
                case "findAnnotationPageModelByPageId":
                    return new BoundMethod(this, "findAnnotationPageModelByPageId");
                case "dispatchOnTocLoaded":
                    return new BoundMethod(this, "dispatchOnTocLoaded");
                case "_catalogModel":
                    return catalog;
                case "setPageByIndex":
                    return new BoundMethod(this, "setPageByIndex");
                case "beginFrame":
                    return new BoundMethod(this, "beginFrame");
                case "prefetchPageImage":
                    return new BoundMethod(this, "prefetchPageImage");
                case "dispatchOnStartupError":
                    return new BoundMethod(this, "dispatchOnStartupError");
                case "_currentlyStillLoading":
                    return currentlyStillLoading;
                case "isAnnotationSelectModeActive":
                    return new BoundMethod(this, "isAnnotationSelectModeActive");
                case "curling":
                    return new BoundMethod(this, "curling");
                case "_isPageJump":
                    return isPageJump;
                case "_autoCurlCurStepTime":
                    return autoCurlCurStepTime;
                case "dispatchOnGotoLink":
                    return new BoundMethod(this, "dispatchOnGotoLink");
                case "handleAnnotationTouchEvent":
                    return new BoundMethod(this, "handleAnnotationTouchEvent");
                case "exitGcFreeZone":
                    return new BoundMethod(this, "exitGcFreeZone");
                case "deleteAnnotation":
                    return new BoundMethod(this, "deleteAnnotation");
                case "_lastPinchTime":
                    return lastPinchTime;
                case "getPageNameByIndex":
                    return new BoundMethod(this, "getPageNameByIndex");
                case "setPageByName":
                    return new BoundMethod(this, "setPageByName");
                case "onArticleLink":
                    return new BoundMethod(this, "onArticleLink");
                case "_tapDuration":
                    return tapDuration;
                case "AUTOCURL_TOUCH_COORDS":
                    return autoCurlTouchCoords;
                case "garbageCollectorDump":
                    return garbageCollectorDump;
                case "getArticleSummaryUrl":
                    return new BoundMethod(this, "getArticleSummaryUrl");
                case "getPageNameByPageIndex":
                    return new BoundMethod(this, "getPageNameByPageIndex");
                case "_renderTouchOffsetX":
                    return renderTouchOffsetX;
                case "_renderTouchOffsetY":
                    return renderTouchOffsetY;
                case "onCatalogModelLoaded":
                    return new BoundMethod(this, "onCatalogModelLoaded");
                case "setPreviousPage":
                    return new BoundMethod(this, "setPreviousPage");
                case "_touchMoveHistory":
                    return touchMoveHistory;
                case "drawAnnotationModeActive":
                    return new BoundMethod(this, "drawAnnotationModeActive");
                case "_isLongPressDelivered":
                    return isLongPressDelivered;
                case "onAdd2Cart":
                    return new BoundMethod(this, "onAdd2Cart");
                case "_pinchDownPos1":
                    return pinchDownPos1;
                case "_pinchDownPos2":
                    return pinchDownPos2;
                case "destroy":
                    return new BoundMethod(this, "destroy");
                case "AUTOCURL_TOUCH_COORDS_END_ANI_LTR":
                    return autoCurlTouchCoordsEndAniLtr;
                case "AUTOCURL_TOUCH_COORDS_END_ANI_RTL":
                    return autoCurlTouchCoordsEndAniRtl;
                case "startAutoCurl":
                    return new BoundMethod(this, "startAutoCurl");
                case "_listeners":
                    return listeners;
                case "_layout":
                    return layout;
                case "dispatchOnAnnotationStrokeStart":
                    return new BoundMethod(this, "dispatchOnAnnotationStrokeStart");
                case "setFirstPage":
                    return new BoundMethod(this, "setFirstPage");
                case "getAdditionalContentUrl":
                    return new BoundMethod(this, "getAdditionalContentUrl");
                case "endFrame":
                    return new BoundMethod(this, "endFrame");
                case "_drawAnnotationModeActive":
                    return drawAnnotationModeActive;
                case "_pageNr":
                    return currentPageIndex;
                case "findAnnotationByPageAndId":
                    return new BoundMethod(this, "findAnnotationByPageAndId");
                case "_auto_curl_radius_scale":
                    return autoCurlRadiusScale;
                case "firstFrameInit":
                    return new BoundMethod(this, "firstFrameInit");
                case "m_visible_pages_fully_loaded_count":
                    return visiblePagesFullyLoadedCount;
                case "_renderSizeFrame":
                    return renderSizeFrame;
                case "_loadingImageImg":
                    return loadingImageImg;
                case "_left_curl_start_zone":
                    return leftCurlStartZone;
                case "dispatchOnYouTube":
                    return new BoundMethod(this, "dispatchOnYouTube");
                case "_setPageAfterZoomOutForceScroll":
                    return setPageAfterZoomOutForceScroll;
                case "dispatchOnAnnotationSaveSwitchPage":
                    return new BoundMethod(this, "dispatchOnAnnotationSaveSwitchPage");
                case "_lastSavedPage":
                    return lastSavedPage;
                case "dispatchOnAdd2Cart":
                    return new BoundMethod(this, "dispatchOnAdd2Cart");
                case "increaseZoom":
                    return new BoundMethod(this, "increaseZoom");
                case "loadTestProceed":
                    return new BoundMethod(this, "loadTestProceed");
                case "dispatchOnCustomLinkClickBehaviour":
                    return new BoundMethod(this, "dispatchOnCustomLinkClickBehaviour");
                case "showHighlights":
                    return new BoundMethod(this, "showHighlights");
                case "_newLayout":
                    return newLayout;
                case "getCurrentAnnotationPage":
                    return new BoundMethod(this, "getCurrentAnnotationPage");
                case "isRenderingRequired":
                    return new BoundMethod(this, "isRenderingRequired");
                case "isPageScrollerDisabled":
                    return new BoundMethod(this, "isPageScrollerDisabled");
                case "_lastTouchTime":
                    return lastTouchTime;
                case "_shouldHandleMap":
                    return shouldHandleMapFlag;
                case "_currentViewportWidth":
                    return currentViewportWidth;
                case "_autoCurlTouchCoordsCount":
                    return autoCurlTouchCoordsCount;
                default:
                    break;
            }
        }
        return super.getMember(name, firstFlag, secondFlag, thirdFlag);
    }
}
