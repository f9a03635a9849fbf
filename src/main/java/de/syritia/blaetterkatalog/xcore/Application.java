package de.syritia.blaetterkatalog.xcore;

import animation.RasterfariImageDescription;
import animation.CacheLevelKey;
import animation.PointBuffer;
import animation.XmlUtil;
import animation.AnnotationModel;
import animation.CatalogModel;
import animation.MapModel;
import animation.SearchModel;
import animation.TocModel;
import animation.ShaderPipeline;
import animation.BitmapHandle;
import animation.SolidRectangle;
import animation.TextureImage;
import animation.Vector2D;
import animation.Rect2;
import animation.BaseModel;
import animation.ValueConverter;
import animation.PageCurlRenderer;
import animation.PageRenderer;
import animation.DrawType;
import animation.ImageDescription;
import animation.PageImage;
import animation.ImageCache;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListenerArray;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public class Application extends BaseModel {

    private static PageImage loadTestTarget;
    public static int LAYOUT_LANDSCAPE;
    public static int LAYOUT_PORTRAIT = 1;
    private static String annotationPageId;
    private static Vector2D annotationPoint;
    private static int pageCurlState;
    private static ApplicationConfig config;
    private SolidRectangle backgroundRectangle;
    private PageRenderer[] pageRenderers;
    private boolean redrawRequested;
    private boolean layoutChangePending;
    private boolean viewportChangePending;
    private double viewScaleX;
    private double viewScaleY;
    private BitmapHandle loadingImageImg;
    private ImageCache imageCache;
    private int autoCurlTouchCoordsCountDebugPrev;
    private int autoCurlCurStepTime;
    private int autoCurlStepDuration;
    private int newLayout;
    private int lastFrameTimeTicks;
    private int setPageAfterZoomOutPageNr;
    private int setPageAfterZoomOutForceScroll;
    private int currentFrameStartTimeTicks;
    private int autoCurlStartTime;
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
    private int renderCounter = 0;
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
    private Vector2D pageSize2;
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
    private Vector2D mPointF;
    private Vector2D animationTarget;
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
    private boolean shouldHandleMap;
    private boolean handleMap;
    private boolean shouldShutdown;
    private ShaderPipeline glShader;

    public Application(ApplicationConfig config) {
        layout = config.getInitialLayout();
        destroyed = false;
        listeners = XCoreListenerArray.create();
        Application.config = config;
        catalog = null;
        currentlyStillLoading = true;
        renderSizeFrame = 0;
        needSetViewport = true;
        autoCurlAnimDurationMillis = 300;
        autoCurlRadiusScale = 0.25;
        lastSavedPage = Integer.MAX_VALUE;
        doFirstFrameInit = true;
        pageCurl = null;
        authenticationFailedDispatched = false;
        lastRenderSize = new Vector2D(0.0, 0.0);
        currentPageIndex = 0;
        zoomActive = false;
        zoomTime = 0.0;
        zoomTimeTarget = 0.0;
        modelLoading = 0;
        isPageJump = false;
        dragging = false;
        pinching = false;
        curling = false;
        userMovesPage = false;
        canStartCurl = true;
        autoCurlTouchCoordsCount = -2;
        curlPoints = new Vector2D[autoCurlTouchCoords];
        forcePageScroll = false;
        ignoreTouchMoveAfterPinchUp = false;
        panOffset = new Vector2D(0.0, 0.0);
        doubleTapDestinationT = new Vector2D(0.0, 0.0);
        pageSize2 = new Vector2D(320.0, 480.0);
        pageSize = new Vector2D(0.0, 0.0);
        pageOrigin = new Vector2D(0.0, 0.0);
        pageRect = new Rect2(null, null);
        layoutDisplayRect0 = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
        layoutDisplayRect1 = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
        layoutDisplayRect2 = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
        renderTouchOffsetX = 0;
        renderTouchOffsetY = 0;
        lastTapTime = 0;
        lastPinchTime = 0;
        lastTouchTime = 0;
        lastTouchDownTimeForLongpress = 0;
        isLongPress = false;
        isLongPressDelivered = false;
        touchMoveDistance = 0.0;
        setPageAfterZoomOut = false;
        needChangeLayout = false;
        dataError = false;
        catalogImageDataLoaded = false;
        maxOperationsDuration = 0.016666666666666666;
        touchDownPos = new Vector2D(0.0, 0.0);
        mPointF = new Vector2D(0.0, 0.0);
        animationTarget = new Vector2D(0.0, 0.0);
        pageScrollPos = 0.0;
        drawAnnotationModeActive = false;
        annotationPageId = null;
        annotationType = DrawType.DEFAULT;
        annotationPoint = new Vector2D(0.0, 0.0);
        userInteraction = false;
        pinchDownPos1 = new Vector2D(0.0, 0.0);
        pinchDownPos2 = new Vector2D(0.0, 0.0);
        pinchPos1 = new Vector2D(0.0, 0.0);
        pinchPos2 = new Vector2D(0.0, 0.0);
        pinchMiddle = new Vector2D(0.0, 0.0);
        touchMoveHistory = new PointBuffer();
        touchMoveDirectionHistory = new PointBuffer();
        onTouchMoveCurXy = new Vector2D(0.0, 0.0);
        onTouchUpTouchPt = new Vector2D(0.0, 0.0);
        startAutoCurlTouchZone = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
        leftCurlStartZone = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
        rightCurlStartZone = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
        shouldHandleMap = false;
        handleMap = false;
        shouldShutdown = false;
        glShader = new ShaderPipeline();
    }

    private void drawNeighborPages(GL gl, ShaderPipeline glShader, int i, int draw_pages_after, int draw_pages_before) {
        if (layout == 0) {
            draw_pages_before++;
        }
        int last = catalog.pageCount() - 1;
        int currentPageIndex = this.currentPageIndex;
        // in landscape mode the left page of the current spread is not a neighbour
        int spreadPageIndex;
        if (layout == 0) {
            spreadPageIndex = currentPageIndex - 1;
            if (spreadPageIndex < 0) {
                spreadPageIndex = 0;
            }
        } else {
            spreadPageIndex = currentPageIndex;
        }
        int direction = this.lastPageChangeDirection;
        int afterLimit = (draw_pages_after + 1) * direction + currentPageIndex;
        draw_pages_before++;
        int beforeLimit = currentPageIndex - draw_pages_before * direction;
        for (int index = direction + currentPageIndex; index >= 0 && index <= last && index != spreadPageIndex
                && index != currentPageIndex && index != afterLimit; index += this.lastPageChangeDirection) {
            drawPage(gl, glShader, catalog.page(index), i);
        }
        int index = this.currentPageIndex;
        int step = this.lastPageChangeDirection;
        while (true) {
            index -= step;
            if (index < 0 || index > last || index == beforeLimit) {
                return;
            }
            drawPage(gl, glShader, catalog.page(index), i);
            step = this.lastPageChangeDirection;
        }
    }

    private void setPage(int page, int pageChangedMode) {
        if (hasError) {
            return;
        }
        if (catalog == null) {
            return;
        }
        boolean i7 = false;
        if (pageChangedMode != 0) {
            if (isAnimating() || hasPageLoadState() || doFirstFrameInit || !flyInDone) {
                this.setPageAfterZoomOut = true;
                this.setPageAfterZoomOutPageNr = page;
                this.setPageAfterZoomOutForceScroll = pageChangedMode;
                Log.debug("Application", (new StringBuffer()).append("remember setPage to ").append(page).append(" (still busy)").toString());
                zoomTimeTarget = 0.0;
                this.zoomActive = false;
                return;
            }
            this.setPageAfterZoomOut = false;
        }
        this.modelLoading = 0;
        int i2 = this.currentPageIndex;
        int i3 = catalog.pageCount() - 1;

        if (layout == 1) {
            if (page > i3) {
                page = i3;
            } else if (page < 0) {
                page = 0;
            }
        } else {
            if (page > i3 + 1) {
                page = i3 + 1;
            } else if (page < 0) {
                page = 0;
            }
            if ((page & 1) != 0) {
                boolean z;
                if (page != catalog.pageCount() || catalog.pageCount() % 2 == 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    page++;
                } else {
                    page--;
                }
            }
        }
        if (pageChangedMode != 0 && this.pageCurl != null && page != i2) {
            startAutoCurl(i2, page, pageChangedMode);
            return;
        }
        if (page < i2) {
            this.pageScrollPos -= this.pageSize2.x;
        } else if (page > i2) {
            this.pageScrollPos += this.pageSize2.x;
        } else {
            return;
        }
        boolean z = this.zoomActive;
        this.lastPageChangeDirection = page - this.currentPageIndex;
        if (this.lastPageChangeDirection < 0) {
            this.lastPageChangeDirection = -1;
        } else if (this.lastPageChangeDirection > 0) {
            this.lastPageChangeDirection = 1;
        }
        this.currentPageIndex = page;
        this.resetPageState();
        this.zoomActive = false;
        this.zoomTimeTarget = 0.0;
        this.animationTarget.set(0.0, 0.0);
        if (pageChangedMode != 0 && this.pageCurl == null) {
            i7 = true;
        }
        this.forcePageScroll = i7;
        if (z != this.zoomActive) {
            notifyZoomChanged(this.zoomActive);
        }
        this.updateVisiblePages();
    }

    private void goToLastPage(int pageChangedMode) {
        int newPageIndex = catalog.pageCount() - 1;
        if (layout == 1) {
            this.setPage(newPageIndex, pageChangedMode);
            return;
        }
        this.setPage(newPageIndex + 1, pageChangedMode);
    }

    private void goToPreviousPage(int pageChangedMode) {
        int newPageIndex = this.currentPageIndex;
        if (layout == 1) {
            this.setPage(newPageIndex - 1, pageChangedMode);
            return;
        }
        newPageIndex -= 2;
        this.setPage(newPageIndex, pageChangedMode);
    }

    private void reportFatalError(String message) {
        if (fatalErrorLogged) {
            return;
        }
        Log.error("Application", (new StringBuffer()).append("FATAL XCore Error: ").append(message).toString());
        fatalErrorLogged = true;
    }

    private int findPageIndex(String paramString) {
        return catalog.pageIndexByName(paramString);
    }

    private String lookupString(String paramString) {
        return catalog.pageIdByName(paramString);
    }

    public static ApplicationConfig getConfig() {
        return config;
    }

    private void setupStartPage() {
        if (catalog.isTocEnabled()) {
            tocModel = new TocModel(catalog);
            tocModel.load(catalog._tocUri);
        }
        notifyInitialized();
        if (tocModel == null) {
            notifyTocLoaded();
        }
    }

    private static boolean isPageScrollerDisabled() {
        return config.pageScrollerDisabled;
    }

    private boolean isBusy() {
        if (doFirstFrameInit || hasPageLoadState() || setPageAfterZoomOut) {
            return true;
        }
        return false;
    }

    private void handleCatalogLoaded() {
        if (hasError) {
            reportFatalError("firstFrameInit.hasError");
            return;
        }
        if (catalog == null) {
            return;
        }
        if (catalog.hasError()) {
            Log.error("Application", "fatal error loading catalog.xml");
            hasError = true;
            if (catalog.isAuthError()) {
                Log.error("Application", "Dispatching auth error.");
                notifyInitError("XCINIT-3");
            } else if (catalog.isHttpError()) {
                Log.error("Application", "Dispatching http error.");
                notifyInitError("XCINIT-1");
            } else if (catalog.isReaderTimedOut()) {
                Log.error("Application", "Dispatching timeout error.");
                String errorCode = "XCINIT-4";
                notifyInitError(errorCode);
            } else {
                Log.error("Application", "Dispatching no-internet error.");
                notifyInitError("XCINIT-5");
            }
            return;
        }
        if (catalog.available()) {
            String parseErrorMsg = catalog.parse(pageSize2);
            if (parseErrorMsg != null) {
                Log.error("Application", (new StringBuffer()).append("fatal error loading catalog.xml (").append(parseErrorMsg).append(")").toString());
                hasError = true;
                notifyInitError("XCINIT-2");
                return;
            }
        }
        TextureImage.staticInit();
        ImageDescription[] descriptions = catalog.m_page_image_descriptions;
        ImageDescription[] overlayDescriptions = catalog.m_page_overlay_descriptions;
        if (descriptions == null || descriptions.length == 0) {
            return;
        }
        checkListeners();
        imageCache = new ImageCache();

        int loadThreshold, length = descriptions.length;
        int pos = 0;
        while (pos < length) {
            int i1 = pos;
            pos++;
            if (i1 == 0) {
                loadThreshold = 0;
            } else if (i1 == 1) {
                loadThreshold = 5;
            } else if (i1 == 2) {
                loadThreshold = 20;
            } else {
                loadThreshold = 25;
            }

            int imageCacheSize = (int) Math.round(Math.pow(descriptions.length - i1 << 1, 2.5));
            Log.debug("ResoureCacheSetup", (new StringBuffer()).append("Level ").append(i1).append(" with cachesize ").append(imageCacheSize).append("  load_threshold: ").append(loadThreshold).append("   src: ").append(XmlUtil.stringOf(descriptions[i1])).toString());
            imageCache.addImageLevel(descriptions[i1], loadThreshold, i1 == 0 ? 16 : i1 == 1 ? 8 : 6);
        }
        for (ImageDescription overlayDescription : overlayDescriptions) {
            imageCache.addOverlayLevel((CacheLevelKey) overlayDescription, 25, 10);
        }
        if (scaleFactor > 0.0) {
            catalog._scaleFactor = scaleFactor;
        }
        pageRenderers = new PageRenderer[6];
        pageRenderers[0] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[1] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[2] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[3] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[4] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[5] = new PageRenderer(imageCache, catalog.page(0), 1);
        if (currentPageIndex == catalog.pageCount() && layout == 1) {
            currentPageIndex--;
        }
        if (loadingImageImg != null) {
            Log.implement("Application", "LoadingImage");
        }
        int initialPageIndex = Application.getConfig().getStartPageIndex();
        if (Application.getConfig().getStartPageId() != null) {
            Page startPage = catalog.getExternalPageById(Application.getConfig().getStartPageId());
            if (startPage != null) {
                initialPageIndex = startPage.getPageIndex();
            }
        }
        if (initialPageIndex != 0) {
            setPage(initialPageIndex, 0);
        } else {
            updateVisiblePages();
        }
        setupStartPage();
        doFirstFrameInit = false;
    }

    private double computeZoomScale() {
        double widthRatio = catalog._pageWidth / pageSize.x;
        double d2;
        if (zoomTime >= 1.0) {
            d2 = 1.0 / zoomTime;
        } else {
            d2 = ((1.0 - widthRatio) * zoomTime) + widthRatio;
        }
        return d2;
    }

    private boolean handleModels() {
        PageModel localPageModel;
        int startTime = GL.getTime();
        boolean waitForPageLoading = false;
        if (tocModel != null && !tocModel.done) {
            waitForPageLoading = true;
            if (tocModel.available()) {
                waitForPageLoading = false;
                tocModel.parse();
                notifyTocLoaded();
            } else if (tocModel.hasError()) {
                waitForPageLoading = false;
                notifyTocLoaded();
            }
        }
        if (GL.getTime() - startTime > 50 && waitForPageLoading) {
            Log.debug("Application", "handleModels: skip models for now 1");
            return true;
        }
        if (searchModel != null && !searchModel.isDone()) {
            if (searchModel.availableOrOnlineError()) {
                if (searchModel.parseOnlineOrTryOffline()) {
                    Log.debug("Application", "search result loading succeeded");
                } else {
                    Log.debug("Application", "search result loading/parsing failed");
                }
                notifySearchFinished();
            }
            waitForPageLoading = true;
        }
        if (GL.getTime() - startTime > 50 && waitForPageLoading) {
            Log.debug("Application", "handleModels: skip models for now 2");
            return true;
        }
        if (pageRenderers == null) {
            return waitForPageLoading;
        }
        if (Application.getConfig().linksEnabled) {
            for (PageRenderer pageRenderer : pageRenderers) {
                if (pageRenderer != null) {
                    localPageModel = pageRenderer.currentPage;
                    if (localPageModel != null) {
                        if (!localPageModel.hasMap()) {
                            MapModel mapModel = new MapModel(catalog, localPageModel.pageIndex);
                            mapModel.load();
                            localPageModel.map = mapModel;
                        }
                        if (!localPageModel.loadMapIsDone()) {
                            localPageModel.continueLoadMap();
                            waitForPageLoading = true;
                        }
                    }
                }
                if (GL.getTime() - startTime > 50 && waitForPageLoading) {
                    Log.debug("Application", "handleModels: skip models for now 3");
                    return true;
                }
            }
        }
        if (Application.getConfig().showAnnotations) {
            for (PageRenderer pageRenderer : pageRenderers) {
                if (pageRenderer != null) {
                    localPageModel = pageRenderer.currentPage;
                    if (localPageModel != null) {
                        GL.getTime();
                        if (!localPageModel.hasAnnotation()) {
                            AnnotationModel annotationModel = new AnnotationModel(
                                    ValueConverter.fromString(localPageModel.pageId),
                                    ValueConverter.fromBoolean(Boolean.valueOf(localPageModel.isLeftPage())),
                                    catalog._pageWidth, catalog._pageHeight);
                            annotationModel.loadFile();
                            localPageModel.annotationModel = annotationModel;
                        }
                        if (!localPageModel.loadAnnotationIsDone()) {
                            localPageModel.continueLoadAnnotation();
                            waitForPageLoading = true;
                        }
                        GL.getTime();
                    }
                }
                if (GL.getTime() - startTime > 50 && waitForPageLoading) {
                    Log.debug("Application", "handleModels: skip models for now 4");
                    return true;
                }
            }
        }
        if (searchModel != null && !searchModel.hasError()) {
            for (PageRenderer pageRenderer : pageRenderers) {
                if (pageRenderer != null && !curling && hasSearchResult() && pageRenderer.needsHighlights()) {
                    if (searchModel.handleHighlightsForPage(pageRenderer.currentPage)) {
                        pageRenderer.setHighlights(searchModel.getHighlightsForPage(pageRenderer.currentPage));
                    }
                    waitForPageLoading = true;
                }
                if (GL.getTime() - startTime > 50 && waitForPageLoading) {
                    Log.debug("Application", "handleModels: skip models for now 5");
                    return true;
                }
            }
        }
        return waitForPageLoading;
    }

    private RasterfariImageDescription findDocumentSource() {
        ImageDescription[] imageDescriptionsArray = catalog.m_page_image_descriptions;
        if (imageDescriptionsArray != null && imageDescriptionsArray.length != 0) {
            for (int index = 0, length = imageDescriptionsArray.length; index < length; index++) {
                ImageDescription descriptionOfImage = imageDescriptionsArray[index];
                if (XmlUtil.isInstance(descriptionOfImage, RasterfariImageDescription.class)) {
                    return (RasterfariImageDescription) descriptionOfImage;
                }
            }
        }
        return null;
    }

    private void updateVisiblePages() {
        if (destroyed) {
            return;
        }
        if (catalog == null) {
            return;
        }
        int pageIndex = this.currentPageIndex;
        if (pageIndex > catalog.pageCount() - 1) {
            pageIndex = catalog.pageCount() - 1;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        IntArray array;
        if (layout != 1) {
            catalog.pageCount();
            if (pageIndex != catalog.pageCount() - 1 || catalog.pageCount() % 2 != 0) {
                int leftPageIndex = pageIndex - 1;
                if (leftPageIndex < 0) {
                    leftPageIndex = 0;
                }
                if (leftPageIndex != pageIndex) {
                    array = IntArray.create(2);
                    array.set(0, leftPageIndex);
                    array.set(1, pageIndex);
                } else {
                    array = IntArray.create(1);
                    array.set(0, pageIndex);
                }
            } else {
                array = IntArray.create(1);
                array.set(0, pageIndex);
            }
        } else {
            array = IntArray.create(1);
            array.set(0, pageIndex);
        }
        setVisiblePages(array);
    }
}
