package de.syritia.blaetterkatalog.xcore;

import animation.ArticleLinkArea;
import animation.CachedResource;
import animation.CatalogModel;
import animation.CommandHandler;
import animation.DebugLog;
import animation.ImageCache;
import animation.LinkArea;
import animation.MapArea;
import animation.PageImage;
import animation.PageRenderer;
import animation.PdfTiledPageImage;
import animation.Rect2;
import animation.ShaderPipeline;
import animation.SinglePageImage;
import animation.TextureImage;
import animation.ValueConverter;
import animation.Vector2D;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;
import de.syritia.blaetterkatalog.xcore.model.Annotation;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public class Application extends CommandHandler {

    private static PageImage loadTestTarget;

    private static ApplicationConfig config = null;

    private PageRenderer[] pageRenderers;
    private boolean endCurlRequested;
    private ImageCache imageCache;
    private int info;

    private boolean destroyed = false;
    private double pageScrollPos = 0.0;

    private int lastTapTime = 0;
    private int lastPinchTime = 0;
    private int lastTouchTime = 0;

    private int layout = 1;
    private int currentPageIndex = 0;
    private boolean doFirstFrameInit = true;
    private boolean isErrorState = false;
    private boolean flyInDone = false;

    private CatalogModel catalog;

    private double zoomTime;
    private double zoomTimeTarget;

    private boolean dragging;
    private boolean pinching;
    private boolean curling;
    private boolean userMovesPage;

    private int autoCurlTouchCoordsCount;
    private Vector2D[] curlPoints;

    private boolean ignoreTouchMoveAfterPinchUp;

    private Vector2D referencePoint;

    private boolean isToggleBookmark;

    private Vector2D animationTarget;

    private boolean userInteraction;

    private Rect2 primaryRect;
    private Rect2 secondaryRect;

    private boolean handleMap;

    private boolean shouldHandleMap;

    // Dispatches a command by name; commands not handled here go to the superclass.
    @Override
    public final Object invokeCommand(String commandName, Object[] commandArgs) {
        if (commandName != null) {
        switch (commandName) {
        case "cancelDrawAnnotation":
            cancelDrawAnnotation();
            return null;

        case "isPageVisible":
        {
            PageModel pm = (PageModel) commandArgs[0];
            boolean isVisible = false;
            if (layout == 1) {
                isVisible = (pm.pageIndex == currentPageIndex);
            } else {
                isVisible = (pm.pageIndex == currentPageIndex - 1) || (pm.pageIndex == currentPageIndex);
            }
            return isVisible;
        }
        case "isAnnotationUndoPossible":
            return isAnnotationUndoPossible();

        case "dispatchOnApplicationReady":
            notifyInitialized();
            return null;

        case "updateAutoCurl":
            stepCurlAnimation(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "isPageCurlEnabled":
            return config.pageCurlingEnabled;

        case "isAutoCurling":
            return hasPageLoadState();

        case "getCurrentPageName":
            return getCurrentPageName();

        case "logFatalErrorOnce":
            reportFatalError(ValueConverter.toStr(commandArgs[0]));
            return null;

        case "renderFrame":
            return renderFrame((GL) commandArgs[0], ValueConverter.toInt(commandArgs[1]), ValueConverter.toInt(commandArgs[2]), ValueConverter.toInt(commandArgs[3]), ValueConverter.toInt(commandArgs[4]), ValueConverter.toInt(commandArgs[5]), ValueConverter.toInt(commandArgs[6]));

        case "handleModels":
            return handleModels();

        case "enterGcFreeZone":
            ValueConverter.toBoolean((Boolean) commandArgs[0]);
            return Boolean.FALSE;

        case "getPageNumberByIndex":
            return getPageIdAt(ValueConverter.toInt(commandArgs[0]));

        case "_setNextPage":
            turnForward(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "setPageById":
            setPageById(ValueConverter.toStr(commandArgs[0]));
            return null;

        case "updateAutoCurlPos":
        {
            int delta = ValueConverter.toInt(commandArgs[0]);
            if (catalog != null && autoCurlTouchCoordsCount > 0) {
                autoCurlTouchCoordsCount += delta;
                if (autoCurlTouchCoordsCount < 0) {
                    autoCurlTouchCoordsCount = 0;
                }
                if (autoCurlTouchCoordsCount > curlPoints.length) {
                    autoCurlTouchCoordsCount = curlPoints.length;
                }
            }
            return null;
        }
        case "dispatchOnCatalogImageDataLoaded":
            checkListeners();
            return null;

        case "isCurrentlyStillAnythingLoading":
            return isCurrentlyStillAnythingLoading();

        case "dispatchOnSearchLoaded":
            notifySearchFinished();
            return null;

        case "stopSearch":
            stopSearch();
            return null;

        case "selectAnnotation":
            selectAnnotation(ValueConverter.toStr(commandArgs[0]), ValueConverter.toStr(commandArgs[1]));
            return null;

        case "onToggleThumbs":
            return Boolean.FALSE;

        case "saveDrawAnnotation":
            saveDrawAnnotation();
            return null;

        case "undoLastAnnotationStroke":
            undoLastAnnotationStroke();
            return null;

        case "getRasterfariImageDescription":
            return findDocumentSource();

        case "resetInstanceCounters":
            Vector2D.resetInstanceCount();
            return null;

        case "dispatchOnAnnotationTap":
            dispatchAnnotationTap(ValueConverter.toInt(commandArgs[0]),
                    ValueConverter.toStr(commandArgs[1]),
                    ValueConverter.toStr(commandArgs[2]),
                    ValueConverter.toInt(commandArgs[3]),
                    ValueConverter.toInt(commandArgs[4]));
            return null;

        case "render":
        {
            GL gl = (GL) commandArgs[0];
            ShaderPipeline pipeline = (ShaderPipeline) commandArgs[1];
            int x = ValueConverter.toInt(commandArgs[2]);
            int y = ValueConverter.toInt(commandArgs[3]);
            int width = ValueConverter.toInt(commandArgs[4]);
            int height = ValueConverter.toInt(commandArgs[5]);
            // the next two arguments are converted but not passed on
            ValueConverter.toInt(commandArgs[6]);
            ValueConverter.toInt(commandArgs[7]);
            renderPage(gl,
                    pipeline,
                    x,
                    y,
                    width,
                    height,
                    ValueConverter.toBoolean((Boolean) commandArgs[8]),
                    ValueConverter.toBoolean((Boolean) commandArgs[9]),
                    (PageRenderer) commandArgs[10],
                    (Rect2) commandArgs[11],
                    ValueConverter.toBoolean((Boolean) commandArgs[12]));
            return null;
        }
        case "resetUserInputStatus":
            dragging = false;
            pinching = false;
            lastTouchTime = 0;
            lastPinchTime = 0;
            lastTapTime = 0;
            ignoreTouchMoveAfterPinchUp = false;
            return null;

        case "isRenderingRequired":
        {
            boolean noRenderNeeded = destroyed || isErrorState || catalog == null
                    || !doFirstFrameInit && flyInDone && !userInteraction && !curling && !pinching
                    && !endCurlRequested && !userMovesPage
                    && !(Math.abs(pageScrollPos) > 1.0)
                    && !(Math.abs(zoomTimeTarget - zoomTime) > 0.001)
                    && !(Math.abs(animationTarget.x) > 0.001)
                    && !(Math.abs(animationTarget.y) > 0.001);
            return !noRenderNeeded;
        }

        case "isRenderSlow":
            return 0;

        case "dispatchOnAnnotationSave":
            dispatchOnAnnotationSave(ValueConverter.toInt(commandArgs[0]),
                    ValueConverter.toStr(commandArgs[1]),
                    ValueConverter.toStr(commandArgs[2]),
                    ValueConverter.toStr(commandArgs[3]),
                    ValueConverter.toInt(commandArgs[4]),
                    ValueConverter.toInt(commandArgs[5]),
                    ValueConverter.toBoolean((Boolean) commandArgs[6]));
            return null;

        case "_setFirstPage":
            setPage(0, ValueConverter.toInt(commandArgs[0]));
            return null;

        case "updatePageNameDisplay":
            updateVisiblePages();
            return null;

        case "isIgnoreUserInput":
            return isBusy();

        case "dispatchOnAnnotationStrokeFinished":
            dispatchOnAnnotationStrokeFinished();
            return null;

        case "removeListener":
            return removeListener((XCoreListener) commandArgs[0]);

        case "handlePageMap":
            return dispatchTouch((Vector2D) commandArgs[0],
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[1]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[2]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[3]));

        case "pageScale":
            return computeZoomScale();

        case "shutdown":
            destroy((GL) commandArgs[0]);
            return null;

        case "getPageNameByPageId":
            return getPageNameForId(ValueConverter.toStr(commandArgs[0]));

        case "setDrawAnnotationsActive":
            setDrawAnnotationsActive(ValueConverter.toInt(commandArgs[0]), ValueConverter.toBoolean((Boolean) commandArgs[1]));
            return null;

        case "_setLastPage":
            goToLastPage(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "getCurrentTime":
            return GL.getTime();

        case "getPageIdByPageName":
            return lookupString(ValueConverter.toStr(commandArgs[0]));

        case "pause":
            pause();
            return null;

        case "_setPreviousPage":
            goToPreviousPage(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "onTouchUp":
            onTouchUp(ValueConverter.toDouble(commandArgs[0]), ValueConverter.toDouble(commandArgs[1]));
            return null;

        case "decreaseZoom":
            zoomTimeTarget -= 0.1;
            return null;

        case "onTouchDown":
            onTouchDown(ValueConverter.toDouble(commandArgs[0]), ValueConverter.toDouble(commandArgs[1]));
            return null;

        case "onTouchMove":
            onTouchMove(ValueConverter.toDouble(commandArgs[0]), ValueConverter.toDouble(commandArgs[1]));
            return null;

        case "ticksToMicros":
            return ValueConverter.toInt(commandArgs[0]);

        case "ticksToMillis":
            return ValueConverter.toInt(commandArgs[0]);

        case "addListener":
            addListener((XCoreListener) commandArgs[0]);
            return null;

        case "getChapterTitleForPageIndex":
            return getChapterTitleForPageIndex(ValueConverter.toInt(commandArgs[0]));

        case "setLastPage":
            setLastPage();
            return null;

        case "onJump2Page":
            jumpToPageName(ValueConverter.toStr(commandArgs[0]), ValueConverter.toBoolean((Boolean) commandArgs[1]));
            return null;

        case "isAnnotationPlaceNoteActive":
            return isAnnotationPlaceNoteActive();

        case "handleLinkHit":
            handleLink((MapArea) commandArgs[1], (boolean) ValueConverter.toBoolean((Boolean) commandArgs[2]));
            return null;

        case "redoLastAnnotationStroke":
            redoLastAnnotationStroke();
            return null;

        case "unselectAllAnnotations":
            resetPageState();
            return null;

        case "millisToTicks":
            return ValueConverter.toInt(commandArgs[0]);

        case "onPinchUp":
            onPinchUp();
            return null;

        case "dispatchOnJump2Page":
        {
            int page = ValueConverter.toInt(commandArgs[0]);
            ValueConverter.toBoolean((Boolean) commandArgs[1]);
            notifyJumpToPage(page);
            return null;
        }
        case "onGotoLink":
            handleGotoLink(ValueConverter.toStr(commandArgs[0]), ValueConverter.toStr(commandArgs[1]), ValueConverter.toBoolean((Boolean) commandArgs[2]));
            return null;

        case "isAnnotationRedoPossible":
            return isAnnotationRedoPossible();

        case "getPageIndexByPageName":
            return findPageIndex(ValueConverter.toStr(commandArgs[0]));

        case "isAnnotationTouchPossible":
            return isAnnotationTouchPossible();

        case "dispatchOnAdd2Cart":
            notifyAddToCart((LinkArea) commandArgs[0], (boolean) ValueConverter.toBoolean((Boolean) commandArgs[1]));
            return null;

        case "unselectAnnotation":
            unselectAnnotation(ValueConverter.toStr(commandArgs[0]), ValueConverter.toStr(commandArgs[1]));
            return null;

        case "destroy":
            destroy((GL) commandArgs[0]);
            return null;

        case "getAnnotationDrawType":
            return getAnnotationDrawType();

        case "onCustomLinkArea":
            handleCartItem((LinkArea) commandArgs[0], (boolean) ValueConverter.toBoolean((Boolean) commandArgs[1]));
            return null;

        case "pageRendererForPage":
            return findRendererForPage((PageModel) commandArgs[0]);

        case "dispatchOnTocLoaded":
            notifyTocLoaded();
            return null;

        case "endPageCurl":
            applyPageDrag(ValueConverter.toBoolean((Boolean) commandArgs[0]), ValueConverter.toBoolean((Boolean) commandArgs[1]));
            return null;

        case "dispatchOnZoomChanged":
            notifyZoomChanged(ValueConverter.toBoolean((Boolean) commandArgs[0]));
            return null;

        case "onPinchDown":
            onPinchDown(ValueConverter.toDouble(commandArgs[0]), ValueConverter.toDouble(commandArgs[1]), ValueConverter.toDouble(commandArgs[2]), ValueConverter.toDouble(commandArgs[3]));
            return null;

        case "onPinchMove":
            onPinchMove(ValueConverter.toDouble(commandArgs[0]), ValueConverter.toDouble(commandArgs[1]), ValueConverter.toDouble(commandArgs[2]), ValueConverter.toDouble(commandArgs[3]));
            return null;

        case "handleAnnotationPageTouchEvent":
            return applyAnnotationTouch((PageModel) commandArgs[0],
                    (Vector2D) commandArgs[1],
                    ValueConverter.toInt(commandArgs[2]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[3]));

        case "setPageByIndex":
            setPageByIndex(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "setPageByName":
            setPageByName(ValueConverter.toStr(commandArgs[0]));
            return null;

        case "beginFrame":
            return beginFrame();

        case "dispatchOnStartupError":
            notifyInitError(ValueConverter.toStr(commandArgs[0]));
            return null;

        case "getCurrentPageNumber":
            return getCurrentPageNumber();

        case "dispatchOnYouTube":
            notifyYouTube((MapArea) commandArgs[0]);
            return null;

        case "dispatchOnAnnotationSaveSwitchPage":
            dispatchOnAnnotationSaveSwitchPage(ValueConverter.toStr(commandArgs[0]),
                    ValueConverter.toStr(commandArgs[1]),
                    ValueConverter.toInt(commandArgs[2]),
                    ValueConverter.toStr(commandArgs[3]),
                    ValueConverter.toStr(commandArgs[4]),
                    ValueConverter.toStr(commandArgs[5]),
                    ValueConverter.toInt(commandArgs[6]),
                    ValueConverter.toInt(commandArgs[7]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[8]));
            return null;

        case "isPageScrollerDisabled":
            return isCachingEnabled();

        case "drawAnnotationModeActive":
            return drawAnnotationModeActive();

        case "startPageCurl":
            return beginPageCurl((Vector2D) commandArgs[0], ValueConverter.toInt(commandArgs[1]));

        case "startAutoCurl":
            startAutoCurl(ValueConverter.toInt(commandArgs[0]), ValueConverter.toInt(commandArgs[1]), ValueConverter.toInt(commandArgs[2]));
            return null;

        case "getCurrentAnnotationPage":
            return getCurrentAnnotationPage();

        case "isAnnotationSelectModeActive":
            return isAnnotationSelectModeActive();

        case "getPageNameByPageIndex":
        {
            int pageIndex = ValueConverter.toInt(commandArgs[0]);
            return catalog.pageNameByIndex(pageIndex);
        }
        case "getPageNameByIndex":
            return getPageNameAt(ValueConverter.toInt(commandArgs[0]));

        case "setPreviousPage":
            setPreviousPage();
            return null;

        case "prefetchImages":
            renderFrame2((GL) commandArgs[0], (ShaderPipeline) commandArgs[1]);
            return null;

        case "deleteAnnotation":
            deleteAnnotation(ValueConverter.toStr(commandArgs[0]), ValueConverter.toStr(commandArgs[1]));
            return null;

        case "_prefetchPageImage":
        {
            GL gl = (GL) commandArgs[0];
            ShaderPipeline pipeline = (ShaderPipeline) commandArgs[1];
            PageModel page = (PageModel) commandArgs[2];
            int pageIndex = ValueConverter.toInt(commandArgs[3]);
            if (page != null) {
                int numLevels = page.imageLevels.length;
                for (int lvl = 0; lvl < numLevels; lvl++) {
                    if ((lvl == 0 && pageIndex <= 20)
                            || (lvl == 1 && pageIndex <= 0)
                            || (lvl == 2 && pageIndex <= 0)) {
                        CachedResource cr = imageCache.getCachedResource(gl, page, lvl);
                        if (cr != null) {
                            Log.debug("Application.prefetch", "ask for page " + page.pageIndex + " an level " + lvl + " and got " + cr.toString());
                            cr.update(gl, pipeline);
                        }
                    }
                }
            }
            return null;
        }
        case "curling":
            return curling;

        case "prefetchPageImage":
            drawPage((GL) commandArgs[0], (ShaderPipeline) commandArgs[1], (PageModel) commandArgs[2], ValueConverter.toInt(commandArgs[3]));
            return null;

        case "dispatchOnPageCurlEvent":
            notifyPageCurlEvent(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "exitGcFreeZone":
            ValueConverter.toBoolean((Boolean) commandArgs[0]);
            return null;

        case "dispatchOnImageGallery":
            notifyImageGallery((MapArea) commandArgs[0]);
            return null;

        case "loadTestStart":
        {
            int type = (int) ValueConverter.toInt(commandArgs[0]);
            GL gl = (GL) commandArgs[1];
            String sAssetBasePath = (String) ValueConverter.toStr(commandArgs[2]);
            Log.info("Application", "load test start");
            if (type == 1) {
                catalog = new CatalogModel();
                catalog.load(sAssetBasePath);
            } else
            if (type == 2) {
                if (loadTestTarget == null) {
                    TextureImage.checkTextureLimits(gl);
                }
                loadTestTarget = new SinglePageImage((String) ValueConverter.toStr("loadtest"),
                                                     (int)0,
                                                     (int)0,
                                                     (int)0,
                                                     (String) ValueConverter.toStr(sAssetBasePath), (String) ValueConverter.toStr("jpg"), null, (int)0, (int)1);
            } else
            if (type == 3) {
                if (loadTestTarget == null) {
                    TextureImage.checkTextureLimits(gl);
                }
                loadTestTarget = new PdfTiledPageImage((String) ValueConverter.toStr("loadtest"),
                                                       (String) ValueConverter.toStr("pdfloaderx"),
                                                       (int) 0,
                                                       (int)2048,
                                                       (int)2888,
                                                       1024,
                                                       (boolean) ValueConverter.toBoolean(Boolean.TRUE),
                                                       (String) ValueConverter.toStr(sAssetBasePath),
                                                       (String) ValueConverter.toStr("pdf"),
                                                       null,
                                                       (int)1);
            }
            return null;
        }
        case "loadTestProceed":
        {
            int type = (int) ValueConverter.toInt(commandArgs[0]);
            GL gl = (GL) commandArgs[1];
            if (type == 1) {
                if (catalog.hasError()) {
                    Log.error("Application", "load test error");
                    return -1;
                }
                if (!catalog.isAvailable()) {
                    return 0;
                }
                if (catalog.parse(referencePoint) != null) {
                    Log.error("Application", "load test parse error");
                    return -1;
                }
                DebugLog.setLoggedValue("Application", "load test done");
                return 1;
            }
            if (type == 2 || type == 3) {
                if (loadTestTarget == null) {
                    Log.error("Application", "load test error unexpected null");
                    return -1;
                }
                if (loadTestTarget.hasError()) {
                    Log.error("Application", "load test image error");
                    return -1;
                }
                if (loadTestTarget.isLoaded()) {
                    DebugLog.setLoggedValue("Application", "load test done");
                    return 1;
                }
                if (loadTestTarget.render(gl, null, null, 0.0, 0.0, false, 0.0)) {
                    loadTestTarget.isReleasable(gl);
                    DebugLog.setLoggedValue("Application", "load test done");
                    return 1;
                }
                return 0;
            }
            DebugLog.setLoggedValue("Application", "load test done");
            return 1;
        }
        case "getAdditionalContentUrl":
            return getAdditionalContentUrl();

        case "firstFrameInit":
            handleCatalogLoaded();
            return null;

        case "onLayoutChange":
            onLayoutChange(ValueConverter.toInt(commandArgs[0]));
            return null;

        case "checkPageMap":
            return hitTestPage((PageModel) commandArgs[0],
                    (Vector2D) commandArgs[1],
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[2]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[3]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[4]));

        case "showInstanceCounters":
            return null;

        case "showHighlights":
            return hasSearchResult();

        case "loadCatalog":
            loadCatalog((String) ValueConverter.toStr(commandArgs[0]));
            return null;

        case "dispatchOnPopupVideo":
            notifyPopupVideo((MapArea) commandArgs[0]);
            return null;

        case "isInZoom":
            return isZoomed();

        case "setNextPage":
            setNextPage();
            return null;

        case "onCatalogModelLoaded":
            setupStartPage();
            return null;

        case "search":
            search((String) ValueConverter.toStr(commandArgs[0]), (String) ValueConverter.toStr(commandArgs[1]), (boolean) ValueConverter.toBoolean((Boolean) commandArgs[2]));
            return null;

        case "loadImageTestStart":
            return null;

        case "dispatchOnPageChanged":
            notifyPageChanged((IntArray) commandArgs[0]);
            return null;

        case "trackCurrentZoomPosition":
            return null;

        case "getPageLinks":
            return getPageLinks((int) (ValueConverter.toInt(commandArgs[0])));

        case "onArticleLink":
            handleArticleLink((ArticleLinkArea) commandArgs[0]);
            return null;

        case "dispatchOnArticleLink":
            notifyArticleLink((ArticleLinkArea) commandArgs[0]);
            return null;

        case "updateAnnotationNoteText":
            updateAnnotationNoteText((String) ValueConverter.toStr(commandArgs[0]), (String) ValueConverter.toStr(commandArgs[1]), (String) ValueConverter.toStr(commandArgs[2]));
            return null;

        case "dispatchOnCustomLinkClickBehaviour":
        {
            LinkArea area = (LinkArea) commandArgs[0];
            ValueConverter.toBoolean((Boolean) commandArgs[1]);
            notifyCustomLinkClick(area);
            return null;
        }

        case "isAnythingAnimated":
            return Math.abs(pageScrollPos) > 1.0;

        case "findAnnotationPageModelByPageId":
            return findAnnotationPageModelByPageId((String) ValueConverter.toStr(commandArgs[0]));

        case "saveAnnotation":
            return saveAnnotation((PageModel) commandArgs[0],
                    (Annotation) commandArgs[1],
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[2]),
                    (boolean) ValueConverter.toBoolean((Boolean) commandArgs[3]));

        case "findAnnotationByPageAndId":
            return findAnnotationByPageAndId((String) ValueConverter.toStr(commandArgs[0]), (String) ValueConverter.toStr(commandArgs[1]));

        case "onAdd2Cart":
            handleCustomLink((LinkArea) commandArgs[0], (boolean) ValueConverter.toBoolean((Boolean) commandArgs[1]));
            return null;

        case "handleAnnotationTouchEvent":
            handleAnnotationTouch((Vector2D) commandArgs[0], (int) ValueConverter.toInt(commandArgs[1]));
            return null;

        case "increaseZoom":
            zoomTimeTarget += 0.1;
            return null;

        case "getArticleSummaryUrl":
            return getArticleSummaryUrl();

        case "dispatchOnGotoLink":
        {
            String gotoLink = (String) ValueConverter.toStr(commandArgs[0]);
            String linkTitle = (String) ValueConverter.toStr(commandArgs[1]);
            ValueConverter.toBoolean((Boolean) commandArgs[2]);
            notifyGotoLink(gotoLink, linkTitle);
            return null;
        }
        case "dispatchOnAnnotationStrokeStart":
            dispatchOnAnnotationStrokeStart();
            return null;

        case "setFirstPage":
            setFirstPage();
            return null;

        case "getArticleSummaryUrlJson":
            return getArticleSummaryUrlJson();

        case "endFrame":
            endFrame();
            return null;

        case "_setPage":
            setPage((int) ValueConverter.toInt(commandArgs[0]), (int) ValueConverter.toInt(commandArgs[1]));
            return null;

        case "prefetchPageImages":
            drawNeighborPages((GL) commandArgs[0], (ShaderPipeline) commandArgs[1], (int) ValueConverter.toInt(commandArgs[2]), (int) ValueConverter.toInt(commandArgs[3]), (int) ValueConverter.toInt(commandArgs[4]));
            return null;

        case "clearPageMaps":
        {
            if (catalog != null) {
                int numPages = catalog.pageCount();
                for (int idx = 0; idx < numPages; idx++) {
                    PageModel pg = catalog.page(idx);
                    if (pg != null && pg.hasPageMap()) {
                        pg.pageMap.shutdown();
                        pg.pageMap = null;
                    }
                }
            }
            // reset the link area renderers of all page renderers
            if (pageRenderers != null) {
                for (PageRenderer renderer : pageRenderers) {
                    if (renderer != null) {
                        renderer.resetLinkAreaRenderer();
                    }
                }
            }
            return null;
        }
        default:
            break;
        }
        }

        return super.invokeCommand(commandName, commandArgs);
    }

}
