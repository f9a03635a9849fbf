/*
 * Drives a page-flipping catalog viewer. The host feeds it touch and pinch events and calls
 * renderFrame once per frame; it turns those into page changes, zoom and pan, page-curl
 * animations, link hits and annotation edits, and reports the outcomes to registered XCoreListener
 * objects. Catalog setup is spread across frames: loadCatalog starts a CatalogModel, and while
 * doFirstFrameInit is set renderFrame keeps calling handleCatalogLoaded, which builds the
 * ImageCache levels and six PageRenderer slots before any page is drawn. Input handlers mostly
 * update shared fields such as pageScrollPos, zoomTimeTarget, panOffset, curling and the
 * annotation mode, and renderFrame then eases, clamps, lays out and draws. setProperty,
 * getProperty, getNumberProperty, invokeMethod and writeState expose fields and methods by string
 * name.
 */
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
import animation.LinkArea;
import animation.MapArea;
import animation.OffscreenRenderer;
import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.LinkArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;
import de.syritia.blaetterkatalog.xcore.model.Annotation;
import animation.DebugLog;
import animation.CachedResource;
import animation.SimpleVideo;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import animation.ArticleLinkArea;
import animation.IdentifiedVideo;
import animation.ImageGalleryArea;
import animation.TemplateArea;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import animation.BoundMethod;
import animation.PdfTiledPageImage;
import animation.SinglePageImage;
import animation.PropertyWriter;

/**
 * Top-level XCore application container.
 *
 * <p>Manages page layout, page-turn animations, annotations
 * and event dispatch to the registered listeners.</p>
 *
 * Handles user input (touch and pinch gestures) on the displayed pages.
 */
public class Application extends BaseModel {


    /**
     * Image created by the loadTestStart command for types 2 and 3, polled by loadTestProceed and
     * released in destroy. It is static, so every Application instance shares it.
     */
    private static PageImage loadTestTarget;
  /**
   * Layout values: one page (portrait) or two pages side by side (landscape).
   */
    public static int LAYOUT_LANDSCAPE;
    /**
     * LAYOUT_LANDSCAPE keeps the int default 0 and LAYOUT_PORTRAIT is 1. Most of the class
     * compares layout with the literals 0 and 1 directly, so these two constants must keep those
     * values for onLayoutChange and getCurrentAnnotationPage to agree with the rest.
     */
    public static int LAYOUT_PORTRAIT = 1;
    /**
     * Static, so it is shared by all instances; the constructor sets it to null. It is set on the
     * first annotation touch-down of a gesture and by selectAnnotation, and cleared when the
     * annotation is cancelled, saved or unselected. All later events of the gesture are routed to
     * this page.
     */
    private static String annotationPageId; // Seite, auf der die Annotation gestartet wurde
    /** save this annotation point (convenience object to avoid frequently created Vector2D objects) */
    private static Vector2D annotationPoint;
    /**
     * Last event type passed to notifyPageCurlEvent: 1 when a curl or strip scroll starts, 2 when
     * it ends. An event equal to the stored one is dropped, so listeners only see changes. The
     * constructor does not set it, so its value carries over between instances.
     */
    private static int pageCurlState;
    /** Configuration values for the user interaction. */
    private static ApplicationConfig config;
    private SolidRectangle backgroundRectangle;
	// page renderers
    private PageRenderer[] pageRenderers;
    private boolean redrawRequested;
    private boolean layoutChangePending;
    private boolean viewportChangePending;
    private double viewScaleX;
    private double viewScaleY;
    private BitmapHandle loadingImageImg;
    /**
     * Created in handleCatalogLoaded with one level per page image description plus one per
     * overlay description. The same cache is handed to the page renderers and the curl renderer,
     * and destroy discards it.
     */
    private ImageCache imageCache;
    /**
     * Holds the last autoCurlTouchCoordsCount seen by stepCurlAnimation. It is written only there
     * and is otherwise exposed by name.
     */
    private int autoCurlTouchCoordsCountDebugPrev;
    //autoCurl Animation
    private int autoCurlCurStepTime;
    /**
     * Ticks per path point of an auto curl. startAutoCurl sets it to autoCurlAnimDurationMillis /
     * autoCurlTouchCoords, truncated to int: the defaults 300 / 32 give 9. stepCurlAnimation also
     * caps one call at four times this value.
     */
    private int autoCurlStepDuration;
    /**
     * Layout requested by onLayoutChange while a curl was running. renderFrame applies it after
     * drawing as long as needChangeLayout is set.
     */
    private int newLayout;
    /**
     * Difference between the GL.getTime() readings of this frame's animation step and the previous
     * one. It advances the auto curl and the curl renderer's own animation.
     */
    private int lastFrameTimeTicks;
    /**
     * A page request that setPage could not carry out because the view was busy. renderFrame
     * replays setPage(setPageAfterZoomOutPageNr, setPageAfterZoomOutForceScroll) every frame once
     * fly-in is done, and setPage stores it again if the view is still busy.
     */
    private int setPageAfterZoomOutPageNr;
    private int setPageAfterZoomOutForceScroll;
    /**
     * GL.getTime() reading at the previous frame's animation step. Because it starts at 0, the
     * first difference is the raw clock value; stepCurlAnimation caps that at four steps if an
     * auto curl is running.
     */
    private int currentFrameStartTimeTicks;
    private int autoCurlStartTime;
    /**
     * Set at the very start of destroy. From then on renderFrame, beginFrame, endFrame,
     * updateVisiblePages, onPinchDown and onLayoutChange return early.
     */
    private boolean destroyed = false;
    //fully loaded flags
    private int visiblePagesFullyLoadedCount = 0;
    /**
     * Sign of the last page change, which setPage sets to -1 or 1 and which starts at 1.
     * drawNeighborPages prefetches further in this direction than against it.
     */
    private int lastPageChangeDirection = 1;
    /**
     * Thresholds for the auto-curl counter. startAutoCurl sets autoCurlTouchCoordsCount to the
     * START value of its mode, and stepCurlAnimation counts it down to the END value, each step
     * feeding curlPoints[autoCurlTouchCoords - count] to the curl renderer. With the defaults,
     * mode 0 runs 13 down to 0 and uses points 19 through 31. Mode 1 runs 19 down to 8 and uses
     * points 13 through 23. Both then finish on point 31.
     */
    private int autoCurlTouchCoordsEndAniLtr = 0;
    private int autoCurlTouchCoordsStartAniLtr = 13;
    private int autoCurlTouchCoordsEndAniRtl = 8;
    private int autoCurlTouchCoordsStartAniRtl = 19;
    /**
     * Number of points on the simulated auto-curl path. The constructor sizes curlPoints from this
     * value only once.
     */
    private int autoCurlTouchCoords = 32;
    /**
     * Horizontal offset of the page strip in pixels, positive when dragged right. renderFrame
     * clamps it to plus or minus one render width, forces it to 0 while a curl renderer exists,
     * and shrinks it by 20% per frame when no drag is active.
     */
    private double pageScrollPos = 0.0;
	// set when a long press was delivered on an add2cart link
    private boolean isLongPressDelivered = false; // indicates that the last long press was delivered already
    /**
     * Set by renderFrame when a touch has been held more than 500 ticks without moving. The same
     * frame dispatches a long-press hit test at touchDownPos and clears it.
     */
    private boolean isLongPress = false;
    /**
     * Straight-line distance from touch down to the latest move. Unzoomed it is compared with
     * config.getMinStartCurlDistance(); zoomed it is compared with the long-press tolerance
     * config.getMaxZoomedLongpressDistance().
     */
    private double touchMoveDistance = 0.0;
    private int lastTouchDownTimeForLongpress = 0; // set on touch down, cleared when the touch moves away or ends
    private int tapDuration = 0;
    /**
     * Time of the last touch or pinch event. renderFrame treats more than 2000 ticks since then as
     * idle, and may then zoom out or end a held curl.
     */
    private int lastTouchTime = 0;
    /**
     * A tap within 400 ticks of this is ignored. renderFrame refreshes it on every frame of a
     * running curl, so taps right after a curl are ignored too.
     */
    private int lastPinchTime = 0;
    /**
     * Time of the last counted tap. A second tap less than 300 ticks later is a double tap.
     * renderFrame waits until more than 320 ticks have passed since it before delivering a single
     * tap to a link.
     */
    private int lastTapTime = 0;
 

    /** 1: single page layout (LAYOUT_PORTRAIT), 0: double page layout (LAYOUT_LANDSCAPE) */
    private int layout = 1; // 1: single page, 0: double page
    /**
     * Index of the displayed page. In landscape (layout 0) it is the right page of the spread and
     * setPage keeps it even, with the left page at index - 1. Index 0 shows page 0 alone, and the
     * index may equal pageCount to show the last page alone on the left.
     */
    private int currentPageIndex = 0;
    /**
     * Copied into catalog._scaleFactor by handleCatalogLoaded when it is positive; otherwise the
     * catalog keeps its own value.
     */
    private double scaleFactor = 1.0;
    /**
     * Non-null while a search exists. Its presence alone switches highlight handling on through
     * hasSearchResult, whatever the search found.
     */
    private SearchModel searchModel = null;
    /**
     * Created by setupStartPage when the catalog has a TOC. handleModels parses it once it is
     * available and then notifies listeners.
     */
    private TocModel tocModel = null;
    /**
     * Ensures renderPage sends XCINIT-3 for a render result of 403 only once; loadCatalog clears
     * it for a new catalog.
     */
    private boolean authenticationFailedDispatched = false;
	// first init
    private boolean doFirstFrameInit = true;
    /**
     * Both start at -1, so the first renderFrame always sees a size change and sets the GL
     * viewport.
     */
    private int currentViewportHeight = -1;
    private int currentViewportWidth = -1;
    /**
     * When set, the next renderFrame calls glViewport and clears it. onLayoutChange sets it too.
     */
    private boolean needSetViewport = true;
    /**
     * Once set, renderFrame, beginFrame and endFrame do nothing, and each listener added later
     * receives XCINIT-0 at once. loadCatalog also refuses to start while it is set.
     */
    private boolean hasError = false;
    /**
     * Frame counter for model work. While it is 0, renderFrame clears the image cache's
     * currently-needed markers. While it is below 20, renderFrame only counts up, and from 20 on
     * it calls handleModels. setPage resets it, so models pause for 20 frames after each page
     * change.
     */
    private int modelLoading = 0;
    /**
     * Starts true. Near the end of each full frame it is recomputed from the image cache's loading
     * status and the result of handleModels. isCurrentlyStillAnythingLoading returns it.
     */
    private boolean currentlyStillLoading = false;
    private Vector2D lastRenderSize = null;
    /**
     * False until renderSizeFrame passes config.getFlyInTime(). While it is false, animated page
     * changes are deferred, deferred ones are not replayed, annotation touches are ignored and
     * annotations are not drawn.
     */
    private boolean flyInDone = false;
    private int renderSizeFrame = 0;
    /**
     * GL last passed to renderFrame. endFrame hands it to the codebook to remove unused textures.
     */
    private GL glContext = null;
    private int debugEveryFewSec = 0;
    private int renderCounter = 0;
    /**
     * Makes reportFatalError log only the first message for the lifetime of the instance.
     */
    private boolean fatalErrorLogged = false;
    /**
     * XCoreListenerArray - used for notifications
     */
    private XCoreListenerArray listeners;
	// catalog
    private CatalogModel catalog;
	// auto curl
    private int autoCurlAnimDurationMillis;
    /**
     * Factor applied to the vertical part of each rotated auto-curl point; 0.25 flattens the arc
     * to a quarter of its height.
     */
    private double autoCurlRadiusScale;
    private int lastSavedPage;
	// page curl
    private PageCurlRenderer pageCurl;
    
    // User interactions with XCore
    private boolean zoomActive;
    /**
     * time = current state
     * timeTarget = animations
     */
    private double zoomTime;
    /**
     * renderFrame moves zoomTime toward this by 20% of the gap per frame while no pinch is active,
     * and snaps to it within 0.001. 0 means unzoomed, a double tap targets 1, and a pinch can
     * reach 2.
     */
    private double zoomTimeTarget;
    private boolean isPageJump;
    /**
     * True from a touch down outside annotation mode until touch up. While it is set, renderFrame
     * does not shrink pageScrollPos, so the strip follows the finger.
     */
    private boolean dragging;
    /**
     * True from pinch down until pinch up. While it is set, zoom easing is paused and touch moves
     * do not count as page drags.
     */
    private boolean pinching;
    /**
     * True while the curl renderer owns a page turn. renderFrame clears it when
     * pageCurl.isCurlFinished() reports the curl done.
     */
    private boolean curling;
    /**
     * True while a finger is moving pages, cleared on touch up. renderFrame2 skips its
     * loaded-frame counting while it is set, and isRenderingRequired stays true.
     */
    private boolean userMovesPage;
    /**
     * Allows one curl per touch: onTouchMove clears it when a curl starts, and it is set again on
     * a dragging touch up or when an auto curl ends.
     */
    private boolean canStartCurl;
    /**
     * Auto-curl progress. -2 means idle, -1 means the path is finished but the curl renderer is
     * still animating, and larger values count the path points still to feed. hasPageLoadState is
     * true for anything above -2, which makes isBusy true and blocks input.
     */
    private int autoCurlTouchCoordsCount;
    /**
     * Simulated touch positions filled by startAutoCurl and fed one per step by stepCurlAnimation.
     */
    private Vector2D[] curlPoints;
    /**
     * Set by setPage when an animated change has no curl renderer. renderFrame clears it once
     * pageScrollPos has returned to 0.
     */
    private boolean forcePageScroll;
    /**
     * Set on pinch up so that moves of the remaining finger neither drag nor pan; the next touch
     * down clears it.
     */
    private boolean ignoreTouchMoveAfterPinchUp;
    /**
     * Pan position of the zoomed page, in the units bounded by the clamp in renderFrame.
     * renderFrame turns it into a screen shift of zoomTime × (panOffset − pageRect origin). Pinch,
     * drag, double tap and fling inertia all write it.
     */
    private Vector2D panOffset;
    /**
     * Pan target set by a zoom-in double tap. While both its coordinates are non-zero, renderFrame
     * copies it into panOffset every frame. Every new touch down, move or up resets it to (0, 0).
     */
    private Vector2D doubleTapDestinationT;
    /**
     * Set from renderSizeX/Y at the start of every renderFrame, before handleCatalogLoaded passes
     * it to catalog.parse. The 320×480 start value is only used by code that reads it before the
     * first frame.
     */
    private Vector2D pageSize2; // renderSize
    /**
     * One catalog page fitted into the render area (half the width per page in landscape),
     * recomputed every frame.
     */
    private Vector2D pageSize;
    /**
     * Top-left corner of the centred page (portrait) or spread (landscape) in render coordinates.
     */
    private Vector2D pageOrigin;
    /**
     * Each frame renderFrame sets its origin and size to pageOrigin and pageSize, then offsets it
     * by the strip scroll. The tap page-turn zones are derived from it.
     */
    private Rect2 pageRect;
    /**
     * Scratch rectangles rebuilt every frame and handed to setDisplayRect. In landscape each one
     * is reused for more than one renderer within the same frame.
     */
    private Rect2 layoutDisplayRect0;
    private Rect2 layoutDisplayRect1;
    private Rect2 layoutDisplayRect2;
    /**
     * Negated render origin from the last renderFrame. Input handlers add it to the incoming
     * coordinates so that touches line up with the render area.
     */
    private int renderTouchOffsetX;
    private int renderTouchOffsetY;
    private boolean setPageAfterZoomOut;
    private boolean needChangeLayout;
    private boolean dataError;
    private boolean catalogImageDataLoaded;
    private double maxOperationsDuration;
    /** touch down position, with renderTouchOffset applied */
    private Vector2D touchDownPos;
    /** touch move position, with renderTouchOffset applied */
    private Vector2D mPointF;
    /**
     * Fling velocity, taken on a dragging touch up as the average direction over the last 250
     * ticks. While zoomed, renderFrame adds it to panOffset every frame and multiplies it by 0.9,
     * zeroing each part below 0.001.
     */
    private Vector2D animationTarget;
    // Variablen für die Anmerkungen ////////////////////////////////////////////////////////////
    private boolean drawAnnotationModeActive;
    /**
     * One of the DrawType values. DRAW strokes, NOTE places a note, MOVE moves a selected
     * annotation; it chooses how touches become annotation events.
     */
    private int annotationType;
    /**
     * True between a touch or pinch down and its up. isRenderingRequired keeps asking for frames
     * while it is set.
     */
    private boolean userInteraction;
    /**
     * Finger positions at pinch down. pinchPos1/2 point at these same objects until the first
     * pinch move replaces them with new vectors.
     */
    private Vector2D pinchDownPos1;
    private Vector2D pinchDownPos2;
    /** touch positions of the current pinch gesture */
    private Vector2D pinchPos1;
    private Vector2D pinchPos2;
    /**
     * Midpoint of the two fingers at pinch down, used once to centre the initial zoom pan.
     */
    private Vector2D pinchMiddle;
	// touch move history
    private PointBuffer touchMoveHistory;
    /**
     * Per-move deltas from the previous position. They are averaged for fling inertia on touch up
     * and for the curl throw in applyPageDrag.
     */
    private PointBuffer touchMoveDirectionHistory;
    /**
     * Reused holders for the current move and touch-up positions, so each event does not need a
     * new vector.
     */
    private Vector2D onTouchMoveCurXy;
    private Vector2D onTouchUpTouchPt;
	// touch auto-curl zone
    private Rect2 startAutoCurlTouchZone;
	// curl start zones on the left and right half
    private Rect2 leftCurlStartZone;
    /**
     * beginPageCurl sets leftCurlStartZone to the left half of the render area and copies it,
     * shifted by the remaining width, into this right zone. A curl starts only if the touch is in
     * one of the two zones.
     */
    private Rect2 rightCurlStartZone;
    //////////////////////////////////////////////////////////////////////////////////////////////
    private boolean shouldHandleMap;
    /**
     * A single tap sets shouldHandleMap. renderFrame sets handleMap once more than 320 ticks have
     * passed since the tap, then hit-tests links at touchDownPos and clears both. Double taps and
     * tap page turns clear both so no link fires.
     */
    private boolean handleMap;
    private boolean shouldShutdown;
    /**
     * Created in the constructor and initialised lazily by the first renderFrame; initialisation
     * failure sets hasError.
     */
    private ShaderPipeline glShader;
  private static final String TAG = "Application";

  /**
   * Idle value of autoCurlTouchCoordsCount; hasPageLoadState counts any value above it as an auto
   * curl in progress.
   */
  private static final int CURL_ANIMATION           =           -2;

  /**
   * Compared exactly with zoomTime in isZoomed.
   */
  private static final double NO_ZOOM               = 0.0;
  /**
   * Set when a touch up or the idle timeout asks the curl renderer to finish. While it is set
   * during a curl, new touch downs are dropped and annotation touches are refused. renderFrame
   * clears it once curling has ended.
   */
  private boolean endCurlRequested;
    /**
     * Whether the touch-down hit test found a link under the finger. When true, the tap zones do
     * not turn the page, so the tap goes to the link.
     */
    private boolean mapHighlighted;
    /**
     * True from touch down until the first move. It decides whether onTouchUp handles a tap or a
     * drag, and dispatchTouch ignores non-hover, non-long-press tests while it is false.
     */
    private boolean isTap;

    /** when set, all touch and pinch input is ignored */
    private boolean inputDisabled = false;

    private Rect2 viewArea;

	private double renderTouchScaleX;
	private double renderTouchScaleY;
	private int auxInt;
	private Vector2D auxVector;
	private Rect2 auxRect;
    private int autoCurlTouchCoordsCountMode;
    private boolean autoCurlEnded;
	private Vector2D tmpCoor;
	private boolean touchDownReceived;
    private SolidRectangle testRect;
    private int garbageCollectorDump = 0;
    private Vector2D t;
    private Vector2D st;
    private Vector2D fd;
    private int info;

    private boolean isToggleBookmark;

    private Rect2 primaryRect;
    private Rect2 secondaryRect;

    /**
     * Puts every field into its start state; only layout comes from the configuration. The config
     * is stored in a static field that getConfig and all instances share. Nothing is loaded here:
     * loadCatalog starts the catalog and renderFrame finishes setup.
     */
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
        // -2 is the idle value CURL_ANIMATION, so no auto curl is running at start.
        autoCurlTouchCoordsCount = -2;
        // Sized once from autoCurlTouchCoords; startAutoCurl overwrites its entries for every auto
        // curl.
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

    /**
     * Prefetches page images around the visible pages by calling drawPage, which asks the image
     * cache for each page at the given level. It first walks in lastPageChangeDirection, then
     * walks back the other way. Example in portrait with direction 1, index 10, after 4 and before
     * 1: the forward walk visits 11 to 14 (afterLimit 15) and the backward walk visits 9
     * (beforeLimit 10 − 2 = 8).
     */
    private void drawNeighborPages(GL gl, ShaderPipeline glShader, int i, int draw_pages_after, int draw_pages_before) {
        // In landscape one extra page is fetched behind, since a spread spans two indexes.
        if (layout == 0) {
            draw_pages_before++;
        }
        int last = catalog.pageCount() - 1;
        int currentPageIndex = this.currentPageIndex;
        // in landscape mode the left page of the current spread is not a neighbour
        int spreadPageIndex;
        // The left page of the current spread is visible, so the forward walk must stop on it.
        // With direction -1 in landscape the first index tried is that page, so the forward walk
        // ends at once and the backward walk does all the work.
        if (layout == 0) {
            spreadPageIndex = currentPageIndex - 1;
            if (spreadPageIndex < 0) {
                spreadPageIndex = 0;
            }
        } else {
            spreadPageIndex = currentPageIndex;
        }
        int direction = this.lastPageChangeDirection;
        // afterLimit is the first index not to fetch in the forward direction; beforeLimit is the
        // same for the backward walk after draw_pages_before has been raised once more.
        int afterLimit = (draw_pages_after + 1) * direction + currentPageIndex;
        draw_pages_before++;
        int beforeLimit = currentPageIndex - draw_pages_before * direction;
        // The walk stops at either catalog end, at the spread's left page or at afterLimit,
        // whichever comes first.
        for (int index = direction + currentPageIndex; index >= 0 && index <= last && index != spreadPageIndex
                && index != currentPageIndex && index != afterLimit; index += this.lastPageChangeDirection) {
            drawPage(gl, glShader, catalog.page(index), i);
        }
        int index = this.currentPageIndex;
        int step = this.lastPageChangeDirection;
        // The backward walk steps against the direction from the current index until it leaves the
        // catalog or reaches beforeLimit.
        while (true) {
            index -= step;
            if (index < 0 || index > last || index == beforeLimit) {
                return;
            }
            drawPage(gl, glShader, catalog.page(index), i);
            step = this.lastPageChangeDirection;
        }
    }

    /**
     * Moves to a page index. pageChangedMode 0 changes the page at once; any other value animates
     * the change and is also passed to startAutoCurl as the curl mode. The target is clamped into
     * the catalog and, in landscape, rounded to the even right-hand index of its spread. With a
     * curl renderer an animated change only starts the auto curl; the index changes later, when
     * renderFrame sees the finished curl and calls setPage(…, 0).
     */
    private void setPage(int page, int pageChangedMode) {
        if (hasError) {
            return;
        }
        if (catalog == null) {
            return;
        }
        boolean i7 = false;
        // An animated change requested while the strip is still scrolling, an auto curl runs,
        // first-frame setup is pending or fly-in is not done is stored for renderFrame to replay.
        // It also zooms out straight away.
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
        // Resetting the counter pauses model loading for 20 frames so the new pages' images come
        // first.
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
            // Landscape accepts up to pageCount, an index whose spread has the last page on the
            // left.
            if (page > i3 + 1) {
                page = i3 + 1;
            } else if (page < 0) {
                page = 0;
            }
            // An odd index is a left page, so it moves to the even right-hand index of its spread.
            // The exception is an odd pageCount itself, which moves down. Example with 7 pages: a
            // request for 3 becomes 4 (pages 3 and 4), and a request for 7 becomes 6 (pages 5 and
            // 6).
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
        // With a curl renderer, an animated change becomes an auto curl from the old to the new
        // index. The curl's end commits the page with mode 0.
        if (pageChangedMode != 0 && this.pageCurl != null && page != i2) {
            startAutoCurl(i2, page, pageChangedMode);
            return;
        }
        // The strip is shifted one render width toward the old page, and renderFrame slides it
        // back to 0 so the new page moves in from the side. While a curl renderer exists
        // renderFrame zeroes the offset, so no slide happens then. An unchanged index returns here
        // without any notification.
        if (page < i2) {
            this.pageScrollPos -= this.pageSize2.x;
        } else if (page > i2) {
            this.pageScrollPos += this.pageSize2.x;
        } else {
            return;
        }
        boolean z = this.zoomActive;
        // Only the sign is kept: moving from 4 to 10 gives 1, moving from 10 to 2 gives -1.
        this.lastPageChangeDirection = page - this.currentPageIndex;
        if (this.lastPageChangeDirection < 0) {
            this.lastPageChangeDirection = -1;
        } else if (this.lastPageChangeDirection > 0) {
            this.lastPageChangeDirection = 1;
        }
        this.currentPageIndex = page;
        // Annotation selections and unfinished drawings belong to the old page, so they are
        // dropped.
        this.resetPageState();
        this.zoomActive = false;
        this.zoomTimeTarget = 0.0;
        this.animationTarget.set(0.0, 0.0);
        // forcePageScroll is true only for an animated change without a curl renderer.
        if (pageChangedMode != 0 && this.pageCurl == null) {
            i7 = true;
        }
        this.forcePageScroll = i7;
        // Listeners hear about zoom only when the change actually switched it off.
        if (z != this.zoomActive) {
            notifyZoomChanged(this.zoomActive);
        }
        // Reports the newly visible page indexes to listeners.
        this.updateVisiblePages();
    }

    /**
     * In landscape the target is pageCount, so setPage's rounding lands on the last spread. With 9
     * pages, 9 becomes 8 (pages 7 and 8); with 8 pages, index 8 shows page 7 alone on the left.
     */
    private void goToLastPage(int pageChangedMode) {
        int newPageIndex = catalog.pageCount() - 1;
        if (layout == 1) {
            this.setPage(newPageIndex, pageChangedMode);
            return;
        }
        this.setPage(newPageIndex + 1, pageChangedMode);
    }

    /**
     * Steps back one page in portrait or one spread (two indexes) in landscape; setPage clamps
     * anything below 0 to 0.
     */
    private void goToPreviousPage(int pageChangedMode) {
        int newPageIndex = this.currentPageIndex;
        if (layout == 1) {
            this.setPage(newPageIndex - 1, pageChangedMode);
            return;
        }
        newPageIndex -= 2;
        this.setPage(newPageIndex, pageChangedMode);
    }

    /**
     * Logs a fatal error only once per instance, so per-frame failures such as a missing catalog
     * do not flood the log.
     */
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

    /**
     * Static: returns the configuration of the most recently constructed Application.
     */
    public static ApplicationConfig getConfig() {
        return config;
    }

    /**
     * Starts the table-of-contents load when the catalog enables it, then tells listeners the
     * catalog is initialised. Without a TOC, listeners get onTocLoaded(null) at once. With one,
     * handleModels sends onTocLoaded when the TOC is parsed or fails.
     */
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

    /**
     * Input and page requests are held back while first-frame setup is pending, an auto curl is
     * running or finishing, or a deferred page change is waiting.
     */
    private boolean isBusy() {
        if (doFirstFrameInit || hasPageLoadState() || setPageAfterZoomOut) {
            return true;
        }
        return false;
    }

    /**
     * Finishes setup once the catalog request has ended. It turns catalog failures into listener
     * init-error codes, parses the catalog, builds the image cache levels and six page renderers,
     * moves to the configured start page and announces initialisation. renderFrame calls it every
     * frame while doFirstFrameInit is set, and only the final line clears that flag. An early
     * return, such as no image descriptions yet, therefore repeats the call on the next frame.
     */
    private void handleCatalogLoaded() {
        if (hasError) {
            reportFatalError("firstFrameInit.hasError");
            return;
        }
        if (catalog == null) {
            return;
        }
        // Each failure kind gets its own code: authentication XCINIT-3, HTTP XCINIT-1, read
        // timeout XCINIT-4 and anything else XCINIT-5. A parse failure below uses XCINIT-2.
        // hasError then stops all further frames.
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
        // Parsing runs only once the data is available. parse returns an error message, or null on
        // success, and receives the render size that renderFrame has just stored.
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
        // Without page image descriptions nothing can be drawn yet, so setup is retried next
        // frame.
        if (descriptions == null || descriptions.length == 0) {
            return;
        }
        checkListeners();
        imageCache = new ImageCache();

        // One cache level per image description. Level 0 has load threshold 0, level 1 has 5,
        // level 2 has 20 and deeper levels 25. The last argument of addImageLevel is 16 for level
        // 0, 8 for level 1 and 6 after that.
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

            // The shift binds looser than the subtraction, so this is ((length − level) × 2)
            // raised to 2.5. With three levels: level 0 gives round(6^2.5) = 88, level 1 gives 32
            // and level 2 gives round(5.66) = 6. The value only goes into the debug log.
            int imageCacheSize = (int) Math.round(Math.pow(descriptions.length - i1 << 1, 2.5));
            Log.debug("ResoureCacheSetup", (new StringBuffer()).append("Level ").append(i1).append(" with cachesize ").append(imageCacheSize).append("  load_threshold: ").append(loadThreshold).append("   src: ").append(XmlUtil.stringOf(descriptions[i1])).toString());
            imageCache.addImageLevel(descriptions[i1], loadThreshold, i1 == 0 ? 16 : i1 == 1 ? 8 : 6);
        }
        // Each overlay description becomes an overlay level with fixed arguments 25 and 10; it
        // must be a CacheLevelKey or the cast throws.
        for (ImageDescription overlayDescription : overlayDescriptions) {
            imageCache.addOverlayLevel((CacheLevelKey) overlayDescription, 25, 10);
        }
        if (scaleFactor > 0.0) {
            catalog._scaleFactor = scaleFactor;
        }
        // Six renderer slots all start on page 0, and renderFrame assigns their pages and
        // rectangles every frame. Portrait uses slots 0 to 2 (previous, current, next page);
        // landscape uses all six as previous, current and next spread.
        pageRenderers = new PageRenderer[6];
        pageRenderers[0] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[1] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[2] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[3] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[4] = new PageRenderer(imageCache, catalog.page(0), 1);
        pageRenderers[5] = new PageRenderer(imageCache, catalog.page(0), 1);
        // An index equal to pageCount is valid only in landscape, so portrait pulls it back to the
        // last page.
        if (currentPageIndex == catalog.pageCount() && layout == 1) {
            currentPageIndex--;
        }
        if (loadingImageImg != null) {
            Log.implement("Application", "LoadingImage");
        }
        // A configured start page id wins over the start index, but only if the catalog knows that
        // id.
        int initialPageIndex = Application.getConfig().getStartPageIndex();
        if (Application.getConfig().getStartPageId() != null) {
            Page startPage = catalog.getExternalPageById(Application.getConfig().getStartPageId());
            if (startPage != null) {
                initialPageIndex = startPage.getPageIndex();
            }
        }
        // setPage(0, …) would return early because the index is unchanged and report nothing, so
        // index 0 reports the visible pages directly.
        if (initialPageIndex != 0) {
            setPage(initialPageIndex, 0);
        } else {
            updateVisiblePages();
        }
        setupStartPage();
        doFirstFrameInit = false;
    }

    /**
     * Converts a screen movement into panOffset units for the current zoom. Below zoomTime 1 it
     * blends linearly from widthRatio (catalog page width ÷ fitted width) at 0 to 1 at 1; from 1
     * on it is 1 / zoomTime. Example with catalog width 2000 and fitted width 500, so ratio 4:
     * zoomTime 0.5 gives 2.5, 1 gives 1 and 2 gives 0.5.
     */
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

    /**
     * Advances per-frame model loading in a fixed order: TOC, search results, page link maps, page
     * annotations, then search highlights. It returns true while anything is still loading or the
     * work was cut short. After each stage, if more than 50 ticks have passed since the start and
     * work is pending, it returns at once so the frame is not held up; the next call starts again
     * from the top.
     */
    private boolean handleModels() {
        PageModel localPageModel;
        int startTime = GL.getTime();
        boolean waitForPageLoading = false;
        // The TOC counts as pending until it is parsed or has failed; both outcomes notify
        // listeners exactly once, because done stops this branch.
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
        // Search results are parsed once they have arrived or the online request failed, and
        // listeners are told either way. Any unfinished search keeps the result true.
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
        // The renderers exist only after first-frame setup, so until then only TOC and search are
        // handled.
        if (pageRenderers == null) {
            return waitForPageLoading;
        }
        // Each renderer's current page gets a MapModel the first time it is seen; loading then
        // proceeds one continueLoadMap step per frame until loadMapIsDone.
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
        // Annotations follow the same pattern as maps, with an AnnotationModel built from the page
        // id, its side and the catalog page size.
        if (Application.getConfig().showAnnotations) {
            for (PageRenderer pageRenderer : pageRenderers) {
                if (pageRenderer != null) {
                    localPageModel = pageRenderer.currentPage;
                    if (localPageModel != null) {
                        GL.getTime();
                        if (!localPageModel.hasAnnotation()) {
                            AnnotationModel annotationModel = new AnnotationModel(
                                    (String) ValueConverter.fromString(localPageModel.pageId),
                                    (Boolean) ValueConverter.fromBoolean(Boolean.valueOf(localPageModel.isLeftPage())),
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
        // Highlights are fetched per renderer that still needs them, but never during a curl. A
        // renderer that still needs highlights keeps the result true even after they were set.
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

    /**
     * Returns the first RasterfariImageDescription among the page image levels, or null.
     * beginFrame and endFrame use its codebook to track textures across a frame.
     */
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

    /**
     * Works out which page indexes are on screen and passes them to setVisiblePages, which
     * notifies listeners. The index is first clamped into the catalog. Landscape reports [index −
     * 1, index], or a single page at index 0 or when the clamped index is the last page of an
     * even-length catalog. Example with 8 pages: index 4 gives [3, 4], and index 8 clamps to 7,
     * which is last in an even count, so only [7] is reported.
     */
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
  /**
   * Returns the visible page that the current annotation belongs to, or null if
   * none of the visible pages matches it. In landscape a mismatch resets the page state.
   */
  private PageModel getCurrentAnnotationPage()
  {
    if (annotationPageId == null)
    {
      Log.warn(TAG, "getCurrentAnnotationPage illegal state - start page unknown");
      return null;
    }
    // Portrait can only match the current page. A mismatch is logged and returns null without
    // resetting anything.
    if (layout == Application.LAYOUT_PORTRAIT)
    {
      PageModel page = catalog.page(currentPageIndex);
      if (page != null)
      {
        if (ValueConverter.stringEquals(annotationPageId, page.pageId))
        {
          return page;
        }
        Log.warn(TAG, "getCurrentAnnotationPage: portrait but page mismatch " + annotationPageId + " <> " + page.pageId);
      }
    }
    else
    {
      // Landscape tries the left page (index − 1) first, then the right page. A gesture page that
      // is on neither page drops all selections through resetPageState.
      PageModel page0 = catalog.page(currentPageIndex - 1);
      if (page0 != null && ValueConverter.stringEquals(annotationPageId, page0.pageId))
      {
        return page0;
      }
      PageModel page1 = catalog.page(currentPageIndex);
      if (page1 != null && ValueConverter.stringEquals(annotationPageId, page1.pageId))
      {
        return page1;
      }
      Log.warn(TAG, "getCurrentAnnotationPage: landscape but page mismatch " + annotationPageId + " <> " + (page0 != null ? page0.pageId : "N") + " x " + (page1 != null ? page1.pageId : "N") );
      resetPageState();
      return null;
    }
    return null;
  }
  /**
   * Clears annotation selection state when annotations are shown. An unfinished draw or note is
   * cancelled, but a MOVE mode is left active; every catalog page is then unselected and each
   * renderer's annotation renderer is reset. setPage, onLayoutChange, the unselectAllAnnotations
   * command and a landscape mismatch in getCurrentAnnotationPage call it.
   */
  private void resetPageState()
  {
    if (!Application.getConfig().showAnnotations) {
      return;
    }
    // in select mode the selected annotation is kept
    if (drawAnnotationModeActive() && annotationType != DrawType.MOVE)
    {
      cancelDrawAnnotation();
    }
    for (int i = 0, n = catalog.pageCount(); i < n; ++i)
    {
      PageModel page = catalog.page(i);
      if (page != null)
      {
        page.unselectAnnotation();
      }
    }
    if (this.pageRenderers == null)
    {
      return;
    }
    for (PageRenderer render : this.pageRenderers)
    {
      if (render==null) continue;
      if (render.currentPage != null && render.currentPage.annotationModel != null) {
        render.currentPage.annotationModel.unselectAnnotation(null, true);
      }
      render.resetAnnotationRenderer();
    }
  }
  private void checkListeners()
  {
    listeners.size();
  }
  /**
   * True while an auto curl runs or is finishing, meaning the counter is above -2.
   */
  private boolean hasPageLoadState()
  {
    return autoCurlTouchCoordsCount > CURL_ANIMATION;
  }

  /**
   * Sends the catalog's external page list to every listener.
   */
  private void notifyInitialized()
  {
    PageArray pc = catalog._externalPageModel;
    int n = listeners.size();
    for (int i = 0; i < n; ++i)
    {
      listeners.get(i).onInitialized(pc);
    }
  }
  /**
   * Listeners receive the TOC root element, or null when there is no TOC model.
   */
  private void notifyTocLoaded()
  {
    for (int i = 0, n = listeners.size(); i < n; ++i)
    {
      if (tocModel != null)
      {
        listeners.get(i).onTocLoaded(tocModel.rootElement);
      }
      else
      {
        listeners.get(i).onTocLoaded(null);
      }
    }
  }
  private void notifySearchFinished()
  {
    for (int i = 0, n = listeners.size(); i < n; ++i)
    {
      if (searchModel != null)
        listeners.get(i).onSearchFinished(searchModel.searchResult);
    }
  }

  /**
   * True whenever zoomTime is non-zero, including while it eases back to 0; at exactly 0 the flag
   * zoomActive decides.
   */
  private boolean isZoomed()
  {
    return (zoomTime == NO_ZOOM) ? zoomActive : true;
  }
  /**
   * Only checks that a search model exists, not whether it found anything.
   */
  private boolean hasSearchResult()
  {
    return searchModel != null;
  }
  /**
   * Init errors are sent only to the listeners registered at that moment, so a listener added
   * after a failure gets XCINIT-0 here instead.
   */
  public void addListener(XCoreListener v)
  {
    listeners.add(v);
    if (hasError)
      v.onInitError("XCINIT-0");
  }
  /**
   * Per-frame prelude for the host. It clears the codebook's used-texture markers so that
   * rendering can mark what it uses, and endFrame later removes the unmarked ones. The host is
   * expected to call beginFrame, renderFrame and endFrame in that order.
   */
  public boolean beginFrame()
  {
    if (destroyed) return false;
    if (hasError) return false;
    RasterfariImageDescription source = findDocumentSource();
    if (source != null)
    {
      source.codebook.resetUsedTexturesMarker();
    }
    return true;
  }
  /**
   * Leaves drawing mode, discards the unfinished annotation on its page and forgets the gesture
   * page.
   */
  public void cancelDrawAnnotation()
  {
    Log.info(TAG, "cancelDrawAnnotation");

    if (catalog == null)
    {
      return;
    }
    if (!drawAnnotationModeActive) {
      return;
    }
    // The flag is cleared before getCurrentAnnotationPage runs. In landscape that call may reach
    // resetPageState, which calls back into cancelDrawAnnotation only while the flag is set, so
    // this order prevents a second entry.
    drawAnnotationModeActive = false;
    annotationPoint.set(0, 0);
    PageModel page = getCurrentAnnotationPage();
    if (page != null)
    {
      page.cancelDrawAnnotation();
    }
    annotationPageId = null;
  }

  public void deleteAnnotation(String pageId, String annotationId) {
    Log.info(TAG, "deleteAnnotation");
    if (catalog == null)
    {
      return;
    }
    PageModel pageModel = findAnnotationPageModelByPageId(pageId);
    if (pageModel == null)
    {
      Log.error(TAG, "findAnnotationByPageAndId illegal page miss "+pageId);
      return;
    }
    pageModel.deleteAnnotation(annotationId);
  }

  /**
   * Releases everything tied to GL and the models, in order: the load-test image, the offscreen
   * renderer, page renderers, page curl, shaders, image cache, catalog, TOC, listeners and the
   * file loader. destroyed is set first, so frame methods stop at once. Afterwards listeners is
   * null, and the dispatchers that check for that return quietly.
   */
  public void destroy(GL gl)
  {
    destroyed = true;
    Log.info(TAG, "destroy app");
    if (loadTestTarget != null)
    {
      loadTestTarget.isReleasable(gl);
      loadTestTarget = null;
    }
    OffscreenRenderer.getInstance().shutdown(gl);
    if (pageRenderers != null)
    {
      Log.debug("SHUTDOWN","Shutdown pagerenderer");
      for(PageRenderer p:pageRenderers) if (p!=null) {
        p.shutdown(gl);
        gl.checkGLError("destroy pagerenderer down");
        }
      pageRenderers=null;
    }
    gl.checkGLError("PageRenderer shutdown");
    if (pageCurl != null)
    {
      pageCurl.shutdown(gl, true);
      pageCurl = null;
    }
    if (this.glShader != null)
    {
      Log.debug("SHUTDOWN","Shutdown shader");
      this.glShader.releaseShaders(gl);
      this.glShader = null;
    }
    gl.checkGLError("destroy shader down");
    if (imageCache != null) {
      Log.debug("SHUTDOWN","Shutdown image cache");
      imageCache.discardAll(gl);
      imageCache = null;
    }
    if (this.catalog != null)
    {
      this.catalog.releaseResources(gl);
      this.catalog = null;
    }

    if (this.tocModel != null)
    {
      this.tocModel.shutdown();
      this.tocModel = null;
    }
    if (listeners!=null) {
      listeners.shutdown();
      listeners=null;
    }
    FileLoader.shutdown();
    this.glContext = null;
    gl.checkGLError("destroy done");
  }
  /**
   * Sends a saved annotation to every listener, but only when xfdfsource, pageId and annotationId
   * are all non-null; otherwise it logs. saveAnnotation passes the annotation type as apiActionId,
   * its JSON as xfdfsource and its centre coordinates as width and height.
   */
  public void dispatchOnAnnotationSave(int apiActionId, String pageId, String annotationId, String xfdfsource,
                                       int imageWidth, int imageHeight, boolean localPreview)
  {
    if (listeners == null) return;
    if (xfdfsource != null && pageId != null && annotationId != null) {
      for (int i = 0, n = listeners.size(); i < n; ++i)
      {
        listeners.get(i).onAnnotationSave(apiActionId, pageId, annotationId, xfdfsource, imageWidth, imageHeight, localPreview);
      }
    } else {
      Log.error(TAG, "dispatchOnAnnotationSave failed: " + pageId + " " + annotationId);
    }
  }
  /**
   * Reports an annotation moved to the other page of a spread: old page and id, then new page and
   * id. saveAnnotation passes the annotation type as deleteCurrent. Any null id or source is
   * logged and nothing is sent.
   */
  public void dispatchOnAnnotationSaveSwitchPage(String pageId, String annotationId, int deleteCurrent, String pageId2, String annotationId2, String xfdfsource,
                                                 int imageWidth, int imageHeight, boolean localPreview) {
    if (listeners == null) return;
    if (pageId == null || annotationId == null || xfdfsource == null || pageId2 == null || annotationId2 == null) {
      Log.error(TAG, "dispatchOnAnnotationSaveSwitchPage failed: " + pageId2 + " " + annotationId2);
      return;
    }
    for (int i = 0, n = listeners.size(); i < n; ++i)
    {
      listeners.get(i).onAnnotationMove(pageId, annotationId, deleteCurrent,
        pageId2, annotationId2, xfdfsource,
        imageWidth, imageHeight, localPreview);
    }
  }

  public void dispatchOnAnnotationStrokeFinished()
  {
    Log.debug(TAG, "dispatch STROKE FINISHED");
    if (listeners == null) return;
    for (int i = 0, n = listeners.size(); i < n; ++i)
    {
      listeners.get(i).onAnnotationStrokeFinished();
    }
  }
  public void dispatchOnAnnotationStrokeStart()
  {
    Log.debug(TAG, "dispatch STROKE START");
    if (listeners == null) return;
    for (int i = 0, n = listeners.size(); i < n; ++i)
    {
      listeners.get(i).onAnnotationStrokeStart();
    }
  }
  public boolean drawAnnotationModeActive()
  {
    return drawAnnotationModeActive;
  }

  /**
   * Removes the textures that no rendering marked since beginFrame, using the GL of the last
   * renderFrame.
   */
  public void endFrame()
  {
    if (destroyed) return;
    if (hasError) return;

     RasterfariImageDescription source = findDocumentSource();
    if (source != null)
    {
      source.codebook.removeUnusedTextures(glContext);
    }
  }
  public Annotation findAnnotationByPageAndId(String pageId, String annotationId)
  {
    if (catalog == null)
    {
      return null;
    }
    PageModel pageModel = findAnnotationPageModelByPageId(pageId);
    if (pageModel == null)
    {
      Log.error(TAG, "findAnnotationByPageAndId illegal page miss "+pageId);
      return null;
    }
    return pageModel.getAnnotation(annotationId);
  }
  /**
   * Resolves a page id to its PageModel through the catalog. A missing catalog, a null id, an
   * unknown id (negative index) or a page not loaded each log and return null.
   */
  public PageModel findAnnotationPageModelByPageId(String pageId)
  {
    if (catalog == null)
    {
      Log.error(TAG, "findAnnotationPageModelByPage illegal state no catalog model");
      return null;
    }
    if (pageId == null)
    {
      Log.error(TAG, "findAnnotationPageModelByPage illegal param " + pageId);
      return null;
    }
    int index = catalog.pageIndexByPageId(pageId);
    if (index < 0)
    {
      Log.error(TAG, "findAnnotationPageModelByPage illegal state page not found " + pageId);
      return null;
    }
    PageModel pageModel = catalog.page(index);
    if (pageModel == null)
    {
      Log.error(TAG, "findAnnotationPageModelByPage illegal page miss " + pageId);
      return null;
    }
    return pageModel;
  }
  /**
   * Never returns null: a missing catalog or URL becomes an empty string.
   */
  public String getAdditionalContentUrl()
  {
    if (catalog == null)
    {
      return "";
    }
    String url = catalog.getAdditionalContentUrl();
    return url == null  ? "" : url;
  }
  public int getAnnotationDrawType()
  {
    return annotationType;
  }
  public String getArticleSummaryUrl()
  {
    if (catalog == null)
    {
      return "";
    }
    return catalog.article_summary_url;
  }
  public String getArticleSummaryUrlJson()
  {
    if (catalog == null)
    {
      return "";
    }
    return catalog.article_summary_json_url;
  }
  /**
   * Returns an empty string without a catalog but null without a TOC. The TOC is looked up by page
   * name or by page number, as config.getTocUsesPageName() decides.
   */
  public String getChapterTitleForPageIndex(int pageIndex)
  {
    if (catalog == null)
    {
      Log.debug(TAG, "getChapterTitleForPageIndex - no cat");
      return "";
    }
    if (tocModel == null)
    {
      Log.debug(TAG, "getChapterTitleForPageIndex - no toc");
      return null;
    }
    String name = config.getTocUsesPageName() ? getPageNameAt(pageIndex) : getPageIdAt(pageIndex);
    return tocModel.getChapterForPageName(name);
  }
  public String getCurrentPageName()
  {
    return getPageNameAt(currentPageIndex);
  }
  /**
   * getPageIdAt returns the catalog's page number string for the index, not the page id.
   */
  public String getCurrentPageNumber()
  {
    return getPageIdAt(currentPageIndex);
  }

  /**
   * Returns the link areas of a page as string maps, or null until that page's map has loaded
   * without error. Map areas that are not LinkArea instances are skipped. LinkArray.create gets
   * the full area count as its size.
   */
  public LinkArray getPageLinks(int pageIndex)
  {
    if (catalog == null)
    {
      return null;
    }
    PageModel page = catalog.page(pageIndex);
    if (page == null)
    {
      return null;
    }
    if (!page.hasMap() || !page.map.isDone() || page.map.hasError())
    {
      return null;
    }
    MapArea[] mas = page.map.mapAreas;
    if (mas==null) {
      return null;
    }
    LinkArray array = LinkArray.create(mas.length);
    for (MapArea mapArea : page.map.mapAreas)
    {
          if (XmlUtil.isInstance(mapArea, LinkArea.class)) {
              LinkArea linkArea = (LinkArea) mapArea;
              array.add(linkArea.toStringMap());
          }
    }
    return array;
  }
  public boolean isAnnotationPlaceNoteActive()
  {
    return drawAnnotationModeActive && annotationType == DrawType.NOTE;
  }
  /**
   * Redo needs an active DRAW mode and a resolvable gesture page; the page's own history then
   * decides.
   */
  public boolean isAnnotationRedoPossible()
  {
    Log.debug(TAG, "isAnnotationRedoPossible");

    if (catalog == null)
    {
      return false;
    }
    if (!drawAnnotationModeActive)
    {
      return false;
    }
    if (annotationType != DrawType.DRAW)
    {
      Log.debug(TAG, "isAnnotationRedoPossible: annotationMode no draw- ignore");
      return false;
    }
    PageModel page = getCurrentAnnotationPage();
    if (page != null)
    {
      return page.isAnnotationRedoPossible();
    }
    return false;
  }
  public boolean isAnnotationSelectModeActive()
  {
    return drawAnnotationModeActive && annotationType == DrawType.MOVE;
  }
  /**
   * Annotation touches need a settled page: no curl in progress, no curl end pending, and the
   * strip within 1 pixel of rest.
   */
  public boolean isAnnotationTouchPossible()
  {
    return !curling
        && !endCurlRequested
        && Math.abs(pageScrollPos) < 1.0;
  }
  public boolean isAnnotationUndoPossible()
  {
    Log.debug(TAG, "isAnnotationUndoPossible");
    if (catalog == null)
    {
      return false;
    }
    if (!drawAnnotationModeActive)
    {
      Log.debug(TAG, "isAnnotationUndoPossible: annotationMode not active - ignore");
      return false;
    }

    if (annotationType != DrawType.DRAW)
    {
      Log.debug(TAG, "isAnnotationUndoPossible: annotationMode no draw- ignore");
      return false;
    }
    PageModel page = getCurrentAnnotationPage();
    if (page != null)
    {
      return page.isAnnotationUndoPossible();
    }
    return false;
  }
  public boolean isCurrentlyStillAnythingLoading()
  {
    return this.currentlyStillLoading;
  }
  /**
   * Starts loading the catalog; renderFrame finishes setup through handleCatalogLoaded once the
   * data arrives. A null URL marks the instance as failed, and once hasError is set later calls do
   * nothing.
   */
  public void loadCatalog(String url)
  {
    if (url == null)
    {
      Log.error(TAG, "loadCatalog failed: no catalog url");
      hasError = true;
      return;
    }
    if (hasError) return;
    catalog = new CatalogModel();
    catalog.load(url);
    doFirstFrameInit = true;
    authenticationFailedDispatched = false;
  }
  /**
   * Switches between portrait (1) and landscape (0). During a curl the switch is stored, and
   * renderFrame applies it after drawing. Otherwise zoom is dropped, the viewport is reset and
   * currentPageIndex is fitted to the new layout before the visible pages are reported. Example:
   * portrait index 3 becomes landscape 4 (pages 3 and 4); landscape index 10 in a 10-page catalog
   * becomes portrait 9.
   */
  public void onLayoutChange(int newLayoutId)
  {
    if (destroyed) return;
    if (hasError) return;
    if (catalog == null) return;

    if (layout == newLayoutId) return;

    // Annotation state is tied to the old page geometry, so it is cleared even when the switch
    // itself is deferred.
    resetPageState();
    if (curling)
    {
      // save for later
      needChangeLayout = true;
      newLayout = newLayoutId;
    }
    else
    {
      if (zoomActive)
      {
        Log.debug(TAG, "onLayoutChange - set zoomTarget = 0 to zoom out");
        zoomTimeTarget = 0;
        zoomActive = false;
      }
      // Strip scroll is reset and the viewport is marked for reset so the next frame lays pages
      // out from scratch.
      pageScrollPos = 0;
      needSetViewport = true;
      needChangeLayout = false;
      if (pageCurl != null)
      {
        pageCurl.currentOrientation = newLayoutId;
      }
      layout = newLayoutId;
      int pageCount = catalog.pageCount();
      int lastPage = pageCount - 1;
      if (layout == LAYOUT_LANDSCAPE)
      {
        // Landscape keeps the right-hand page at an even index, so an odd index moves one forward
        // and is then clamped to pageCount.
        if ((currentPageIndex & 1) != 0)
        {
          currentPageIndex++;
        }
        if (currentPageIndex > lastPage + 1)
        {
          currentPageIndex = lastPage + 1;
        }
        else if (currentPageIndex < 0)
        {
          currentPageIndex = 0;
        }
      }
      else
      {
        if (currentPageIndex > lastPage)
        {
          currentPageIndex = lastPage;
        }
        else if (currentPageIndex < 0)
        {
          currentPageIndex = 0;
        }
      }
      updateVisiblePages();
    }
  }

  /**
   * Starts a pinch. It stores both finger positions with the render offset applied, and, if not
   * yet zoomed, sets panOffset so that the midpoint between the fingers becomes the zoom centre
   * and switches zoom on. While a curl runs or the view is busy it returns early, but the touch
   * and pinch times are still updated so idle and tap timing see the gesture.
   */
  public void onPinchDown(double x1, double y1, double x2, double y2)
  {
    if (destroyed) return;
    if (this.catalog == null) return;

    userInteraction = true;
    x1 += renderTouchOffsetX;
    y1 += renderTouchOffsetY;
    x2 += renderTouchOffsetX;
    y2 += renderTouchOffsetY;

    lastTouchTime = GL.getTime();
    lastPinchTime = GL.getTime();
    // A second finger cancels any pending long press.
    lastTouchDownTimeForLongpress = 0;
    if (curling || isBusy()) {
      return;
    }
    pinching = true;
    pinchDownPos1.set(x1, y1);
    pinchDownPos2.set(x2, y2);
    // These alias the pinch-down vectors until onPinchMove replaces them with new objects, so
    // pinchDownPos1/2 keep the start positions.
    pinchPos1 = pinchDownPos1;
    pinchPos2 = pinchDownPos2;
    pinchMiddle.set((pinchDownPos1.x + pinchDownPos2.x) * 0.5, (pinchDownPos1.y + pinchDownPos2.y) * 0.5);
    // Maps the midpoint from screen to page units (scaled by catalog width ÷ fitted width) and
    // adds half a page in portrait or a full page in landscape, the centre of the spread. Example
    // in portrait with catalog width 2000, fitted width 500, origin x 100 and midpoint x 350: −250
    // × 4 + 250 = −750.
    if (!zoomActive)
    {
      CatalogModel pc = this.catalog;
      double pw = pc._pageWidth;
      double ph = pc._pageHeight;
      if (layout == LAYOUT_PORTRAIT)
      {
        panOffset.x = -(pinchMiddle.x - pageOrigin.x) * pw / pageSize.x + pageSize.x * 0.5;
        panOffset.y = -(pinchMiddle.y - pageOrigin.y) * ph / pageSize.y + pageSize.y * 0.5;
      }
      else
      {
        panOffset.x = -(pinchMiddle.x - pageOrigin.x) * pw / pageSize.x + pageSize.x;
        panOffset.y = -(pinchMiddle.y - pageOrigin.y) * ph / pageSize.y + pageSize.y * 0.5;
      }
      zoomActive = true;
      notifyZoomChanged(true);
    }
  }

    /**
     * Called when user moves one finger during pinch (multi-touch) gesture,
     * meaning there must have been a prior call to onPinchDown().
     * @param p1x x coordinate of first touch point
     * @param p1y y coordinate of first touch point
     * @param p2x x coordinate of second touch point
     * @param p2y y coordinate of second touch point
     */
    public void onPinchMove(final double p1x, final double p1y, final double p2x, final double p2y) {

        if( inputDisabled ) {
            return; 
        }

        if( catalog == null ) {
            return;
        }

        userInteraction = true;

        // apply the render offset
        double mP1x = p1x + renderTouchOffsetX;
        double mP1y = p1y + renderTouchOffsetY;
        double mP2x = p2x + renderTouchOffsetX;
        double mP2y = p2y + renderTouchOffsetY;

        lastTouchTime = GL.getTime();
        lastPinchTime = GL.getTime();

        // During a curl a pinch move is treated as the first finger dragging the curl.
        if( curling ) {
            onTouchMove(mP1x, mP1y);
            return;
        }

        if( isBusy() ) {
            return;
        }

        // A move without a prior pinch down starts the pinch here with the current positions.
        if( !pinching ) {
            onPinchDown(mP1x, mP1y, mP2x, mP2y);
        }

        Vector2D pt1Pos = new Vector2D(mP1x, mP1y);
        Vector2D pt2Pos = new Vector2D(mP2x, mP2y);
        
        if( pinchPos1 == null || pinchPos2 == null ) {
            Log.error("onPinchMove", "impossible - this was initialized in onPinchDown()");
            return;
        }

        // The finger deltas are relative to the previous move, not to pinch down.
        final Vector2D t1Diff = pt1Pos.subtract(pinchPos1);
        final Vector2D t2Diff = pt2Pos.subtract(pinchPos2);
        final double dist = (double) Math.sqrt((double) (pt2Pos.x - pt1Pos.x) * 
                                               (double) (pt2Pos.x - pt1Pos.x) +
                                               (double) (pt2Pos.y - pt1Pos.y) * 
                                               (double) (pt2Pos.y - pt1Pos.y));
        final double oldDist = (double) Math.sqrt((double) (pinchPos2.x - pinchPos1.x) * 
                                                  (double) (pinchPos2.x - pinchPos1.x) + 
                                                  (double) (pinchPos2.y - pinchPos1.y) * 
                                                  (double) (pinchPos2.y - pinchPos1.y));

        // Zoom changes by the relative change in finger distance. Fingers going from 100 to 150
        // pixels apart add 0.5; going from 150 to 100 subtracts about 0.33.
        zoomTime += (dist / oldDist) - 1.0;
        
        // maximum zoom of the configuration
        getConfig();
        // While pinching, zoomTime may dip to −0.1, shrinking the page slightly, but
        // zoomTimeTarget is clamped at 0, so the page springs back once the pinch ends. Both
        // values top out at 2.
        if( zoomTime > 2.0 ) {
            getConfig();
            zoomTime = 2.0;
        }
        if( zoomTime < -0.1 ) {
            zoomTime = -0.1;
        }
        
        zoomTimeTarget = zoomTime;
        
        getConfig();
        if( zoomTimeTarget > 2.0 ) {
            getConfig();
            zoomTimeTarget = 2.0;
        }
        if( zoomTimeTarget < 0 ) {
            zoomTimeTarget = 0;
        }     
        
        // Pans by the average movement of both fingers, converted to pan units with
        // computeZoomScale; the float literal 0.5f is widened to double.
        panOffset.addToXY(computeZoomScale() * (t1Diff.x + t2Diff.x) * 0.5f,
                          computeZoomScale() * (t1Diff.y + t2Diff.y) * 0.5f);
        
        pinchPos1 = pt1Pos;
        pinchPos2 = pt2Pos;
        
        // A hover hit test at the first finger updates link highlight state without triggering a
        // link.
        dispatchTouch(pt1Pos, false, false, true);
    }
    
   
    /**
     * Called when user lifts one finger during pinch gesture, this will only occur
     * after a prior call to onPinchDown().
     */
    public void onPinchUp() {

        if( inputDisabled ) {
            return; 
        }

        if( catalog == null ) {
            return;
        }
        
        userInteraction = false;
        
        lastTouchTime = GL.getTime();
        lastPinchTime = GL.getTime();
        lastTouchDownTimeForLongpress = 0;

        // During a curl, lifting one finger of a pinch ends the curl through onTouchUp.
        if( curling ) {
            onTouchUp(-1, -1);
            return;
        }

        if( isBusy() ) {
            return;
        }

        if( !pinching ) {
            return;
        }

        boolean wasActive = zoomActive;

        // A zoom target below 0.05 counts as none and snaps back to 0; otherwise the current zoom
        // is kept.
        zoomActive = zoomTimeTarget > 0.05;
        if( !zoomActive ) {
            zoomTimeTarget = 0.0;
        }
    
        if( wasActive != zoomActive ) {
            notifyZoomChanged( zoomActive );
        }
    
        pinching = false;
        // The finger still down should not drag the page, so moves are ignored until the next
        // touch down.
        ignoreTouchMoveAfterPinchUp = true;
    }
    
    /**
     * Called when user touches the page, via finger (other ways to call this are
     * using the mouse, a stylus pen, or similar).
     * @param px x coordinate in pixels
     * @param py y coordinate in pixels
     */
    public void onTouchDown(final double px, final double py) {

        if( inputDisabled ) {
            return;
        }
        
        userInteraction = true;
        
        // ignore touch input if busy
        if( isBusy() ) {
            return;
        }
    
        // apply the render offset
        double pX = px + renderTouchOffsetX;
        double pY = py + renderTouchOffsetY;
        
        // during annotation mode
        if( isAnnotationTouchPossible() && drawAnnotationModeActive() &&
            ( isAnnotationPlaceNoteActive() || isAnnotationSelectModeActive() ) ) {
            annotationPoint.set(pX, pY);
            handleAnnotationTouch(annotationPoint, 1);
            return;
        } 

        doubleTapDestinationT.set(0.0, 0.0);

        if( !drawAnnotationModeActive() ) {
            userMovesPage = true;
        }

        // A touch down during a curl that is already ending sets the flags above but is otherwise
        // ignored.
        if( curling && endCurlRequested ) {
            return;
        }

        lastTouchTime = GL.getTime();
        lastTouchDownTimeForLongpress = GL.getTime();

        touchDownPos.set( pX, pY );
        mPointF.set( pX, pY );
        animationTarget.set( 0.0 , 0.0 );
        
        // Fresh histories, so fling and throw only use this gesture's movement.
        touchMoveHistory.reset();
        touchMoveDirectionHistory.reset();

        pageScrollPos = 0.0;
        isTap = true;
        
        if( !drawAnnotationModeActive() ) {
            dragging = true;
        }
        pinching = false;
        ignoreTouchMoveAfterPinchUp = false;
        
        // Hit test for a link under the finger, to highlight it. The result is kept so that the
        // tap zones do not turn the page when a link was touched.
        if( !drawAnnotationModeActive() && !isBusy() ) {
            mapHighlighted = dispatchTouch(mPointF, false, true, false);
        }
        
        // (0, 0) marks that no annotation stroke has started in this gesture; onTouchMove checks
        // for it.
        annotationPoint.set(0, 0);
    }
    
    /**
     * Called when user moves one finger, meaning there must have been a
     * prior call to onTouchDown().
     * @param px x coordinate of the touch point
     * @param py y coordinate of the touch point
     */
    public void onTouchMove(final double px, final double py) {
        if( inputDisabled || catalog == null) {
            return;
        }

        userInteraction = true;

        // apply the render offset
        double pX = px + renderTouchOffsetX;
        double pY = py + renderTouchOffsetY;

        // annotation drawing: start the stroke at the touch down position
        if( isAnnotationTouchPossible() && drawAnnotationModeActive() && !isAnnotationPlaceNoteActive() && !isAnnotationSelectModeActive()) {
            if( annotationPoint.x==0 && annotationPoint.y==0 ) {
                annotationPoint.set(touchDownPos.x, touchDownPos.y);
                handleAnnotationTouch(annotationPoint, 1);
            }
        }     
        if( isAnnotationTouchPossible() && drawAnnotationModeActive() ) {
            annotationPoint.set(pX, pY);
            handleAnnotationTouch(annotationPoint, 2);
            isTap = false;
            pinching = false;
            return;
        }
     
        doubleTapDestinationT.set(0.0, 0.0);
     
        lastTouchTime = GL.getTime();
    
        // ignore touch move directly after pinch up
        if( ignoreTouchMoveAfterPinchUp || isBusy( ) ) {
            Log.debug("Application", "ignore: " + XmlUtil.stringOf(ignoreTouchMoveAfterPinchUp) + " || " + XmlUtil.stringOf(isBusy()));
            return;
        }
     
        userMovesPage = true;
     
        // update touch coordinate history
        onTouchMoveCurXy.set(pX, pY);
        touchMoveHistory.putPoint( new Vector2D(onTouchMoveCurXy.x, onTouchMoveCurXy.y) ); 
        touchMoveDirectionHistory.putPoint(onTouchMoveCurXy.subtract(mPointF));
        
        // Unzoomed with a curl renderer, a curl is attempted once the finger is more than
        // config.getMinStartCurlDistance() from touch down. beginPageCurl decides from the
        // touch-down point whether one starts. Once a curl is running, later moves feed it through
        // the else branch, because canStartCurl is then false.
        if( pageCurl != null && canStartCurl && !zoomActive ) {
            double dx = pX - touchDownPos.x;
            double dy = pY - touchDownPos.y;
            touchMoveDistance = (double) Math.sqrt( (dx*dx) + (dy*dy) );
            if( touchMoveDistance > config.getMinStartCurlDistance() ) {
                lastTouchDownTimeForLongpress = 0;
                curling = beginPageCurl(touchDownPos, 0);
                canStartCurl = !curling;
            }
        } else if (curling && pageCurl != null) {
            pageCurl.update(onTouchMoveCurXy);
        }
     
        // Unzoomed, the strip follows the horizontal drag; any drag past 0.1 pixel cancels long
        // press and reports scroll start (event 1, sent only on a change). Zoomed, the movement
        // pans instead, and a long press survives up to config.getMaxZoomedLongpressDistance().
        if( !zoomActive ) {
            pageScrollPos = pX - touchDownPos.x;
            if( Math.abs(pageScrollPos) > 0.1 ) {
                lastTouchDownTimeForLongpress = 0;
                notifyPageCurlEvent(1);
            }
        
        } else {
            double dx = pX - touchDownPos.x;
            double dy = pY - touchDownPos.y;
            touchMoveDistance = (double) Math.sqrt( (dx*dx) + (dy*dy) );

            if( touchMoveDistance > config.getMaxZoomedLongpressDistance() ) {
                lastTouchDownTimeForLongpress = 0;
            }
                
            panOffset.addTo(new Vector2D( computeZoomScale() * (onTouchMoveCurXy.x - mPointF.x), computeZoomScale() * (onTouchMoveCurXy.y - mPointF.y)));
        }

        // The next move's deltas are measured from this point.
        mPointF.set(onTouchMoveCurXy.x, onTouchMoveCurXy.y);
 
        // A hover hit test keeps link highlights in step with the finger.
        dispatchTouch(mPointF, false, false, true);

        isTap = false;
        pinching = false;
    } 
   
    /**
     * Called when user lifts the finger from the page, ending a touch gesture at the current position.
     * Takes care of certain events depending on how the touch was carried out:
     * <ul>
     * <li> page turning when the touch performed a swipe
     * <li> dispatching a tap on a page element
     * </ul>
     * @param px x coordinate in pixels
     * @param py y coordinate in pixels
     */
    public void onTouchUp(final double px, final double py) {
        if( inputDisabled ) {
            return;
        }
        
        if( catalog == null ) {
            return;
        }
        
        userInteraction = false;
        
        // ignore touch input if busy
        if( isBusy() ) {
            return;
        }
        
        // Note placement and selection finish here with an up event (3).
        if( isAnnotationTouchPossible() && drawAnnotationModeActive() &&
            ( isAnnotationPlaceNoteActive() || isAnnotationSelectModeActive() ) ) {
            annotationPoint.set(px, py);
            handleAnnotationTouch(annotationPoint, 3);
            return;
        }
        
        // apply the render offset
        double pX = px + renderTouchOffsetX;
        double pY = py + renderTouchOffsetY;
        
        doubleTapDestinationT.set(0.0, 0.0);
        
        userMovesPage = false;
        
        lastTouchTime = GL.getTime();
        lastTouchDownTimeForLongpress = 0;
        
        // Lifting during a curl asks the curl renderer to finish, first throwing the curl point
        // along the last movement.
        if( !drawAnnotationModeActive() && curling && pageCurl != null ) {
            endCurlRequested = true;
            applyPageDrag(true, true);
        }

        shouldHandleMap = false;

        // Drag branch: the finger moved after touch down.
        if( !isTap ) {
            if( drawAnnotationModeActive() && isAnnotationTouchPossible() ) {
                annotationPoint.set(pX, pY);
                handleAnnotationTouch(annotationPoint, 3);
                return;
            }

            // Finishing a drag-ish touch movement. This is called when the finger is
            // lifted from the display.
            GL.getTime();

            canStartCurl = true;
            
            // Fling inertia for the zoomed pan, from the moves of the last 250 ticks.
            animationTarget = touchMoveDirectionHistory.getAvgPointTicks(250);
            
            // Without a curl renderer, a drag past a quarter of the render width, capped at 100
            // pixels, turns the page: dragging left goes forward and dragging right goes back.
            // Example: width 320 needs 80 pixels; width 1024 needs 100.
            if( !drawAnnotationModeActive() && pageCurl == null ) {
                double maxDist = pageSize2.x * 0.25;

                if( maxDist > 100.0 ) {
                    maxDist = 100.0;
                }

                if( pageScrollPos < -maxDist ) {
                    turnForward(0);
                } else if( pageScrollPos > maxDist ) {
                    goToPreviousPage(0);
                }
            }
        } else { 
            // Tapping on the screen.
            final int tickCount = GL.getTime();
            final int intervalSinceLastTap = tickCount - lastTapTime;
            
            // No action for this event if recent pinch.
            if( ( tickCount - lastPinchTime ) > 400 ) {
                // Check for some areas to turn the page by a tap. 
                boolean pageTurnedByTap = false;
                // Tap page turning, only with a curl renderer, unzoomed, outside annotation mode
                // and not on a highlighted link. The margin is one eighth of the page rect's
                // larger side. The top and bottom corners on the left side plus a left edge strip
                // go back, and the matching zones on the right go forward. Example: a page rect at
                // (40, 20) sized 400×600 gives margin 75, corner zones 115×95 and edge strips 77.5
                // wide.
                if( !drawAnnotationModeActive() && !mapHighlighted && pageCurl != null && !isZoomed() ) {
                    double margin = Math.max(pageRect.size.x, pageRect.size.y) * 0.125;
                    double endPosX = pageRect.origin.x;
                    double endPosY = pageRect.origin.y;
                    double zoneWidth = endPosX + margin;
                    double halfMargin = margin * 0.5;
                    double zoneHeight = endPosY + margin;

                    Rect2 [] vorwaertsZoneTemp = new Rect2[3];
                    Rect2 [] rueckwaertsZoneTemp = new Rect2[3];
                    
                    vorwaertsZoneTemp[0] = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(zoneWidth, zoneHeight));
                    vorwaertsZoneTemp[1] = new Rect2(new Vector2D(0.0, pageSize2.y - endPosY - margin), new Vector2D(zoneWidth, zoneHeight));

                    rueckwaertsZoneTemp[0] = new Rect2(new Vector2D(pageSize2.x - endPosX - margin, 0.0), new Vector2D(zoneWidth, zoneHeight));
                    rueckwaertsZoneTemp[1] = new Rect2(new Vector2D(pageSize2.x - endPosX - margin, pageSize2.y - endPosY - margin), new Vector2D(zoneWidth, zoneHeight));

                    // With the page scroller disabled, the edge strips shrink to empty rectangles
                    // and only the corners turn pages.
                    if( isPageScrollerDisabled() ) {
                        vorwaertsZoneTemp[2] = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
                        rueckwaertsZoneTemp[2] = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
                    } else {
                        double middleZoneWidth = endPosX + halfMargin;
                        double cornerZonesHeight = 2.0 * zoneHeight;
                        vorwaertsZoneTemp[2] = new Rect2(new Vector2D(0.0, zoneHeight), new Vector2D(middleZoneWidth, pageSize2.y - cornerZonesHeight));
                        rueckwaertsZoneTemp[2] = new Rect2(new Vector2D(pageSize2.x - endPosX - halfMargin, zoneHeight), new Vector2D(middleZoneWidth, pageSize2.y - cornerZonesHeight));
                    }

                    // 2: lower half, 1: upper half
                    final int vloc = mPointF.y > pageSize2.y * 0.5 ? 2 : 1;

                    // see if either one contains the point
                    if( vorwaertsZoneTemp[0].contains(mPointF) ) {
                        goToPreviousPage(vloc);
                        shouldHandleMap = false;
                        handleMap = false;
                        pageTurnedByTap = true;
                    } 
                    if( rueckwaertsZoneTemp[0].contains(mPointF) ) {
                        turnForward(vloc);
                        handleMap = false;
                        shouldHandleMap = false;
                        pageTurnedByTap = true;
                    }
                    if( vorwaertsZoneTemp[1].contains(mPointF) ) {
                        goToPreviousPage(vloc);
                        shouldHandleMap = false;
                        handleMap = false;
                        pageTurnedByTap = true;
                    } 
                    if( rueckwaertsZoneTemp[1].contains(mPointF) ) {
                        turnForward(vloc);
                        handleMap = false;
                        shouldHandleMap = false;
                        pageTurnedByTap = true;
                    }
                    if( vorwaertsZoneTemp[2].contains(mPointF) ) {
                        goToPreviousPage(vloc);
                        shouldHandleMap = false;
                        handleMap = false;
                        pageTurnedByTap = true;
                    } 
                    if( rueckwaertsZoneTemp[2].contains(mPointF) ) {
                        turnForward(vloc);
                        handleMap = false;
                        shouldHandleMap = false;
                        pageTurnedByTap = true;
                    }
                }
                if( !pageTurnedByTap ) {
                    // A second tap within 300 ticks toggles zoom. Zooming in sets a pan target
                    // that centres the tapped point, using the same formula as onPinchDown, and
                    // targets zoomTime 1; zooming out targets 0.
                    if( ( intervalSinceLastTap < 300 ) ) {
                        // double tap toggles the zoom
                        shouldHandleMap = false;
                        handleMap = false;
                        if( !zoomActive ) {
                            double pageWidth = catalog._pageWidth;
                            double pageHeight = catalog._pageHeight;

                            if( layout == 1 ) {
                                doubleTapDestinationT.x = -( mPointF.x - pageOrigin.x) * pageWidth  / pageSize.x + pageSize.x * 0.5;
                                doubleTapDestinationT.y = -( mPointF.y - pageOrigin.y) * pageHeight / pageSize.y + pageSize.y * 0.5;
                            } else {
                                doubleTapDestinationT.x = -( mPointF.x - pageOrigin.x) * pageWidth  / pageSize.x + pageSize.x;
                                doubleTapDestinationT.y = -( mPointF.y - pageOrigin.y) * pageHeight / pageSize.y + pageSize.y * 0.5;
                            }
                            
                            // double tap zoom of the configuration
                            getConfig();
                            zoomTimeTarget = 1.0;
                        } else {
                            zoomTimeTarget = 0.0;
                        }
                        zoomActive = !zoomActive;
                        notifyZoomChanged( zoomActive );
                    } else {
                        if( drawAnnotationModeActive() && isAnnotationTouchPossible()) {
                            annotationPoint.set(pX, pY);
                            handleAnnotationTouch(annotationPoint, 3);
                        } 
                        if( !drawAnnotationModeActive() ) {
                            
                            if( !isLongPressDelivered ) {
                                shouldHandleMap = true;
                            }
                            isLongPressDelivered = false;
                            
                            if( pX >= 0 && pY >= 0 ) {
                                onTouchUpTouchPt.set(pX, pY);
                                for( final PageRenderer v: pageRenderers ) {
                                    if( v==null ) {
                                        continue;
                                    }
                                    if( v.displayRect==null ) {
                                        continue;
                                    } 
                                    
                                    if( v.displayRect.contains( onTouchUpTouchPt ) ) {
                                        final Vector2D ptRel = onTouchUpTouchPt.subtract(v.displayRect.getTopLeft());
                                        v.onTap( ptRel.x, ptRel.y );
                                    }
                                }
                            }
                        }
                    }
                }
                // Only taps not blocked by a recent pinch count for double-tap timing.
                lastTapTime = tickCount;
            }
        }
        
        // A closing hover test clears touchActive on the link areas of the visible pages, and
        // their visibility too when links are shown only on tap.
        if( !drawAnnotationModeActive() ) {
            dispatchTouch(mPointF, false, true, true);
        }
        
        dragging = false;
        pinching   = false;
    }

    public void pause() {
        Log.info( "Application", "pause");
        OffscreenRenderer.getInstance();
    }
    
    /**
     * Redoes the last stroke done while in annotation mode. 
     */
    public void redoLastAnnotationStroke() {
        Log.debug("Application", "redoLastAnnotationStroke");
        if( catalog == null ) {
            return;
        }
        if( !drawAnnotationModeActive ) {
            Log.debug("Application", "redoLastAnnotationStroke: annotationMode not active - ignore invalid call");
            return;
        }
        if( annotationType != DrawType.DRAW ) {
            Log.info("Application", "redoLastAnnotationStroke: annotationMode no draw- ignore");
            return;
        }
        PageModel currentPage = getCurrentAnnotationPage();
        if( currentPage != null ) {
            currentPage.redoLastAnnotationStroke();
        }
    }
    
    public boolean removeListener(final XCoreListener listener) {
        return listeners.remove(listener);
    }

	/**
	 * Draws one frame and drives everything time-based: model loading, first-frame setup, fly-in,
	 * idle timeouts, long press, delayed link handling, auto curl, deferred page changes, pan
	 * inertia, strip decay, zoom easing, pan clamping, renderer layout and drawing. swX/swY is the
	 * viewport size; renderOrigin and renderSize describe the area the catalog occupies. It
	 * returns false when destroyed, failed, without a catalog or given a non-positive size. While
	 * first-frame setup is pending it returns true right after clearing the screen.
	 */
	public boolean renderFrame(GL gl, int swX, int swY, int renderOriginX, int renderOriginY, int renderSizeX, int renderSizeY) {
		DebugLog.refreshLogGate();
		if (destroyed) {
			reportFatalError("renderFrame.destroyed");
			return false;
		}
		if (!hasError && catalog != null) {

			// Shaders are compiled on the first frame that has a catalog; a failure is permanent.
			if (glShader != null && !glShader.initialized) {
				if (!glShader.initialize(gl)) {
					Log.error("Application", "fatal error initializing shaders");
					hasError = true;
					return false;
				}
			}
			if (swX <= 0 || swY <= 0 || renderSizeX <= 0 || renderSizeY <= 0) {
				reportFatalError("renderFrame.illegal render size");
				return false;
			}
			OffscreenRenderer.getInstance().updateFrameBuffer(gl, glShader);

			// Touches arrive in viewport coordinates, so the render origin is subtracted from
			// every later input event.
			renderTouchOffsetX = -renderOriginX;
			renderTouchOffsetY = -renderOriginY;
			renderTouchScaleX = renderSizeX / (double) swX;
			renderTouchScaleY = renderSizeY / (double) swY;

			glContext = gl;
			Vector2D.resetInstanceCount();

			int tOriginal = GL.getTime();

			gl.allowNewGPUUpload();


			glShader.setRenderSize(swX, swY, renderOriginX, renderOriginY, renderSizeX, renderSizeY);
			pageSize2.set(renderSizeX, renderSizeY);

			// Model loading is paused for 20 frames after each setPage, see modelLoading.
			if (modelLoading == 0) {
				if (imageCache != null) {
					imageCache.resetCurrentlyNeededMarker();
				}
			}

			boolean isLoading = true;
			if (modelLoading >= 20) {
				isLoading = handleModels();
			} else {
				modelLoading++;
			}

			// A change in viewport size triggers glViewport on this frame.
			if (currentViewportWidth != swX || currentViewportHeight != swY) {
				needSetViewport = true;
				currentViewportWidth = swX;
				currentViewportHeight = swY;
			}

			if (needSetViewport) {
				gl.glViewport(0, 0, swX, swY);
				needSetViewport = false;
			}


			gl.checkGLErrorDebugOnly("Application.renderframe.start");


			//start rendering:
			gl.checkGLErrorDebugOnly("Application.renderFrame.startdraw");
			config.updateCurrentBackgroundColor();
			gl.glClearColor(config.getDestinationBackgroundColorR(), config.getDestinationBackgroundColorG(), config.getDestinationBackgroundColorB(), config.getDestinationBackgroundColorA());

			gl.glClearDepthf(1.0);
			int clearStart = GL.getTime();
			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

			int clearTime = GL.getTime() - clearStart;

			gl.glLoadIdentity();

			//first frame handling:
			if (doFirstFrameInit) {
				handleCatalogLoaded();
				return true;
			}


			//fly-in:
			double cancelFrameDrawingForFlyin = 0;
			// Fly-in counts frames: with a fly-in time of 10, renderSizeFrame runs 0 to 11 and
			// flyInDone becomes true on the twelfth frame after setup. A fly-in time of 0 or less
			// skips it.
			if (config.getFlyInTime() > 0) {
				if (renderSizeFrame > config.getFlyInTime()) {

					flyInDone = true;
				} else {
					double v = Math.cos(((double) renderSizeFrame / config.getFlyInTime()) * 3.14159265359d);
					double s = renderSizeFrame / (double) config.getFlyInTime();
					cancelFrameDrawingForFlyin = v;
					if (lastRenderSize.x < 1.0) {
						s *= lastRenderSize.y;
					}
					renderSizeFrame++;
					if (renderSizeFrame >= config.getFlyInTime()) {
						lastRenderSize.x = renderSizeX;
						lastRenderSize.y = renderSizeY;
					}
					flyInDone = false;
				}
			} else {
				flyInDone = true;
			}
			// The curl renderer follows config.pageCurlingEnabled every frame: it is created with
			// the current layout and image cache when enabled, and shut down when disabled.
			if (pageCurl == null && config.pageCurlingEnabled) {
				pageCurl = new PageCurlRenderer(layout, config, imageCache);
			} else if (pageCurl != null && !config.pageCurlingEnabled) {
				pageCurl.shutdown(gl, false);
				pageCurl = null;
			}
			// While no auto curl runs, more than 2000 ticks without touch input relax the view. A
			// small zoom under 0.3 eases back to 0, a near-zero zoom switches off with a
			// notification, and a curl still held is ended without a throw. lastTouchTime is then
			// reset, so the check repeats every 2000 ticks. During an auto curl the timer is only
			// kept fresh.
			if (pageCurl != null) {
				int now = GL.getTime();
				double touchTimeDiff = now - lastTouchTime;
				if (!handleTouchIdleCheck()) {
					//no touches for more than 2 seconds:
					if (touchTimeDiff > 2000) {
						if (zoomActive && zoomTime < 0.3 && (zoomTime > 0.001 || zoomTime < -0.001)) {
							Log.debug("Application", "set a zoom to 0 because zoom: " + XmlUtil.stringOf(zoomActive) + " and zoomTime: " + ValueConverter.format(zoomTime));
							zoomTimeTarget = 0;
							pinching = false;
						}
						else if (zoomActive && (zoomTime < 0.01 && zoomTime > -0.01)) {
							Log.debug("Application", "set b zoom to 0 because zoom: " + XmlUtil.stringOf(zoomActive) + " and zoomTime: " + ValueConverter.format(zoomTime));
							zoomActive = false;
							zoomTime = zoomTimeTarget = 0;
							notifyZoomChanged(false);
						}
						if (curling) {
							Log.debug("Application", "PageCurl will end - last touch is > 2 sek away");
							endCurlRequested = true;
							applyPageDrag(false, true);
						}
						lastTouchTime = now;

					}
					// Once no curl is running, a pending curl end no longer blocks touches.
					if(!curling) {
						endCurlRequested = false;
					}
				} else {
					lastTouchTime = now;
				}
			}


			//handle longpress:
			if (lastTouchDownTimeForLongpress > 0) {
				if (!curling) {
					if (GL.getTime() - lastTouchDownTimeForLongpress > 500) {
						isLongPress = true;
						lastTouchDownTimeForLongpress = 0;
					}
				}
			}


			// A single tap reaches its link only after more than 320 ticks without another tap, so
			// a double tap never also fires a link; a long press is delivered at once. isLongPress
			// becomes the link's onPress flag: a tap runs the release actions, while a long press
			// only triggers add2cart links.
			if (shouldHandleMap || isLongPress) {
				if (GL.getTime() - lastTapTime > 320) {
					handleMap = true;
				}
				if (handleMap || isLongPress) {
					dispatchTouch(touchDownPos, isLongPress, false, false);
					isLongPress = false;
					handleMap = false;
					shouldHandleMap = false;
				}
			}
			// One clock step per frame drives the auto curl.
			int currentTime = GL.getTime();
			lastFrameTimeTicks = currentTime - currentFrameStartTimeTicks;
			currentFrameStartTimeTicks = currentTime;
			advanceAnimations(lastFrameTimeTicks);



			//2. first answer all outstanding events (touch down etc)


			//set current page
			if (setPageAfterZoomOut) {

				if (flyInDone) {
					setPage(setPageAfterZoomOutPageNr, setPageAfterZoomOutForceScroll);
				}
			}


			// Fling inertia pans only while zoomed, but decays either way: 10 becomes 9, then 8.1
			// and so on, until below 0.001.
			if (animationTarget.x != 0) {
				if (zoomActive) {
					panOffset.x += animationTarget.x;
				}
				animationTarget.x *= 0.9;
				if (Math.abs(animationTarget.x) < 0.001) {
					animationTarget.x = 0;
				}
			}
			if (animationTarget.y != 0) {
				if (zoomActive) {
					panOffset.y += animationTarget.y;
				}
				animationTarget.y *= 0.9;
				if (Math.abs(animationTarget.y) < 0.001) {
					animationTarget.y = 0;
				}
			}

			if (pageScrollPos == Double.NaN) {  //NaN schutz
				pageScrollPos = 0;
			}
			// With a curl renderer the strip never slides; page turns are drawn by the curl
			// instead.
			if (pageCurl != null) {
				pageScrollPos = 0;
			}
			if (pageScrollPos > (pageSize2.x)) {
				pageScrollPos = (pageSize2.x);
			}
			if (pageScrollPos < -(pageSize2.x)) {
				pageScrollPos = -(pageSize2.x);
			}
			// Outside a drag the strip offset shrinks by 20% per frame; the assignment inside the
			// condition performs the decay. Once under 1 pixel it snaps to 0 and scroll end (event
			// 2) is reported. Example: 100 becomes 80, then 64, and falls below 1 after 21 frames.
			if (!dragging) {
				if (Math.abs(pageScrollPos *= 0.8) > 0 && Math.abs(pageScrollPos) < 1) {
					pageScrollPos = 0;
					notifyPageCurlEvent(2);
				}
			}


			//calculate size and origin:
			catalog.page(currentPageIndex);
			double pdwd = catalog._pageWidth;
			double pdhd = catalog._pageHeight;

			//layout single
			if (layout == 1) {

				double scale = Math.min(renderSizeX / pdwd, renderSizeY / pdhd);

				if (scale > 1) {
					zoomTimeTarget = 0;
					zoomActive = false;
					zoomTime = 0;
				}

				pageSize.x = pdwd * scale;
				pageSize.y = scale * pdhd;
				pageOrigin.set((renderSizeX - pageSize.x) * 0.5, (renderSizeY - pageSize.y) * 0.5);
			} else {

				// Landscape gives each page half the width. Example: a 1024×768 area with a
				// 600×800 page gives min(0.853, 0.96) = 0.853, pages of 512×682.7 and a spread
				// origin of (0, 42.7).
				double scale = Math.min(renderSizeX / 2d / pdwd, renderSizeY / pdhd);
				if (scale > 1) {
					zoomTimeTarget = 0;
					zoomActive = false;
					zoomTime = 0;
				}
				pageSize.x = pdwd * scale;
				pageSize.y = scale * pdhd;
				pageOrigin.set((renderSizeX - pageSize.x * 2) * 0.5, (renderSizeY - pageSize.y) * 0.5);
			}





			//----ZOOM-------------------------------------------------------------------------------------------------
			boolean isZoomingMoving = zoomTime < -0.001 || zoomTime > 0.001;
			if (pinching == false) {
				if (zoomTime != zoomTimeTarget) {
					zoomTime += (zoomTimeTarget - zoomTime) * 0.2;
					if (Math.abs(zoomTime - zoomTimeTarget) < 0.001) {
						zoomTime = zoomTimeTarget;
					}
				}
			}


			//----PAN---------------------------------------------------------------------------------------------

			if (panOffset.x == Double.NaN || !ValueConverter.isValidNumber(panOffset.x)) {
				panOffset.x = 0;
				panOffset.y = 0;
			}

			// zoomActive is recomputed from zoomTime here, so setting zoomTimeTarget to 0 leaves
			// zoomActive true until easing brings zoomTime within 0.001.
			if (zoomTime > 0.001 || zoomTime < -0.001) {
				zoomActive = true;
			} else {
				zoomActive = false;
			}

			// A pending double-tap target overrides the pan each frame until a new touch clears
			// it.
			if (doubleTapDestinationT.x != 0 && doubleTapDestinationT.y != 0) {
				double px = panOffset.x;
				double py = panOffset.y;
				panOffset.x = px + (doubleTapDestinationT.x - px);
				panOffset.y = py + (doubleTapDestinationT.y - py);
			}

			// Portrait pan clamp. The zoomed width is the fitted width plus zoomTime times its gap
			// to the catalog width, and minPanX is how much narrower the render area is. The
			// bounds are divided by zoomTime because the screen shift is zoomTime × (panOffset −
			// origin). Example: width 320, fitted 300, catalog 900, origin 10, zoomTime 0.5 gives
			// zoomed width 600, minPanX −280 and a pan range of −570 to −10.
			if (zoomActive == true && zoomTime != 0) {

				double pdwd1 = catalog._pageWidth;
				double pdhd1 = catalog._pageHeight;

				if (layout == 1) {
					double minPanX = pageSize2.x - (pageSize.x + Math.max(0, pdwd - pageSize.x) * zoomTime);
					double actualCenterPanX = ((minPanX / 2) - pageOrigin.x) / zoomTime + pageOrigin.x;
					double actualMaxPanX = (-pageOrigin.x) / zoomTime + pageOrigin.x;
					double actualMinPanX = (minPanX - pageOrigin.x) / zoomTime + pageOrigin.x;
					// While the zoomed page is still narrower than the area, the pan is pinned to
					// the centred value.
					if (minPanX / 2 > 0) {
						actualMaxPanX = actualMinPanX = actualCenterPanX;
					}
					if (panOffset.x < actualMinPanX) {
						panOffset.x = actualMinPanX;
					}
					if (panOffset.x > actualMaxPanX) {
						panOffset.x = actualMaxPanX;
					}

					double minPanY = pageSize2.y - (pageSize.y + Math.max(0, pdhd - pageSize.y) * zoomTime);
					double actualCenterPanY = ((minPanY / 2) - pageOrigin.y) / zoomTime + pageOrigin.y;
					double actualMaxPanY = (-pageOrigin.y) / zoomTime + pageOrigin.y;
					double actualMinPanY = (minPanY - pageOrigin.y) / zoomTime + pageOrigin.y;
					if (minPanY / 2 > 0) {
						actualMaxPanY = actualMinPanY = actualCenterPanY;
					}
					if (panOffset.y < actualMinPanY) {
						panOffset.y = actualMinPanY;
					}
					if (panOffset.y > actualMaxPanY) {
						panOffset.y = actualMaxPanY;
					}
				} else {
					//layout double

					double minPanY = pageSize2.y - (pageSize.y + Math.max(0, pdhd - pageSize.y) * zoomTime);
					double actualCenterPanY = ((minPanY / 2) - pageOrigin.y) / zoomTime + pageOrigin.y;
					double actualMaxPanY = (-pageOrigin.y) / zoomTime + pageOrigin.y;
					double actualMinPanY = (minPanY - pageOrigin.y) / zoomTime + pageOrigin.y;
					if (minPanY / 2 > 0) {
						actualMaxPanY = actualMinPanY = actualCenterPanY;
					}
					if (panOffset.y < actualMinPanY) {
						panOffset.y = actualMinPanY;
					}
					if (panOffset.y > actualMaxPanY) {
						panOffset.y = actualMaxPanY;
					}

					// scaledPageWidth is one zoomed page, and the middle case bounds a full zoomed
					// spread. At index 0 only the right page exists and at index pageCount only
					// the left page, so their bounds shift by up to half a zoomed page, reaching
					// it at zoomTime 0.5 through min(1, 2 × zoomTime), which pulls the lone page
					// toward the centre.
					double scaledPageWidth = pageSize.x + Math.max(0, pdwd - pageSize.x) * zoomTime;

					if (currentPageIndex == 0) {
						double minPanX = pageSize2.x - scaledPageWidth * 2;

						//links heranziehen: (left margin elastisch):
						double centerPanX = minPanX / 2 - scaledPageWidth / 2 * Math.min(1, zoomTime * 2);
						double actualCenterPanX = (centerPanX - pageOrigin.x) / zoomTime + pageOrigin.x;
						double actualMaxPanX = (-scaledPageWidth - pageOrigin.x) / zoomTime + pageOrigin.x;
						double actualMinPanX = (minPanX - pageOrigin.x) / zoomTime + pageOrigin.x;
						if ((pageSize2.x - scaledPageWidth) / 2 > 0) {
							actualMaxPanX = actualMinPanX = actualCenterPanX;
						}
						if (panOffset.x < actualMinPanX) {
							panOffset.x = actualMinPanX;
						}
						if (panOffset.x > actualMaxPanX) {
							panOffset.x = actualMaxPanX;
						}
					} else if (currentPageIndex == catalog.pageCount()) {
						double minPanX = pageSize2.x - scaledPageWidth;
						double centerPanX = (pageSize2.x - scaledPageWidth * 2) / 2 + scaledPageWidth / 2 * Math.min(1, zoomTime * 2);
						double actualCenterPanX = (centerPanX - pageOrigin.x) / zoomTime + pageOrigin.x;
						double actualMaxPanX = (0 - pageOrigin.x) / zoomTime + pageOrigin.x;
						double actualMinPanX = (minPanX - pageOrigin.x) / zoomTime + pageOrigin.x;
						if (minPanX / 2 > 0) {
							actualMaxPanX = actualMinPanX = actualCenterPanX;
						}
						if (panOffset.x < actualMinPanX) {
							panOffset.x = actualMinPanX;
						}
						if (panOffset.x > actualMaxPanX) {
							panOffset.x = actualMaxPanX;
						}
					} else {
						double minPanX = pageSize2.x - scaledPageWidth * 2;
						double actualCenterPanX = ((minPanX / 2) - pageOrigin.x) / zoomTime + pageOrigin.x;
						double actualMaxPanX = (0 - pageOrigin.x) / zoomTime + pageOrigin.x;
						double actualMinPanX = (minPanX - pageOrigin.x) / zoomTime + pageOrigin.x;
						if (minPanX / 2 > 0) {
							actualMaxPanX = actualMinPanX = actualCenterPanX;
						}
						if (panOffset.x < actualMinPanX) {
							panOffset.x = actualMinPanX;
						}
						if (panOffset.x > actualMaxPanX) {
							panOffset.x = actualMaxPanX;
						}
					}

				}
			}




			// pageRect follows pageOrigin and pageSize before the strip offset is applied.
			pageRect.origin = pageOrigin;
			pageRect.size = pageSize;
			// The strip offset moves the page rect unless a curl renderer exists and no forced
			// scroll is running.
			if (!(pageCurl != null && forcePageScroll == false)) {
				pageRect.offset(pageScrollPos, 0);
			} else {
				if (pageCurl != null) {
					pageCurl.range = pageSize.x * 2;
				}
			}
			// A forced scroll ends once the strip is back at rest.
			forcePageScroll = forcePageScroll && pageScrollPos != 0;

			// regenerateDL is true only while zoom is at rest, and is passed to every
			// setDisplayRect below.
			boolean regenerateDL = zoomTime == zoomTimeTarget;

			// Portrait slots: 0 is the previous page one render width to the left, 1 is the
			// current page (with the zoomed rect while zoom is non-zero), and 2 is the next page
			// one width to the right.
			if(layout == 1) {
				pageRect.setToOffset(layoutDisplayRect0, -renderSizeX, 0);
				pageRenderers[0].setDisplayRect(layoutDisplayRect0, regenerateDL);

				if (isZoomingMoving) {
					layoutDisplayRect1.copyFrom(pageRect);
					layoutDisplayRect1.offset(zoomTime * (panOffset.x - pageRect.origin.x), zoomTime * (panOffset.y - pageRect.origin.y));
					layoutDisplayRect1.enlarge(zoomTime * Math.max(0, pdwd - pageRect.size.x), zoomTime * Math.max(0, pdhd - pageRect.size.y));
					pageRenderers[1].setDisplayRect(layoutDisplayRect1, regenerateDL);
				} else {
					pageRenderers[1].setDisplayRect(pageRect, regenerateDL);
				}

				layoutDisplayRect2.copyFrom(pageRect);
				layoutDisplayRect2.offset(renderSizeX, 0);
				pageRenderers[2].setDisplayRect(layoutDisplayRect2, regenerateDL);

				// With a curl renderer, slot 1 shows the page pageDist ahead during a forward curl
				// (mode 0). Slot 0 is moved directly left of slot 1, and these two rects become
				// the curl's left and right rects. Slots 0 and 2 keep the pages they already had.
				if(pageCurl != null) {
					if (curling && (pageCurl.mode == 0)) {
						pageRenderers[1].setPage(catalog.page(currentPageIndex + pageCurl.pageDist), 1);
					} else {
						pageRenderers[1].setPage(catalog.page(currentPageIndex), 1);
					}

					layoutDisplayRect0.copyFrom(pageRenderers[1].displayRect);
					layoutDisplayRect0.offset(-layoutDisplayRect0.size.x, 0);
					pageRenderers[0].setDisplayRect(layoutDisplayRect0, regenerateDL);

					pageCurl.leftRect = pageRenderers[0].displayRect;
					pageCurl.rightRect = pageRenderers[1].displayRect;
				} else {
					pageRenderers[0].setPage(catalog.page(currentPageIndex - 1), 0);
					pageRenderers[1].setPage(catalog.page(currentPageIndex), 1);
					pageRenderers[2].setPage(catalog.page(currentPageIndex + 1), 1);
				}
			} else if (layout == 0) {
				//layout double

				if (isZoomingMoving) {
					// While zoomed, the left page rect follows the pan as in portrait. The right
					// rect adds zoomTime × (catalog width − fitted width) to its shift, so it
					// starts one pixel before the left page's zoomed right edge.
					layoutDisplayRect2.copyFrom(pageRect);
					layoutDisplayRect2.offset(zoomTime * (panOffset.x - pageRect.origin.x), zoomTime * (panOffset.y - pageRect.origin.y));
					layoutDisplayRect2.enlarge(zoomTime * Math.max(0, pdwd - pageRect.size.x), zoomTime * Math.max(0, pdhd - pageRect.size.y));
					pageRenderers[2].setDisplayRect(layoutDisplayRect2, regenerateDL);

					layoutDisplayRect0.copyFrom(pageRect);
					layoutDisplayRect0.offset((pageSize.x - 1), 0);
					layoutDisplayRect0.offset(zoomTime * (panOffset.x - pageRect.origin.x + pdwd - pageSize.x), zoomTime * (panOffset.y - pageRect.origin.y));
					layoutDisplayRect0.enlarge(zoomTime * Math.max(0, pdwd - pageRect.size.x), zoomTime * Math.max(0, pdhd - pageRect.size.y));
					pageRenderers[3].setDisplayRect(layoutDisplayRect0, regenerateDL);

				} else {
					pageRenderers[2].setDisplayRect(pageRect, regenerateDL);

					layoutDisplayRect0.copyFrom(pageRect);
					layoutDisplayRect0.offset((pageSize.x - 1), 0);
					pageRenderers[3].setDisplayRect(layoutDisplayRect0, regenerateDL);
				}

				layoutDisplayRect1.copyFrom(pageRect);
				layoutDisplayRect1.offset(renderSizeX, 0);
				pageRenderers[4].setPage(catalog.page(currentPageIndex + 1), 1);
				pageRenderers[4].setDisplayRect(layoutDisplayRect1, regenerateDL);

				layoutDisplayRect2.copyFrom(pageRect);
				layoutDisplayRect2.offset((pageSize.x + renderSizeX) - 1, 0);
				pageRenderers[5].setPage(catalog.page(currentPageIndex + 2), 1);
				pageRenderers[5].setDisplayRect(layoutDisplayRect2, regenerateDL);

				// During a curl all six fading overlays are reset. Slot 3 shows the page pageDist
				// ahead in forward mode 2, and slot 2 shows the left page of the target spread in
				// backward mode 3; otherwise they keep the current spread.
				if(pageCurl != null) {
					pageCurl.leftRect = pageRenderers[2].displayRect;
					pageCurl.rightRect = pageRenderers[3].displayRect;
					if(curling) {
						pageRenderers[0].resetFadingOverlayAlpha();
						pageRenderers[1].resetFadingOverlayAlpha();
						pageRenderers[2].resetFadingOverlayAlpha();
						pageRenderers[3].resetFadingOverlayAlpha();
						pageRenderers[4].resetFadingOverlayAlpha();
						pageRenderers[5].resetFadingOverlayAlpha();
						if(pageCurl.mode == 2) {
							pageRenderers[3].setPage(catalog.page(currentPageIndex + pageCurl.pageDist), 1);
						} else {
							pageRenderers[3].setPage(catalog.page(currentPageIndex), 1);
						}
						if(pageCurl.mode == 3) {
							pageRenderers[2].setPage(catalog.page(currentPageIndex + pageCurl.pageDist - 1), 0);
						} else {
							pageRenderers[2].setPage(catalog.page(currentPageIndex - 1), 0);
						}
					}
				}

				layoutDisplayRect0.copyFrom(pageRect);
				layoutDisplayRect0.offset(-renderSizeX, 0);
				pageRenderers[0].setPage(catalog.page(currentPageIndex - 3), 0);
				pageRenderers[0].setDisplayRect(layoutDisplayRect0, regenerateDL);

				layoutDisplayRect1.copyFrom(pageRect);
				layoutDisplayRect1.offset(-renderSizeX + (pageSize.x) - 1, 0);
				pageRenderers[1].setPage(catalog.page(currentPageIndex - 2), 0);
				pageRenderers[1].setDisplayRect(layoutDisplayRect1, regenerateDL);

				// Without a running curl, the current spread is assigned here, after the curl
				// branch.
				if (pageCurl == null || !curling) {
					pageRenderers[2].setPage(catalog.page(currentPageIndex - 1), 0);
					pageRenderers[3].setPage(catalog.page(currentPageIndex), 1);
				}
			}

			gl.checkGLErrorDebugOnly("application.renderframe.start draw");

			// Neighbour slots are drawn only while the strip is dragged toward them: a positive
			// scroll shows the previous page or spread, a negative scroll the next one.
			if (layout == 1) {
				if(pageScrollPos>0) {
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[0], pageRenderers[0].displayRect,false);
				}
				renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[1], pageRenderers[1].displayRect,false);
				if(pageScrollPos<0) {
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[2], pageRenderers[2].displayRect,false);
				}
			} else if (layout == 0) {
				if(pageScrollPos>0) {
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[0], pageRenderers[0].displayRect,false);
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[1], pageRenderers[1].displayRect,false);
				}
				renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[2], pageRenderers[2].displayRect,false);
				renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[3], pageRenderers[3].displayRect,false);
				if(pageScrollPos<0) {
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[4], pageRenderers[4].displayRect,false);
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, false, pageRenderers[5], pageRenderers[5].displayRect,false);
				}
			}
			gl.checkGLErrorDebugOnly("application.renderframe.render done");
			//Annotations: --------------------------------
			if(getConfig().showAnnotations && flyInDone) {

				if (layout == 1) {
					if (pageScrollPos == 0) {
						renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[1], pageRenderers[1].displayRect, false);
					}
				} else if (layout == 0) {

					if (pageScrollPos > 0) {
						renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[0], pageRenderers[0].displayRect, true);
						renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[1], pageRenderers[1].displayRect, true);
					}
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[2], pageRenderers[2].displayRect, true);
					renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[3], pageRenderers[3].displayRect, true);
					if (pageScrollPos < 0) {
						renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[4], pageRenderers[4].displayRect, true);
						renderPage(gl, glShader, swX, swY, renderOriginX, renderOriginY, false, true, pageRenderers[5], pageRenderers[5].displayRect, true);
					}
				}
			}
			//end Annotations: --------------------------------

			//Render PageCurl animation time:
			if(curling) {
				if(pageCurl != null) {
					pageCurl.render(gl, glShader, lastFrameTimeTicks);
					if(pageCurl.isCurlFinished()) {
						curling = false;
						autoCurlTouchCoordsCount = -2;
						if(pageCurl.wasPageTurned) {
							setPage(currentPageIndex + pageCurl.pageDist, 0);
						}
					} else {
						lastPinchTime = GL.getTime();
					}
				}
			}

			// A layout change stored during a curl is retried after drawing; onLayoutChange stores
			// it again while the curl still runs.
			if(needChangeLayout) {
				//apply a pending layout change after the page rendering:
				onLayoutChange(newLayout);
			}

			// Combines the image cache's loading status around the current pages with the result
			// of handleModels.
			currentlyStillLoading = imageCache.removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(gl, currentPageIndex - 1, currentPageIndex) || isLoading;

			// Prefetches neighbouring pages and counts the frames in which everything visible is
			// fully loaded.
			renderFrame2(gl, glShader);

			// Clearing time is excluded, so only the frame's own work is measured against 100
			// ticks.
			int frameDuration = GL.getTime() - tOriginal - clearTime;
			if (frameDuration > 100) {
				Log.debug("Application", "RenderFrameTime end STALL-----------------------: " + frameDuration + " ms");
			}

			return true;
		} else {

			if (hasError) {
				reportFatalError("renderFrame.hasError");
			} else if (catalog == null) {
				reportFatalError("renderFrame.noCatalog");
			}
		}

		return false;
	}

    /**
     * Speichern einer Annotation.
     * Sofern die Annotation auf die folgende/vorhergehende Seite verschoben wurde, muss die Annotation
     * auf der entsprechen Seite angelegt werden.
     *
     * @param supportPageChange wenn durch eine Verschiebung der Anmerkung die aktuelle Seite gemacht werden kann (bei Doppelseite rechte sicht)
     * @return die ID der neuen Seite, falls die Anmerkung verschoben wurde, sonst null
     */
    public String saveAnnotation(PageModel page, Annotation annotation, boolean slCallback, boolean supportPageChange) {
        if (catalog == null) return null;
        if (page == null) {
            Log.error("Application", "saveAnnotation failed - no page");
            return null;
        }
        if (annotation == null) {
            Log.error("Application", "saveAnnotation failed - no annotation");
            return null;
        }
        // Moving an annotation to the other page exists only in landscape.
        boolean move = supportPageChange;
        if (this.layout == 1)
            move = false;
        Log.debug("Application", "saveAnnotation " + annotation._annotationId);

        // pageWidth is the catalog width divided by config.getDensity(). A left-page annotation
        // whose x exceeds it moves to the right page with move(−pageWidth); a right-page
        // annotation with negative x moves to the left page with move(+pageWidth). Example: width
        // 1200 at density 2 gives 600, so x = 650 on a left page goes right.
        double pageWidth = catalog._pageWidth / getConfig().getDensity();
        Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is " + ValueConverter.format(pageWidth) + " at density " + ValueConverter.format(getConfig().getDensity()));
        double pageWidthMove = 0;
        int saveOnPageIndex = -1;
        if (move) {
            if (page.isLeftPage()) {
                Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is a LEFT page - check right with index " + (page.pageIndex + 1));
                PageModel pageRight = catalog.page(page.pageIndex + 1);
                if (pageRight != null) {
                    Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is a LEFT page - check right with index " + (page.pageIndex + 1) + " exists");
                    Log.info("Application", "saveAnnotation - annotation save check left to right move " + ValueConverter.format(annotation._position.x) + " vs " + ValueConverter.format(pageWidth));
                    if (annotation._position.x > pageWidth) {
                        pageWidthMove = -pageWidth;
                        saveOnPageIndex = pageRight.pageIndex;
                    }
                }
            } else if (page.isRightPage()) {
                PageModel pageLeft = catalog.page(page.pageIndex - 1);
                if (pageLeft != null) {
                    Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is a RIGHT page - check left with index " + (page.pageIndex) + "1 exists");
                    if (annotation._position.x < 0.0) {
                        pageWidthMove = pageWidth;
                        saveOnPageIndex = pageLeft.pageIndex;
                    }
                }
            } else {
                Log.error("Application", "saveAnnotation failed - no page is neither left or right");
                drawAnnotationModeActive = false;
                annotationPageId = null;
                return null;
            }
        } else {
            Log.info("Application", "saveAnnotation page move not allowed");
        }
        Log.info("Application", "saveAnnotation save or move ? " +saveOnPageIndex);
        // No move: the annotation is unselected, listeners get a save event and annotation mode
        // ends; null means the page did not change.
        if (saveOnPageIndex < 0) {
             Log.info("Application", "saveAnnotation STAY ON SAME PAGE");
            // Annotation ist auf der richtigen Seite. Nur speichern.
            AnnotationModel annoModel = page.annotationModel;
            if (annoModel != null)
                annoModel.unselectAnnotation(annotation._annotationId, true);

            // callback
            dispatchOnAnnotationSave(annotation._type, page.pageId, annotation._annotationId, annotation.getJson(), annotation.getCenterX(), annotation.getCenterY(), slCallback);

            // done
            drawAnnotationModeActive = false;
            annotationPageId = null;
            return null;
        } else {
            PageModel saveOnPage = catalog.page(saveOnPageIndex);
            if (saveOnPage == null) {
                Log.error("Application", "saveAnnotation switch from page " + page.pageIndex + "/" + page.pageId + " to new page " + saveOnPageIndex + " but failed to get page");
                drawAnnotationModeActive = false;
                annotationPageId = null;
                return null;
            }
            String fromPageId = page.pageId;
            String fromAnnotationId = annotation._annotationId;
            Log.info("Application", "saveAnnotation switch from page " + page.pageIndex + "/" + page.pageId + " (id: "+fromAnnotationId+") to new page " + saveOnPageIndex + "/" + saveOnPage.pageId);

            page.deleteAnnotation(fromAnnotationId);

            AnnotationModel annoModel = saveOnPage.annotationModel;
            if (annoModel == null) {
                Log.error("Application", "saveAnnotation switch from page " + page.pageIndex + "/" + page.pageId + " to new page " + saveOnPageIndex + " but failed to get annotation model");
                drawAnnotationModeActive = false;
                annotationPageId = null;
                return null;
            } else {
                annotation.move(pageWidthMove);
                annoModel.addAnnotation(annotation);
            }

            // callback
            String toPageId = saveOnPage.pageId;
            dispatchOnAnnotationSaveSwitchPage(fromPageId, fromAnnotationId, annotation._type, toPageId, annotation._annotationId, annotation.getJson(), annotation.getCenterX(), annotation.getCenterY(), slCallback);

            // done
            drawAnnotationModeActive = false;
            annotationPageId = null;
            annotationPoint.set(0.0, 0.0);
            return toPageId;

        }
    }

    /**
     * Commits the annotation being drawn: it leaves draw mode, takes the current annotation from
     * the gesture page and saves it once if _updated is set, without moving it between pages.
     */
    public void saveDrawAnnotation() {
        Log.info("Application", "saveDrawAnnotation");
        if (catalog == null) return;
        if (drawAnnotationModeActive == false)
            return;
        // Cleared before getCurrentAnnotationPage for the same reason as in cancelDrawAnnotation,
        // so resetPageState does not cancel the drawing being saved.
        drawAnnotationModeActive = false;
        PageModel page = getCurrentAnnotationPage();
        if (page != null) {
            Annotation ann = page.saveCurrentAnnotation();
            if (ann != null) {
                if (ann._updated == true) {
                    saveAnnotation(page, ann, true, false);
                    // das Internal Flag zurück setzen, damit es nur einmal Gespeichert wird
                    ann._updated = false;
                } else {
                    Log.debug("Application", "dont save annotation - not updated");
                }
            } else {
                Log.debug("Application", "no annotation to save or annotation not updated");
            }
        }
        annotationPageId = null;
        annotationPoint.set(0.0, 0.0);
    }


    /**
     * Selecting zooms out and, when the model accepts the id, switches to MOVE mode bound to that
     * page, so later touches move the annotation.
     */
    public void selectAnnotation(String pageId, String annotationId) {
        Log.info("Application", "selectAnnotation:   pageId: " + pageId + "   annotationId: " + annotationId);
        if (catalog == null) return;
        PageModel page = findAnnotationPageModelByPageId(pageId);
        if (page == null) {
            Log.error("Application", "selectAnnotation page model not found/loaded");
            return;
        }
        AnnotationModel annoModel = page.annotationModel;
        if (annoModel == null) {
            Log.error("Application", "selectAnnotation annotation model not found/loaded");
            return;
        }
        this.zoomTimeTarget = 0.0;
        this.zoomActive = false;
        if (annoModel.selectAnnotation(annotationId)) {
            annotationType = DrawType.MOVE;
            drawAnnotationModeActive = true;
            annotationPageId = page.pageId;
        }
    }

    /**
     * Leaves annotation mode and saves the annotation if it changed, allowing it to move to the
     * neighbouring page of a spread.
     */
    public void unselectAnnotation(String pageId, String annotationId) {
        Log.info("Application", "unselectAnnotation:   pageId: " + pageId + "   annotationId: " + annotationId);
        if (catalog == null) return;
        PageModel page = findAnnotationPageModelByPageId(pageId);
        if (page == null) {
            Log.error("Application", "unselectAnnotation page model not found/loaded");
            return;
        }
        AnnotationModel annoModel = page.annotationModel;
        if (annoModel == null) {
            Log.error("Application", "unselectAnnotation annotation model not found/loaded");
            return;
        }
        drawAnnotationModeActive = false;
        annotationPoint.set(0.0, 0.0);
        annotationPageId = null;

        Annotation ann = annoModel.unselectAnnotation(annotationId, false);
        if (ann != null) {
            if (ann._updated == true) {
                // move to right page if needed
                saveAnnotation(page, ann, false, true);
                // das Internal Flag zurück setzen, damit es nur einmal Gespeichert wird
                ann._updated = false;
            } else {
                Log.debug("Application", "unselectAnnotation - dont save - was not updated");
            }
        }
    }

    /**
     * Set annotation drawing active modus
     */
    public void setDrawAnnotationsActive(int annotationType, boolean isActive) {
        Log.info("Application", "setDrawAnnotationsActive: " + annotationType);
        if (catalog == null) return;
        // Switching type while a mode is active discards the unfinished annotation of the old
        // type.
        if (drawAnnotationModeActive && (annotationType != this.annotationType))
            cancelDrawAnnotation();
        this.annotationType = annotationType;
        drawAnnotationModeActive = isActive;
        annotationPoint.set(0.0, 0.0);
    }

    public void updateAnnotationNoteText(String pageId, String annotationId, String text) {
        Log.info("Application", "updateAnnotationNoteText pageId: " + pageId + "  annotationId:" + annotationId);
        if (catalog == null) return;
        PageModel page = findAnnotationPageModelByPageId(pageId);
        if (page == null) {
            Log.error("Application", "updateAnnotationNoteText illegal page miss " + pageId);
            return;
        }
        Annotation annotation = page.getAnnotation(annotationId);
        if (annotation == null) {
            Log.info("Annotation", "updateAnnotationNoteText annotation not found " + pageId + " - " + annotationId);
            return;
        }
        annotation.updateNoteText(text);
    }

    /**
     * Start search
     */
    public void search(String query, String config, boolean caseSensitive) {
        if (catalog == null) {
            return;
        }
        // Only one search runs at a time: the old model is shut down and its highlights cleared.
        // Results arrive later through handleModels.
        stopSearch();
        searchModel = new SearchModel(catalog);
        searchModel.load(query, config, caseSensitive);
    }

    public void stopSearch() {
        if (catalog == null) {
            return;
        }
        if (searchModel != null) {
            searchModel.shutdown();
            for (PageRenderer pr : pageRenderers) {
                if (pr == null)
                    continue;
                pr.resetHighlights();
            }
        }
        searchModel = null;
    }

    public void undoLastAnnotationStroke() {
        Log.debug("Application", "undoLastAnnotationStroke");
        if (catalog == null) return;
        if (drawAnnotationModeActive == false)
            return;
        if (annotationType != DrawType.DRAW) {
            Log.debug("Application", "undoLastAnnotationStroke: annotationMode no draw- ignore");
            return;
        }
        PageModel page = getCurrentAnnotationPage();
        if (page != null) {
            page.undoLastAnnotationStroke();
        }
    }

    public void setFirstPage() {
        if (catalog == null) return;
        // Public navigation animates only when a curl renderer exists; mode 2 is the lower-half,
        // unmirrored curl path. Without a curl renderer the mode is 0, so setPage changes the page
        // at once and the strip slides it in.
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        setPage(0, options);
    }

    /**
     * Called from Outside
     */

    public void setLastPage() {
        if (catalog == null) return;
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        goToLastPage(options);
    }

    public void setNextPage() {
        if (catalog == null) return;
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        turnForward(options);
    }

    public void setPreviousPage() {
        if (catalog == null) return;
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        goToPreviousPage(options);
    }

    public void setPageByIndex(int index) {
        if (catalog == null) return;
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        setPage(index, options);
    }
    public void setPageById(String pageId) {
        if (catalog == null) return;
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        // Unknown ids give a negative index and are ignored without notice.
        int pageIndex = catalog.pageIndexByPageId(pageId);
        if (pageIndex >= 0)
            setPage(pageIndex, options);
    }

    public void setPageByName(String name) {
        if (catalog == null) return;
        int options = 0;
        if (pageCurl != null)
            options |= 2;
        int pageIndex = catalog.pageIndexByName(name);
        if (pageIndex >= 0)
            setPage(pageIndex, options);
    }

    private String getPageIdAt(int index) {
        if (catalog == null) return "";
        return catalog.pageNumberByIndex(index);
    }

    private String getPageNameForId(String pageId) {
        return catalog.pageNameById(pageId);
    }

    private String getPageNameAt(int index) {
        if (catalog == null) return "";
        return catalog.pageNameByIndex(index);
    }

    /**
     * von außen veranlasstes seite weiter blättern (per API gewollt)
     */
    private void stepCurlAnimation(int timeStep) {
        if (catalog == null) return;
        if (hasPageLoadState() == false) return;
        if (pageCurl == null) return;
        // At -1 the path is done; only the curl renderer's own animation is awaited, then the
        // counter goes idle.
        if (autoCurlTouchCoordsCount == -1) {
            if (pageCurl.isCurlFinished()) {
                autoCurlTouchCoordsCount = -2;
            }
            return;
        }

        // At most four steps per call, so a long stall does not skip the animation: with a step of
        // 9 ticks, a 100-tick frame counts as 36.
        int timeStepStepMax = autoCurlStepDuration << 2;
        if (timeStep > timeStepStepMax)
            timeStep = timeStepStepMax;

        int endLevel;
        if (autoCurlTouchCoordsCountMode == 1) {
            endLevel = autoCurlTouchCoordsEndAniRtl;
        } else {
            endLevel = autoCurlTouchCoordsEndAniLtr;
        }
        // Time accumulates in autoCurlCurStepTime, and each full step feeds the next path point;
        // leftover time carries into further steps in the same call. Example with duration 9,
        // carry 5 and timeStep 20: 25 gives one point with 16 left, 16 gives another with 7 left,
        // and 7 is kept for the next call.
        while (timeStep > 0) {
            autoCurlCurStepTime = autoCurlCurStepTime + timeStep;
            if (autoCurlCurStepTime < autoCurlStepDuration)
                return;
            if (autoCurlCurStepTime == autoCurlStepDuration) {
                timeStep = 0;
            } else {
                timeStep = autoCurlCurStepTime - autoCurlStepDuration;
            }
            autoCurlCurStepTime = 0;
            if (autoCurlTouchCoordsCount != autoCurlTouchCoordsCountDebugPrev) {
                autoCurlTouchCoordsCountDebugPrev = autoCurlTouchCoordsCount;
            }
            if (autoCurlTouchCoordsCount > endLevel) {
                int curPointIndex = autoCurlTouchCoords - autoCurlTouchCoordsCount;
                // Points are fed only while curling, but the counter runs down either way.
                if (curling)
                    pageCurl.update(curlPoints[curPointIndex]);
                autoCurlTouchCoordsCount--;
            } else if (autoCurlTouchCoordsCount == endLevel) {
                autoCurlTouchCoordsCount = -1;
                pageCurl.update(curlPoints[autoCurlTouchCoords - 1]);
                autoCurlEnded = true;
                dispatchTouchEnd(true, false);
                canStartCurl = true;
                return;
            }
        }
    }

    /**
     * Prefetches nearby page images at level 0, four ahead and one behind in the last direction.
     * It then counts consecutive frames in which every renderer reports fully loaded, capped at
     * 1024. The count resets when any renderer is still loading, and is left unchanged while the
     * user moves, scrolls, zooms, curls or pinches.
     */
    private void renderFrame2(GL gl, ShaderPipeline shaderPipeline) {
        drawNeighborPages(gl, shaderPipeline, 0, 4, 1);
        if (!curling && !pinching) {
            if (userMovesPage) {
                return;
            }
            if (Math.abs(pageScrollPos) > 1.0) {
                return;
            }
            if (Math.abs(zoomTimeTarget - zoomTime) > 0.1) {
                return;
            }
            // zählt die Frames, in denen alle sichtbaren Seiten vollständig geladen sind
            boolean allPagesFullyLoaded = true;
            for (PageRenderer pageRenderer : pageRenderers) {
                if (pageRenderer == null) {
                    continue;
                }
                if (allPagesFullyLoaded == true && pageRenderer.fullyLoaded()) {
                    continue;
                }
                allPagesFullyLoaded = false;
            }
            if (allPagesFullyLoaded) {
                visiblePagesFullyLoadedCount = (int) Math.min(visiblePagesFullyLoadedCount + 1, 1024.0);
            } else {
                visiblePagesFullyLoadedCount = 0;
            }
        }
    }

    /**
     * Asks the cache for the page's image at the level and lets the resource update, which is what
     * starts loading a page ahead of time; null pages are skipped.
     */
    private void drawPage(GL gl, ShaderPipeline shaderPipeline, PageModel page, int level) {
        if (page == null) {
            return;
        }
        CachedResource resource = imageCache.getResource(gl, page, level);
        if (resource != null) {
            resource.update(gl, shaderPipeline);
        }
    }

    private void notifyJumpToPage(int pageIndex) {
        int listenerCount = listeners.size();
        for (int i = 0; i < listenerCount; i++) {
            listeners.get(i).onJump2Page(pageIndex);
        }
    }

    private void notifyYouTube(MapArea mapArea) {
        if (XmlUtil.isInstance(mapArea, SimpleVideo.class)) {
            SimpleVideo sv = (SimpleVideo) mapArea;
            int listenerCount = listeners.size();
            for (int i = 0; i < listenerCount; i++) {
                listeners.get(i).onYouTube(sv.videoUrl);
            }
        }
    }

    // benachrichtigt nur bei einem geänderten Zustand
    private void notifyPageCurlEvent(int eventType) {
        if (listeners == null) {
            return;
        }
        if(pageCurlState==eventType){
            return;
        }
        pageCurlState=eventType;
        int numListeners = listeners.size();
        for (int i = 0; i < numListeners; i++) {
            listeners.get(i).onPageCurlEvent(eventType);
        }
    }

    /**
     * Links whose click behaviour matches none of the known ones end here and are reported with
     * their behaviour name and attributes.
     */
    private void handleCartItem(LinkArea mapArea, boolean isJson) {
        if (catalog == null) return;
        notifyCustomLinkClick(mapArea);
    }


    private void notifyAddToCart(LinkArea mapArea, boolean event) {
        StringMap map = mapArea.toStringMap();
        int listenerCount = listeners.size();
        for (int i = 0; i < listenerCount; i++) {
            listeners.get(i).onAdd2Cart(mapArea.artNr, map, event);
        }
    }

    private void notifyInitError(String errorDetail) {
        int listenerCount = listeners.size();
        for (int i = 0; i < listenerCount; i++) {
            listeners.get(i).onInitError(errorDetail);
        }
    }

    /**
     * Counterpart of goToPreviousPage: +1 in portrait, +2 in landscape, and setPage clamps past
     * the end.
     */
    private void turnForward(int options) {
        int nextPage;
        nextPage = currentPageIndex;
        if (layout == 1) {
            nextPage += 1;
            setPage(nextPage, options);
        } else {
            nextPage += 2;
            setPage(nextPage, options);
        }
    }

    /**
     * Hit-tests link areas and note annotations on the visible page or spread. useCurrent becomes
     * the link's onPress flag, handleDown marks a touch down (highlight only), and checkHover
     * refreshes every area's hover state without triggering. A release that is neither a tap, a
     * hover nor a long press, or disabled links, returns false at once. In landscape the right
     * page is also tested when the left one misses, and always during hover so both pages are
     * refreshed.
     */
    private boolean dispatchTouch(Vector2D mp, boolean useCurrent, boolean handleDown, boolean checkHover){
        if((isTap==false && checkHover==false) && useCurrent==false)
            return false;
        if (getConfig().linksEnabled == false)
            return false;
        boolean found = false;
        if (layout == 1) {
            PageModel page = catalog.page(currentPageIndex);
            found = hitTestPage(page, mp, handleDown, useCurrent,checkHover);
        } else {
            PageModel pageLeft = catalog.page(currentPageIndex - 1);
            found = hitTestPage(pageLeft, mp, handleDown, useCurrent,checkHover);
            if(found==false || checkHover){
                // check right page
                PageModel pageRight = catalog.page(currentPageIndex);
                found = hitTestPage(pageRight, mp, handleDown, useCurrent,checkHover);
            }
        }
        return found;
    }

    /**
     * Tests one page. Outside its renderer rect horizontally it misses, except during hover, which
     * still clears states. The point becomes map coordinates by dividing its offset from the rect
     * origin by the page scaling × catalog._mapScaleFactor: with 0.5, a point 100 pixels in is map
     * x 200. On a release, a tapped note annotation wins over links.
     */
    private boolean hitTestPage(PageModel page, Vector2D mp, boolean handleDown, boolean handleUp,boolean checkHover) {
        if (page == null) {
            return false;
        }
        PageRenderer renderer = findRendererForPage(page);
        if (renderer == null) {
            return false;
        }
        Rect2 displayRect = renderer.displayRect;
        if (mp.x < displayRect.origin.x && !checkHover) {
            return false;
        }
        if (mp.x > displayRect.origin.x + displayRect.size.x && !checkHover) {
            return false;
        }

        double mapCoordScaling = page.mapCoordScaling(displayRect) * catalog._mapScaleFactor;
        Vector2D pagePoint = mp.subtract(displayRect.origin);
        pagePoint.divide(mapCoordScaling);

        if((!checkHover && !handleDown) && page.hasNoteAnnotations()){
            Log.info("Application", "check tap on annotation note ");
            Annotation annotation = page.checkAnnotationTap(pagePoint);
            if(annotation!=null){
                Log.info("Application", "tap on annotation note "+annotation._annotationId);
                dispatchAnnotationTap(annotation._type,page.pageId,annotation._annotationId,(int)pagePoint.x,(int)pagePoint.y);
                return true;
            }
        }

        if (page.hasMap()) {
            if (page.map.isDone() && (!page.map.hasError())) {
                if (page.map.mapAreas != null) {
                    // Per area: hover updates touchActive and visibility and continues; touch down
                    // marks the area active and stops; release clears pending map handling and
                    // runs the link. Areas not under the point are cleared only during hover.
                    for (MapArea mapArea : page.map.mapAreas) {
                        if (mapArea.containsPoint(pagePoint)) {
                            if (checkHover) {
                                mapArea.touchActive = isTap && !handleDown && pinching == false;
                                if(getConfig().showLinksOnTapOnly){
                                    mapArea.visible =isTap && !handleDown;
                                }
                                continue;
                            }else if (handleDown) {
                                if(getConfig().showLinksOnTapOnly){
                                    mapArea.visible =true;

                                }
                                mapArea.touchActive = true;
                                return true;
                            } else {
                                shouldHandleMap = false;
                                handleMap = false;
                                if(getConfig().showLinksOnTapOnly){
                                    mapArea.visible =false;
                                }
                                mapArea.touchActive = false;
                                handleLink(mapArea, handleUp);
                                return true;
                            }
                        }else{
                            if(checkHover){
                                mapArea.touchActive =false;
                                if(getConfig().showLinksOnTapOnly){
                                    mapArea.visible =false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Finds the renderer assigned to a given page model.
	 *
	 * @param  page the page to look up; may be {@code null}
	 * @return the matching {@link PageRenderer}, or {@code null}
	 */
	private PageRenderer findRendererForPage(PageModel page)
	{
		if (page == null)
		{
			return null;
		}
		// Slots are checked in order 0 to 5 with PageModel.equals, and the first match wins.
		if (pageRenderers[0] != null && page.equals(pageRenderers[0].currentPage))
		{
			return pageRenderers[0];
		}
		else if (pageRenderers[1] != null && page.equals(pageRenderers[1].currentPage))
		{
			return pageRenderers[1];
		}
		else if (pageRenderers[2] != null && page.equals(pageRenderers[2].currentPage))
		{
			return pageRenderers[2];
		}
		else if (pageRenderers[3] != null && page.equals(pageRenderers[3].currentPage))
		{
			return pageRenderers[3];
		}
		else if (pageRenderers[4] != null && page.equals(pageRenderers[4].currentPage))
		{
			return pageRenderers[4];
		}
		else if (pageRenderers[5] != null && page.equals(pageRenderers[5].currentPage))
		{
			return pageRenderers[5];
		}
		return null;
	}

	/**
	 * Begins a page-curl drag gesture at screen position {@code xy}.
	 */
	private boolean beginPageCurl(Vector2D xy, int steps)
	{
		// If a new curl starts while the previous one is still finishing after its page already
		// turned, that turn is committed now, so the new curl starts from the right page.
		if (curling && pageCurl.wasPageTurned)
		{
			// use current pageCurl data from previous animation to determine current page
			switch(pageCurl.mode)
			{
				case 0:
					turnForward(0);
					break;
				case 1:
					goToPreviousPage(0);
					break;
				case 2:
					turnForward(0);
					break;
				case 3:
					goToPreviousPage(0);
					break;
			}
		}

		// curl modes: 0/1 forward/backward on single page, 2/3 forward/backward on double page, -1 none
		int mode = -1;
		PageModel inPage = null;
		PageModel outPage = null;

		boolean singlePage = layout == 1;

		if (singlePage)
		{
			// The left zone is the left half of the render area; setToOffset writes a copy shifted
			// by the remaining width into the right zone.
			leftCurlStartZone.set(0, 0, pageSize2.x * 0.5, pageSize2.y);
			leftCurlStartZone.setToOffset(rightCurlStartZone, (pageSize2.x - leftCurlStartZone.size.x), 0.0); // translate x right

			int sz = catalog.pageCount() - 1;

			// Portrait: the right half curls forward while a next page exists, the left half curls
			// back. steps defaults to +1 or −1, while startAutoCurl passes the full page distance.
			if (rightCurlStartZone.contains(xy) && currentPageIndex < sz)
			{
				if (steps == 0)
				{
					steps = 1;
				}

				inPage = catalog.page(currentPageIndex);
				mode = 0;
			}
			else if (leftCurlStartZone.contains(xy) && currentPageIndex > 0)
			{
				if (steps == 0)
				{
					steps = -1;
				}

				inPage = catalog.page(currentPageIndex + steps);
				mode = 1;
			}
		}
		else
		{
			leftCurlStartZone.set(0, 0, pageSize2.x * 0.5, pageSize2.y);
			leftCurlStartZone.setToOffset(rightCurlStartZone, (pageSize2.x - leftCurlStartZone.size.x), 0.0); // translate x right

			// Landscape: a forward curl needs an index below the page count rounded down to even,
			// and steps defaults to +2 or −2. Example with 9 pages: the bound is 8, so forward
			// curls start from indexes up to 6.
			int sz = catalog.pageCount();
			if (sz % 2 != 0)
				sz--;

			if (rightCurlStartZone.contains(xy) && currentPageIndex < sz)
			{
				if (steps == 0)
				{
					steps = 2;
				}

				inPage = catalog.page(currentPageIndex);
				outPage = catalog.page(currentPageIndex + steps - 1);
				mode = 2;
			}
			else if (leftCurlStartZone.contains(xy) && currentPageIndex > 0)
			{
				if (steps == 0)
				{
					steps = -2;
				}

				inPage = catalog.page(currentPageIndex - 1);
				outPage = catalog.page(currentPageIndex + steps);
				mode = 3;
			}
		}

		// A touch in neither zone, or at the catalog end, returns false, so the caller keeps
		// canStartCurl and may retry on the next move.
		if (mode != -1)
		{
			pageCurl.beginCurl(xy, mode, steps, inPage, outPage);
			notifyPageCurlEvent(1);
			return true;
		}
		return false;
	}

	/**
	 * Dispatches a tapped map area by its type and click behaviour.
	 *
	 * @param mapArea the tapped area
	 * @param onPress true while pressed, false on release
	 */
	private void handleLink(MapArea mapArea, boolean onPress)
	{
		// Article, go-to, jump and template links act only on release. add2cart acts on both, and
		// on press (a long press) it sets isLongPressDelivered so the following release does not
		// arm the same link again.
		if (XmlUtil.isInstance(mapArea, ArticleLinkArea.class))
		{
			if (!onPress)
			{
				ArticleLinkArea articleMa = (ArticleLinkArea) mapArea;
				handleArticleLink(articleMa);
			}
		}
		else if (XmlUtil.isInstance(mapArea, LinkArea.class))
		{
			LinkArea linkArea = (LinkArea) mapArea;
			if (ValueConverter.isEqual(linkArea.clickBehaviour, "gotolink"))
			{
				if (!onPress)
				{
					handleGotoLink(linkArea.url, "fullscreen", onPress);
				}
			}
			else if (ValueConverter.isEqual(linkArea.clickBehaviour, "jump2page"))
			{
				if (!onPress)
				{
					jumpToPageName(linkArea.page, onPress);
				}
			}
			else if (ValueConverter.isEqual(linkArea.clickBehaviour, "add2cart"))
			{
				if (onPress)
				{
					isLongPressDelivered = true;
				}
				handleCustomLink(linkArea, onPress);
			}
			else
			{
				// Any other click behaviour is reported on release as a custom link.
				if (!onPress)
				{
					handleCartItem(linkArea, onPress);
				}
			}
		}
		else if (XmlUtil.isInstance(mapArea, TemplateArea.class))
		{
			if (!onPress)
			{
				TemplateArea tpl = (TemplateArea) mapArea;
				if (ValueConverter.isEqual(tpl.name, "popup_video"))
				{
					notifyPopupVideo(mapArea);
				}
				else if (ValueConverter.isEqual(tpl.name, "popup_image_gallery"))
				{
					notifyImageGallery(mapArea);
				}
				else if (ValueConverter.isEqual(tpl.name, "youtube_video"))
				{
					notifyYouTube(mapArea);
				}
			}
		}
	}

	/**
	 * Unified entry point for touch and drawing annotations.
	 *
	 * <p>The page on which a touch starts is remembered, following events go to that page.</p>
	 *
	 * @param xy           screen coordinates
	 * @param eventAction  touch action type (1: down, 3: up)
	 */
	private void handleAnnotationTouch(Vector2D xy, int eventAction)
	{
		// Annotation touches are ignored until fly-in is done.
		if (!flyInDone)
		{
			return;
		}

		// remember page on which touch was started
		if (annotationPageId == null && eventAction == 1)
		{
			if (layout == 1)
			{
				PageModel currentPage = catalog.page(currentPageIndex);

				if (eventAction == 1)
				{
					annotationPageId = currentPage.pageId;
				}

				applyAnnotationTouch(currentPage, xy, eventAction, false);
			}
			else /* double page */
			{
				// Landscape tries the left page, then the right page, each with the horizontal
				// range check. If neither accepts, the side is chosen by the left page's right
				// edge and the touch is applied without the check, so it is clamped onto that
				// page.
				PageModel leftPage = catalog.page(currentPageIndex - 1); // can be null if index is 0
				PageModel rightPage = null;
				boolean res = false;

				if (leftPage != null)
				{
					// check if touch is registered
					res = applyAnnotationTouch(leftPage, xy, eventAction, true);
				}

				if (res)
				{
					annotationPageId = leftPage.pageId;					// touch inside left page, save id
				}
				else
				{
					rightPage = catalog.page(currentPageIndex);

					if (rightPage != null && applyAnnotationTouch(rightPage, xy, eventAction, true))	// try right page
					{
						annotationPageId = rightPage.pageId;			// touch inside right page, save id
					}
					else
					{
						Log.debug("Annotation", "annotation touchdown outside - detect page");

						if (leftPage != null && rightPage != null)
						{
							PageRenderer pageRenderer = findRendererForPage(leftPage);
							if (pageRenderer == null)
							{
								Log.error("Application", "Annotation touchdown - invalid renderer");
								return;
							}

							Rect2 rect = pageRenderer.displayRect;
							if (xy.x < rect.origin.x + rect.size.x)
							{
								Log.debug("Application", "Annotation touchdown starts on left page");

								if (applyAnnotationTouch(leftPage, xy, eventAction, false))
								{
									annotationPageId = leftPage.pageId;
								}
							}
							else
							{
								Log.debug("Application", "Annotation touchdown starts on right page");

								if (applyAnnotationTouch(rightPage, xy, eventAction, false))
								{
									annotationPageId = rightPage.pageId;
								}
							}
						}
						else if (leftPage != null)
						{
							Log.debug("Application", "Annotation touchdown starts on left page forced");
							if (applyAnnotationTouch(leftPage, xy, eventAction, false))
							{
								annotationPageId = leftPage.pageId;
							}
						}
						else if (rightPage != null)
						{
							Log.debug("Application", "Annotation touchdown starts on right page forced");
							if (applyAnnotationTouch(rightPage, xy, eventAction, false))
							{
								annotationPageId = rightPage.pageId;
							}
						}
					}
				}
			}
		}
		else
		{
			// Events after the first down, or a down that arrives while a gesture page is known,
			// go to the stored page.
			PageModel page = getCurrentAnnotationPage();
			if (page != null)
			{
				applyAnnotationTouch(page, xy, eventAction, false);
			}
		}
	}

	private void notifyArticleLink(ArticleLinkArea mapArea)
	{
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			listeners.get(i).onArticleLink(mapArea.id, mapArea.url, mapArea.jsonUrl, mapArea.dataUrl);
		}
	}

	private void notifyImageGallery(final MapArea mapArea)
	{
		if (XmlUtil.isInstance(mapArea, ImageGalleryArea.class))
		{
			ImageGalleryArea tpl = (ImageGalleryArea) mapArea;
			int size = listeners.size();
			for (int i = 0; i < size; i++)
			{
				listeners.get(i).onImageGallery(tpl.imageGalleryPictures, tpl.picWidth, tpl.picHeight, null);
			}
		}
	}

	/**
	 * @param xy annotation touch in screen coordinates; unless selecting on touch down,
	 *           the coordinates are clipped to the page
	 */
	private boolean applyAnnotationTouch(PageModel annPage, Vector2D xy, int eventAction, boolean checkPageRect)
	{
		if (annPage == null) {
			return false;
		}

		// annotation is being applied to some page - get page renderer first
		PageRenderer pageRenderer = findRendererForPage(annPage);
		if (pageRenderer == null) {
			return false;
		}

		Rect2 pageRect = pageRenderer.displayRect;

		// optionally reject touches horizontally outside the page
		if (checkPageRect)
		{
			if (xy.x < pageRect.origin.x)
			{
				return false;
			}

			if (xy.x > pageRect.origin.x + pageRect.size.x)
			{
				return false;
			}
		}

		// A selection touch-down is taken as it is. Everything else is clamped inside the page
		// rect minus a border of getAnnotationConfigPageBorderSafeArea() × density; in landscape
		// the horizontal clamp uses the spread's outer edges, so strokes may cross into the
		// partner page. Example with a 20-pixel border, left page 0–500 and right page 499–999: x
		// = 5 on the right page becomes 20, and x = 1100 becomes 979.
		boolean isSelect = annotationType == DrawType.MOVE && eventAction == 1;
		if (!isSelect)
		{
			// clamp xy into the page rect, keeping a safe border
			double pageRectScreenBorder = getConfig().getAnnotationConfigPageBorderSafeArea() * getConfig().getDensity();
			Rect2 leftPageRect = null;
			Rect2 rightPageRect = null;
			if (this.layout == 0)
			{
				PageModel leftPage = catalog.page(currentPageIndex - 1); // can be null if index is 0
				PageModel rightPage = catalog.page(currentPageIndex);

				if (leftPage != null)
				{
					PageRenderer leftPageRenderer = findRendererForPage(leftPage);
					if (leftPageRenderer != null)
					{
						leftPageRect = leftPageRenderer.displayRect;
					}
				}

				if (rightPage != null)
				{
					PageRenderer rightPageRenderer = findRendererForPage(rightPage);
					if (rightPageRenderer != null)
					{
						rightPageRect = rightPageRenderer.displayRect;
					}
				}
			}

			if (xy.x < pageRect.origin.x + pageRectScreenBorder)
			{
				if (this.layout != 0)
				{
					xy.x = pageRect.origin.x + pageRectScreenBorder;
				}
				else
				{
					if (leftPageRect != null)
					{
						if (xy.x < leftPageRect.origin.x + pageRectScreenBorder)
						{
							xy.x = leftPageRect.origin.x + pageRectScreenBorder;
						}
					}
					else
					{
						xy.x = pageRect.origin.x + pageRectScreenBorder;
					}
				}
			}

			if (xy.x > pageRect.origin.x + pageRect.size.x - pageRectScreenBorder)
			{
				if (this.layout != 0)
				{
					xy.x = pageRect.origin.x + pageRect.size.x - pageRectScreenBorder;
				}
				else
				{
					if (rightPageRect != null)
					{
						if (xy.x > rightPageRect.origin.x + rightPageRect.size.x - pageRectScreenBorder)
						{
							xy.x = rightPageRect.origin.x + rightPageRect.size.x - pageRectScreenBorder;
						}
					}
					else
					{
						xy.x = pageRect.origin.x + pageRect.size.x - pageRectScreenBorder;
					}
				}
			}

			if (xy.y < pageRect.origin.y + pageRectScreenBorder)
			{
				xy.y = pageRect.origin.y + pageRectScreenBorder;
			}

			if (xy.y > pageRect.origin.y + pageRect.size.y - pageRectScreenBorder)
			{
				xy.y = pageRect.origin.y + pageRect.size.y - pageRectScreenBorder;
			}
		}
		// convert screen coordinates to page-relative map coordinates
		double mapCoordScaleFactor = annPage.mapCoordScaling(pageRect) * catalog._mapScaleFactor;

		Vector2D relativeXy = xy.subtract(pageRect.origin);
		relativeXy.divide(mapCoordScaleFactor);

		// A selection touch-down outside the currently selected annotation deselects it and leaves
		// annotation mode rather than selecting something new.
		if (isSelect)
		{
			if (annPage.annotationModel == null)
			{
				return false;
			}

			if (!annPage.annotationModel.isAnnotationSelectedAndContainsPoint(relativeXy))
			{
				// do not select an annotation that isn't already selected
				Log.debug("Application", "select annotation touch down/move ignore outside");
				annPage.annotationModel.unselectAnnotation(null, true);
				drawAnnotationModeActive = false;
				return false;
			}
		}

		boolean keepOutsideAnnotation = this.layout == 0;
		annPage.handleAnnotationEvent(this.annotationType, relativeXy, eventAction, keepOutsideAnnotation);

		// Releasing a moved annotation saves it with page changes allowed; if it went to the other
		// page, the returned page id becomes the gesture page.
		if (annotationType == DrawType.MOVE && eventAction == 3)
		{
			Log.debug("Application", "SELECT TouchUP");

			Annotation ann = annPage.getCurrentAnnotation();
			if (ann != null)
			{
				if (ann._updated)
				{
					String newAnnotationId = this.saveAnnotation(annPage, ann, false, true);

					if (newAnnotationId != null)
					{
						annotationPageId = newAnnotationId;
					}

					ann._updated = false;
				}
				else
				{
					Log.debug("Application", "no annotation to save - not updated");
				}
			}
			else
			{
				Log.debug("Application", "no annotation to save");
			}
		}

		// Placing a note ends on release, which saves it as the current annotation.
		if (annotationType == DrawType.NOTE && eventAction == 3)
		{
			this.saveDrawAnnotation();
		}

		// Draw strokes are bracketed by stroke start and stroke finished events on down and up.
		if (annotationType == DrawType.DRAW && eventAction == 1)
		{
			dispatchOnAnnotationStrokeStart();
		}

		if (annotationType == DrawType.DRAW && eventAction == 3)
		{
			dispatchOnAnnotationStrokeFinished();
		}
		return true;
	}

	private void handleGotoLink(String url, String view, boolean onPress)
	{
		if (catalog == null)
		{
			return;
		}

		notifyGotoLink(url, view);
	}

	/**
	 * @param pageName name of the page to jump to
	 */
	private void jumpToPageName(String pageName, boolean onPress)
	{
		CatalogModel catalog = this.catalog;
		if (catalog == null)
		{
			return;
		}

		int pageIndex = catalog.pageIndexByName(pageName);
		if (pageIndex >= 0)
		{
			this.setPageByIndex(pageIndex);
		}
		else
		{
			Log.warn("Application", "ignore jump to invalid page name " + pageName);
		}

		// Listeners are told even when the name is unknown, in which case the index is -1.
		notifyJumpToPage(pageIndex);
	}

	private void handleCustomLink(LinkArea mapArea, boolean onPress)
	{
		if (catalog == null)
		{
			return;
		}

		notifyAddToCart(mapArea, onPress);
	}

	private void handleArticleLink(ArticleLinkArea mapArea)
	{
		if (catalog == null)
		{
			return;
		}

		notifyArticleLink(mapArea);
	}

	/**
	 * Ends the current curl and reports curl end (event 2). With continueThrow the curl point is
	 * first pushed along the recent average direction and clamped into the render area.
	 * isLeftPageMode goes unchanged to endCurl.
	 */
	private void applyPageDrag(boolean isLeftPageMode, boolean continueThrow)
	{
		if (continueThrow)
		{
			// continue the curl along the last touch direction ("throw")
			Vector2D lastDirection = touchMoveDirectionHistory.getAvgPoint();
			Vector2D tmpXy = new Vector2D(0.0, 0.0);

			// distance between the last two touch points
			double lastDirectionDist = touchMoveHistory.getLastPoint(tmpXy, 0).point.distanceTo(touchMoveHistory.getLastPoint(tmpXy, -1).point);
			if (lastDirectionDist != 0.0)
			{
				lastDirection.divide(lastDirectionDist);

				// The throw grows with the cube of the last step, 0.75 × d³: a last step of 4
				// pixels throws 48 pixels, one of 10 pixels throws 750 before clamping.
				double throwDist = lastDirectionDist * 0.5 * (1.5 * lastDirectionDist * lastDirectionDist);
				lastDirectionDist = throwDist;
			}
			else
			{
				lastDirection = tmpXy;
			}

			// add correction vector
			Vector2D curlXy = touchMoveHistory.getLastPoint(tmpXy, 0).point;
			curlXy.addScaled(lastDirection, lastDirectionDist);

			// fit to page
			Rect2 tmpRect = new Rect2(tmpXy, pageSize2);

			if (curlXy.x < tmpRect.getTopLeft().x)
			{
				curlXy.x = tmpRect.getTopLeft().x;
			}
			else if (curlXy.x > tmpRect.getBottomRight().x)
			{
				curlXy.x = tmpRect.getBottomRight().x;
			}

			if (curlXy.y < tmpRect.getTopLeft().y)
			{
				curlXy.y = tmpRect.getTopLeft().y;
			}
			else if (curlXy.y > tmpRect.getBottomRight().y)
			{
				curlXy.y = tmpRect.getBottomRight().y;
			}

			pageCurl.update(curlXy);
		}

		pageCurl.endCurl(isLeftPageMode);
		this.notifyPageCurlEvent(2);
	}

	/**
	 * Starts (or simulates) an auto curl from startPage to stopPage.
	 *
	 * @param curlMode 1 mirrors the simulated touch path vertically
	 */
	private void startAutoCurl(int startPageIndex, int stopPageIndex, int curlMode)
	{
		if (pageCurl == null)
		{
			return;
		}

		// A request while curling only ends the running curl; the requested page change is
		// dropped.
		if (curling)
		{
			Log.debug("PageCurl", "do not execute startAutoCurl as the page is still curling - call endPageCurl to finish current curling");
			applyPageDrag(false, false);
			return;
		}

		Rect2 left = startAutoCurlTouchZone;
		left.set(0, 0, pageSize2.x, pageSize2.y);

		left.offset(-32, -32);
		left.enlarge(16, 16);

		// Polyline start/centers
		Vector2D pStart;
		Vector2D center;

		// Backward curls start from the mirrored bottom-left point and pivot around the
		// bottom-right corner; forward curls start at the bottom-right and pivot around the
		// top-right corner.
		if (stopPageIndex < startPageIndex)
		{
			// ltr: the forward start mirrored to the left edge
			pStart = new Vector2D(pageSize2.x - left.getRight(), left.getBottom());
			center = left.getBottomRight();
		}
		else
		{
			pStart = left.getBottomRight();
			center = left.getTopRight();
		}

		// Rotation is about the point halfway along the centre's x, at the start point's height.
		Vector2D centerModifier = new Vector2D(center.x * 0.5, pStart.y);
		// Step time per point, for example 300 / 32 = 9 ticks after truncation.
		autoCurlStepDuration = (int) (autoCurlAnimDurationMillis / (double)(autoCurlTouchCoords));

		// touch Y-coord tweaking stuff

		if (pStart.x < center.x)
		{
			// ltr curl
			autoCurlTouchCoordsCountMode = 0;
			this.autoCurlTouchCoordsCount = this.autoCurlTouchCoordsStartAniLtr;
		}
		else
		{
			// rtl curl
			autoCurlTouchCoordsCountMode = 1;
			this.autoCurlTouchCoordsCount = this.autoCurlTouchCoordsStartAniRtl;
		}

		final double curlArc = 1.7951958020514287;

		// The arc is split into autoCurlTouchCoords equal rotation steps, negative for mode 0.
		double rotStep = (pStart.x < center.x ? -1.0 : 1.0) * (curlArc / autoCurlTouchCoords);
		double rot = rotStep;

		// fill centered polyline
		for (int i = 0; i < autoCurlTouchCoords; ++i)
		{
			// Each point rotates the start point about centerModifier, then its vertical part is
			// scaled by autoCurlRadiusScale before it is stored.
			Vector2D vec = pStart.subtract(centerModifier).rotate(rot); // lift curve center
			vec.y = vec.y * this.autoCurlRadiusScale;
			curlPoints[i] = new Vector2D(vec.x + centerModifier.x, vec.y + centerModifier.y);
			rot = rot + rotStep;

			// check start point pos to be in left page
			if (vec.x < left.origin.x)
				vec.x = left.origin.x;
			else if (vec.x > left.getRight())
			{
				vec.x = left.getRight();
			}

			if (vec.y < left.origin.y)
				vec.y = left.origin.y;
			else if (vec.y > left.getBottom())
			{
				vec.y = left.getBottom();
			}
		}

		// swap vertical pos
		if (curlMode == 1)
		{
			for (int i = 0; i < autoCurlTouchCoords; ++i)
			{
				curlPoints[i].y = left.size.y - curlPoints[i].y + left.origin.y;
			}
		}

		// start curl
		curling = beginPageCurl(curlPoints[0], stopPageIndex - startPageIndex);
		canStartCurl = !curling;
		autoCurlCurStepTime = 0;
	}

	/** Notification dispatch */
	private void notifyPageChanged(IntArray newPageIndices)
	{
		// Listeners hear nothing until first-frame setup has completed.
		if (doFirstFrameInit)
			return;

		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			listeners.get(i).onPageChanged(newPageIndices);
		}
	}

	private void notifyZoomChanged(boolean enable)
	{
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			listeners.get(i).onZoomChanged(enable);
		}
	}

	private void notifyGotoLink(String url, String view)
	{
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			listeners.get(i).onGotoLink(url, view);
		}
	}

	private void notifyCustomLinkClick(LinkArea mapArea)
	{
		StringMap attributes = mapArea.toStringMap();
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			listeners.get(i).onCustomLinkClickBehaviour(mapArea.clickBehaviour, attributes);
		}
	}

	private void notifyPopupVideo(MapArea mapArea)
	{
		if (XmlUtil.isInstance(mapArea, IdentifiedVideo.class))
		{
			IdentifiedVideo tpl = (IdentifiedVideo) mapArea;
			String videoId = tpl.id;
			String videoUrl = tpl.videoUrl;
			PopupVideo pv = PopupVideo.create();
			pv.setVideoUri(videoUrl);
			pv.setId(videoId);

			int size = listeners.size();
			for (int i = 0; i < size; i++)
			{
				listeners.get(i).onPopupVideo(pv);
			}
		}
	}

    /**
     * Dispatch on AnnotationTap with error handling
     */
    private void dispatchAnnotationTap(final int annotationType, final String link, final String normalizedLink, final int x, final int y) {
        if(listeners == null) {
            return;
        }

        // hitTestPage passes the page id as link and the annotation id as normalizedLink, with map
        // coordinates truncated to int.
        if(link == null || normalizedLink == null) {
            Log.error("Application", "dispatchOnAnnotationTap failed: " + link + " " + normalizedLink);
            return;
        }

        final int len = listeners.size();
        for(int i = 0 ; i < len ; i++) {
            listeners.get(i).onAnnotationTap(annotationType, link, normalizedLink, x, y);
        }
    }

    /** Sets a numeric state field by its property name; other names are passed to the base class. */
    @Override
    public final double setNumberProperty(String key, double value, boolean storeOnly) {
        // Keys are the names used by callers outside the class, and several differ from the fields
        // (_pageNr sets currentPageIndex, _layout sets layout, m_last_page_change_direction sets
        // lastPageChangeDirection). Int fields are truncated with (int). The value is returned as
        // given; unknown or null keys go to the base class.
        if (key == null) return super.setNumberProperty(key, value, storeOnly);
        switch (key) {
            case "_autoCurlStepDuration": autoCurlStepDuration = (int) value; return value;
            case "_auto_curl_anim_duration_millis": autoCurlAnimDurationMillis = (int) value; return value;
            case "_modelLoading": modelLoading = (int) value; return value;
            case "_scaleFactor": scaleFactor = value; return value;
            case "_currentFrameStartTimeTicks": currentFrameStartTimeTicks = (int) value; return value;
            case "_touchMoveDistance": touchMoveDistance = value; return value;
            case "_annotationType": annotationType = (int) value; return value;
            case "_zoomTimeTarget": zoomTimeTarget = value; return value;
            case "_autoCurlTouchCoordsCountDebugPrev": autoCurlTouchCoordsCountDebugPrev = (int) value; return value;
            case "_autoCurlTouchCoordsCountMODE": autoCurlTouchCoordsCountMode = (int) value; return value;
            case "_pageScrollPos":  pageScrollPos = value; return value;
            case "_lastTapTime": lastTapTime = (int) value; return value;
            case "AUTOCURL_TOUCH_COORDS_START_ANI_LTR": autoCurlTouchCoordsStartAniLtr = (int) value; return value;
            case "AUTOCURL_TOUCH_COORDS_START_ANI_RTL": autoCurlTouchCoordsStartAniRtl = (int) value; return value;
            case "_lastFrameTimeTicks": lastFrameTimeTicks = (int) value; return value;
            case "m_last_page_change_direction": lastPageChangeDirection = (int) value; return value;
            case "_renderTouchScaleX":  renderTouchScaleX = value; return value;
            case "_renderTouchScaleY":  renderTouchScaleY = value; return value;
            case "_lastTouchDownTimeForLongpress": lastTouchDownTimeForLongpress = (int) value; return value;
            case "_debugEveryFewSec": debugEveryFewSec = (int) value; return value;
            case "_setPageAfterZoomOutPageNr": setPageAfterZoomOutPageNr = (int) value; return value;
            case "_currentViewportHeight": currentViewportHeight = (int) value; return value;
            case "_max_operations_duration": maxOperationsDuration = value; return value;
            case "_zoomTime": zoomTime = value; return value;
            case "_autoCurlCurStepTime": autoCurlCurStepTime = (int) value; return value;
            case "_lastPinchTime": lastPinchTime = (int) value; return value;
            case "_tapDuration": tapDuration = (int) value; return value;
            case "AUTOCURL_TOUCH_COORDS": autoCurlTouchCoords = (int) value; return value;
            case "garbageCollectorDump": garbageCollectorDump = (int) value; return value;
            case "_renderTouchOffsetX":  renderTouchOffsetX = (int) value; return value;
            case "_renderTouchOffsetY":  renderTouchOffsetY = (int) value; return value;
            case "AUTOCURL_TOUCH_COORDS_END_ANI_LTR": autoCurlTouchCoordsEndAniLtr = (int) value; return value;
            case "AUTOCURL_TOUCH_COORDS_END_ANI_RTL": autoCurlTouchCoordsEndAniRtl = (int) value; return value;
            case "_layout": layout = (int) value; return value;
            case "_pageNr": currentPageIndex = (int) value; return value;
            case "_auto_curl_radius_scale": autoCurlRadiusScale = value; return value;
            case "m_visible_pages_fully_loaded_count": visiblePagesFullyLoadedCount = (int) value; return value;
            case "_renderSizeFrame": renderSizeFrame = (int) value; return value;
            case "_setPageAfterZoomOutForceScroll": setPageAfterZoomOutForceScroll = (int) value; return value;
            case "_lastSavedPage": lastSavedPage = (int) value; return value;
            case "_newLayout": newLayout = (int) value; return value;
            case "_lastTouchTime": lastTouchTime = (int) value; return value;
            case "_currentViewportWidth":  currentViewportWidth = (int) value; return value;
            case "_autoCurlTouchCoordsCount": autoCurlTouchCoordsCount = (int) value; return value;
        }
        return super.setNumberProperty(key, value, storeOnly);
    }

    /** Sets a state field of any type by its property name; other names are passed to the base class. */
    @Override
    public final Object setProperty(String key, Object value, boolean storeOnly) {
        if (key == null) return super.setProperty(key, value, storeOnly);
        // Accepts the numeric names too, converted through ValueConverter, plus object-valued
        // fields. Boolean fields cast the value to Boolean first, so a value of another type
        // throws ClassCastException. _renderSize sets pageSize2, _zoom sets zoomActive and
        // _autoCurlTouchCoords replaces the curlPoints array.
        switch (key) {
            case "_pageOrigin":  pageOrigin = (Vector2D) value; return value;
            case "_userMovesPage":  userMovesPage = ValueConverter.toBoolean((Boolean) value); return value;
            case "_renderSize":  pageSize2 = (Vector2D) value; return value;
            case "_pinchPos1":  pinchPos1 = (Vector2D) value; return value;
            case "_pinchPos2":  pinchPos2 = (Vector2D) value; return value;
            case "_autoCurlStepDuration": autoCurlStepDuration = ValueConverter.toInt(value); return value;
            case "_auto_curl_anim_duration_millis": autoCurlAnimDurationMillis = ValueConverter.toInt(value); return value;
            case "_needChangeLayout":  needChangeLayout = ValueConverter.toBoolean((Boolean) value); return value;
            case "_modelLoading":  modelLoading = ValueConverter.toInt(value); return value;
            case "_touchDownPos":  touchDownPos = (Vector2D) value; return value;
            case "_scaleFactor": scaleFactor = ValueConverter.toDouble(value); return value;
            case "_userInteraction":  userInteraction = ValueConverter.toBoolean((Boolean) value); return value;
            case "_do_first_frame_init":  doFirstFrameInit = ValueConverter.toBoolean((Boolean) value); return value;
            case "_catalogImageDataLoaded":  catalogImageDataLoaded = ValueConverter.toBoolean((Boolean) value); return value;
            case "_currentFrameStartTimeTicks": currentFrameStartTimeTicks = ValueConverter.toInt(value); return value;
            case "_data_error":  dataError = ValueConverter.toBoolean((Boolean) value); return value;
            case "_isTap":  isTap = ValueConverter.toBoolean((Boolean) value); return value;
            case "_touchMoveDistance": touchMoveDistance = ValueConverter.toDouble(value); return value;
            case "_needSetViewport":  needSetViewport = ValueConverter.toBoolean((Boolean) value); return value;
            case "_handleMap":  handleMap = ValueConverter.toBoolean((Boolean) value); return value;
            case "_lastRenderSize":  lastRenderSize = (Vector2D) value; return value;
            case "_doubleTapDestinationT":  doubleTapDestinationT = (Vector2D) value; return value;
            case "_annotationType": annotationType = ValueConverter.toInt(value); return value;
            case "_endCurlRequested":  endCurlRequested = ValueConverter.toBoolean((Boolean) value); return value;
            case "_tocModel":  tocModel = (TocModel) value; return value;
            case "_glShader":  glShader = (ShaderPipeline) value; return value;
            case "_right_curl_start_zone":  rightCurlStartZone = (Rect2) value; return value;
            case "_searchModel":  searchModel = (SearchModel) value; return value;
            case "_testRect":  testRect = (SolidRectangle) value; return value;
            case "_zoomTimeTarget": zoomTimeTarget = ValueConverter.toDouble(value); return value;
            case "_touchMoveDirectionHistory":  touchMoveDirectionHistory = (PointBuffer) value; return value;
            case "_autoCurlTouchCoordsCountDebugPrev": autoCurlTouchCoordsCountDebugPrev = ValueConverter.toInt(value); return value;
            case "_curling":  curling = ValueConverter.toBoolean((Boolean) value); return value;
            case "_authenticationFailedDispatched":  authenticationFailedDispatched = ValueConverter.toBoolean((Boolean) value); return value;
            case "_dragging":  dragging = ValueConverter.toBoolean((Boolean) value); return value;
            case "_autoCurlTouchCoordsCountMODE": autoCurlTouchCoordsCountMode = ValueConverter.toInt(value); return value;
            case "_canStartCurl":  canStartCurl = ValueConverter.toBoolean((Boolean) value); return value;
            case "_fatalErrorLogged":  fatalErrorLogged = ValueConverter.toBoolean((Boolean) value); return value;
            case "_startAutoCurl_touch_zone":  startAutoCurlTouchZone = (Rect2) value; return value;
            case "_pinching":  pinching = ValueConverter.toBoolean((Boolean) value); return value;
            case "_onTouchUp_touch_pt":  onTouchUpTouchPt = (Vector2D) value; return value;
            case "_pageScrollPos":  pageScrollPos = ValueConverter.toDouble(value); return value;
            case "_lastTapTime": lastTapTime = ValueConverter.toInt(value); return value;
            case "_pageCurlRenderer":  pageCurl = (PageCurlRenderer) value; return value;
            case "AUTOCURL_TOUCH_COORDS_START_ANI_LTR": autoCurlTouchCoordsStartAniLtr = ValueConverter.toInt(value); return value;
            case "AUTOCURL_TOUCH_COORDS_START_ANI_RTL": autoCurlTouchCoordsStartAniRtl = ValueConverter.toInt(value); return value;
            case "_autoCurlTouchCoords":  curlPoints = (Vector2D[]) value; return value;
            case "_pageRenderer":  pageRenderers = (PageRenderer[]) value; return value;
            case "m_image_cache":  imageCache = (ImageCache) value; return value;
            case "_lastFrameTimeTicks": lastFrameTimeTicks = ValueConverter.toInt(value); return value;
            case "_t":  t = (Vector2D) value; return value;
            case "_fd":  fd = (Vector2D) value; return value;
            case "_gl":  glContext = (GL) value; return value;
            case "_st":  st = (Vector2D) value; return value;
            case "m_last_page_change_direction": lastPageChangeDirection = ValueConverter.toInt(value); return value;
            case "_renderTouchScaleX":  renderTouchScaleX = ValueConverter.toDouble(value); return value;
            case "_renderTouchScaleY":  renderTouchScaleY = ValueConverter.toDouble(value); return value;
            case "_zoom":  zoomActive = ValueConverter.toBoolean((Boolean) value); return value;
            case "_lastTouchDownTimeForLongpress": lastTouchDownTimeForLongpress = ValueConverter.toInt(value); return value;
            case "_shouldShutdown":  shouldShutdown = ValueConverter.toBoolean((Boolean) value); return value;
            case "_debugEveryFewSec": debugEveryFewSec = ValueConverter.toInt(value); return value;
            case "_hasError":  hasError = ValueConverter.toBoolean((Boolean) value); return value;
            case "_setPageAfterZoomOut":  setPageAfterZoomOut = ValueConverter.toBoolean((Boolean) value); return value;
            case "_flyInDone":  flyInDone = ValueConverter.toBoolean((Boolean) value); return value;
            case "_setPageAfterZoomOutPageNr": setPageAfterZoomOutPageNr = ValueConverter.toInt(value); return value;
            case "_currentViewportHeight": currentViewportHeight = ValueConverter.toInt(value); return value;
            case "_pinchMiddle":  pinchMiddle = (Vector2D) value; return value;
            case "_layoutDisplayRect0":  layoutDisplayRect0 = (Rect2) value; return value;
            case "_layoutDisplayRect1":  layoutDisplayRect1 = (Rect2) value; return value;
            case "_layoutDisplayRect2":  layoutDisplayRect2 = (Rect2) value; return value;
            case "_destroyed":  destroyed = ValueConverter.toBoolean((Boolean) value); return value;
            case "_onTouchMove_cur_xy":  onTouchMoveCurXy = (Vector2D) value; return value;
            case "_forcePageScroll":  forcePageScroll = ValueConverter.toBoolean((Boolean) value); return value;
            case "_ignoreTouchMoveAfterPinchUp":  ignoreTouchMoveAfterPinchUp = ValueConverter.toBoolean((Boolean) value); return value;
            case "_isLongPress":  isLongPress = ValueConverter.toBoolean((Boolean) value); return value;
            case "_max_operations_duration": maxOperationsDuration = ValueConverter.toDouble(value); return value;
            case "_pageRect":  pageRect = (Rect2) value; return value;
            case "_pageSize":  pageSize = (Vector2D) value; return value;
            case "_mapHighlighted":  mapHighlighted = ValueConverter.toBoolean((Boolean) value); return value;
            case "_zoomTime": zoomTime = ValueConverter.toDouble(value); return value;
            case "_catalogModel":  catalog = (CatalogModel) value; return value;
            case "_currentlyStillLoading":  currentlyStillLoading = ValueConverter.toBoolean((Boolean) value); return value;
            case "_isPageJump":  isPageJump = ValueConverter.toBoolean((Boolean) value); return value;
            case "_autoCurlCurStepTime": autoCurlCurStepTime = ValueConverter.toInt(value); return value;
            case "_lastPinchTime": lastPinchTime = ValueConverter.toInt(value); return value;
            case "_tapDuration": tapDuration = ValueConverter.toInt(value); return value;
            case "AUTOCURL_TOUCH_COORDS": autoCurlTouchCoords = ValueConverter.toInt(value); return value;
            case "garbageCollectorDump": garbageCollectorDump = ValueConverter.toInt(value); return value;
            case "_renderTouchOffsetX":  renderTouchOffsetX = ValueConverter.toInt(value); return value;
            case "_renderTouchOffsetY":  renderTouchOffsetY = ValueConverter.toInt(value); return value;
            case "_touchMoveHistory":  touchMoveHistory = (PointBuffer) value; return value;
            case "_isLongPressDelivered":  isLongPressDelivered = ValueConverter.toBoolean((Boolean) value); return value;
            case "_pinchDownPos1":  pinchDownPos1 = (Vector2D) value; return value;
            case "_pinchDownPos2":  pinchDownPos2 = (Vector2D) value; return value;
            case "AUTOCURL_TOUCH_COORDS_END_ANI_LTR": autoCurlTouchCoordsEndAniLtr = ValueConverter.toInt(value); return value;
            case "AUTOCURL_TOUCH_COORDS_END_ANI_RTL": autoCurlTouchCoordsEndAniRtl = ValueConverter.toInt(value); return value;
            case "_listeners":  listeners = (XCoreListenerArray) value; return value;
            case "_layout": layout = ValueConverter.toInt(value); return value;
            case "_drawAnnotationModeActive":  drawAnnotationModeActive = ValueConverter.toBoolean((Boolean) value); return value;
            case "_pageNr": currentPageIndex = ValueConverter.toInt(value); return value;
            case "_auto_curl_radius_scale": autoCurlRadiusScale = ValueConverter.toDouble(value); return value;
            case "m_visible_pages_fully_loaded_count": visiblePagesFullyLoadedCount = ValueConverter.toInt(value); return value;
            case "_renderSizeFrame": renderSizeFrame = ValueConverter.toInt(value); return value;
            case "_loadingImageImg":  loadingImageImg = (BitmapHandle) value; return value;
            case "_left_curl_start_zone":  leftCurlStartZone = (Rect2) value; return value;
            case "_setPageAfterZoomOutForceScroll": setPageAfterZoomOutForceScroll = ValueConverter.toInt(value); return value;
            case "_lastSavedPage": lastSavedPage = ValueConverter.toInt(value); return value;
            case "_newLayout": newLayout = ValueConverter.toInt(value); return value;
            case "_lastTouchTime": lastTouchTime = ValueConverter.toInt(value); return value;
            case "_shouldHandleMap":  shouldHandleMap = ValueConverter.toBoolean((Boolean) value); return value;
            case "_currentViewportWidth":  currentViewportWidth = ValueConverter.toInt(value); return value;
            case "_autoCurlTouchCoordsCount": autoCurlTouchCoordsCount = ValueConverter.toInt(value); return value;
        }
        return super.setProperty(key, value, storeOnly);
    }

    // Resolves a member by name: fields yield their current value, methods a bound method.
    @Override
    public final Object getProperty(String name, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        if (name != null) {
            // Names of callable members return a new BoundMethod for this instance and that name;
            // invokeMethod handles the same names. Field names return the current value, boxed for
            // primitives. Some names read differently named fields: _t returns panOffset,
            // _renderSize pageSize2, _zoom zoomActive and _autoCurlTouchCoords the curlPoints
            // array.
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
                    return pageSize2;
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
                    return handleMap;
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
                    return shouldShutdown;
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
                    return shouldHandleMap;
                case "_currentViewportWidth":
                    return currentViewportWidth;
                case "_autoCurlTouchCoordsCount":
                    return autoCurlTouchCoordsCount;
                default:
                    break;
            }
        }
        return super.getProperty(name, firstFlag, secondFlag, thirdFlag);
    }

  // Looks up a numeric property by its script name; unknown names go to the base class.
  @Override
  public final double getNumberProperty(String key, boolean ani, boolean isColor) {
    if (key != null) {
      // Only numeric fields are listed here; ints are widened to double.
      switch (key) {
        case "_pageScrollPos": return pageScrollPos;
        case "_renderTouchScaleX": return renderTouchScaleX;
        case "_renderTouchScaleY": return renderTouchScaleY;
        case "_newLayout": return newLayout;
        case "_autoCurlTouchCoordsCountMODE": return autoCurlTouchCoordsCountMode;
        case "_autoCurlTouchCoordsCountDebugPrev": return autoCurlTouchCoordsCountDebugPrev;
        case "_autoCurlCurStepTime": return autoCurlCurStepTime;
        case "_autoCurlStepDuration": return autoCurlStepDuration;
        case "_setPageAfterZoomOutPageNr": return setPageAfterZoomOutPageNr;
        case "_setPageAfterZoomOutForceScroll": return setPageAfterZoomOutForceScroll;
        case "_lastFrameTimeTicks": return lastFrameTimeTicks;
        case "_currentFrameStartTimeTicks": return currentFrameStartTimeTicks;
        case "m_visible_pages_fully_loaded_count": return visiblePagesFullyLoadedCount;
        case "m_last_page_change_direction": return lastPageChangeDirection;
        case "AUTOCURL_TOUCH_COORDS_END_ANI_LTR": return autoCurlTouchCoordsEndAniLtr;
        case "AUTOCURL_TOUCH_COORDS_START_ANI_LTR": return autoCurlTouchCoordsStartAniLtr;
        case "AUTOCURL_TOUCH_COORDS_END_ANI_RTL": return autoCurlTouchCoordsEndAniRtl;
        case "AUTOCURL_TOUCH_COORDS_START_ANI_RTL": return autoCurlTouchCoordsStartAniRtl;
        case "AUTOCURL_TOUCH_COORDS": return autoCurlTouchCoords;
        case "_touchMoveDistance": return touchMoveDistance;
        case "_lastTouchDownTimeForLongpress": return lastTouchDownTimeForLongpress;
        case "_tapDuration": return tapDuration;
        case "_lastTouchTime": return lastTouchTime;
        case "_lastPinchTime": return lastPinchTime;
        case "_lastTapTime": return lastTapTime;
        case "_layout": return layout;
        case "_pageNr": return currentPageIndex;
        case "_scaleFactor": return scaleFactor;
        case "_currentViewportHeight": return currentViewportHeight;
        case "_currentViewportWidth": return currentViewportWidth;
        case "_modelLoading": return modelLoading;
        case "_renderSizeFrame": return renderSizeFrame;
        case "_debugEveryFewSec": return debugEveryFewSec;
        case "garbageCollectorDump": return garbageCollectorDump;
        case "_renderTouchOffsetX": return renderTouchOffsetX;
        case "_renderTouchOffsetY": return renderTouchOffsetY;
        case "_auto_curl_anim_duration_millis": return autoCurlAnimDurationMillis;
        case "_auto_curl_radius_scale": return autoCurlRadiusScale;
        case "_lastSavedPage": return lastSavedPage;
        case "_zoomTime": return zoomTime;
        case "_zoomTimeTarget": return zoomTimeTarget;
        case "_autoCurlTouchCoordsCount": return autoCurlTouchCoordsCount;
        case "_max_operations_duration": return maxOperationsDuration;
        case "_annotationType": return annotationType;
        default: break;
      }
    }
    return super.getNumberProperty(key, ani, isColor);
  }

    // Dispatches a command by name; commands not handled here go to the superclass.
    @Override
    public final Object invokeMethod(String commandName, Object[] commandArgs) {
        if (commandName != null) {
        // Each case converts its arguments with ValueConverter or a cast and calls the matching
        // method; commands that produce nothing return null. Casting arguments of the wrong type
        // throws ClassCastException.
        switch (commandName) {
        case "cancelDrawAnnotation":
            cancelDrawAnnotation();
            return null;

        // Portrait shows only the current index; landscape also shows the one before it.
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

        // Accepts its flag and always answers false.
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

        // Shifts the running auto curl by delta points, only while more than 0 points remain, and
        // clamps the result to between 0 and the length of curlPoints.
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
        // Forgets any gesture in progress, and the tap and pinch times, so stale timing cannot
        // produce a double tap or block a tap.
        case "resetUserInputStatus":
            dragging = false;
            pinching = false;
            lastTouchTime = 0;
            lastPinchTime = 0;
            lastTapTime = 0;
            ignoreTouchMoveAfterPinchUp = false;
            return null;

        // Frames are needed during setup and fly-in, and while any touch, curl, curl end, strip
        // scroll beyond 1 pixel, zoom easing or fling inertia is in progress. Destroyed, failed or
        // catalog-less instances never need them. && binds tighter than ||, so everything after
        // the third alternative is one conjunction.
        case "isRenderingRequired":
        {
            boolean noRenderNeeded = destroyed || hasError || catalog == null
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

        // The tick conversions return their argument unchanged, as an int.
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

        // The boolean argument is converted but does not affect the notification.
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
            return isPageScrollerDisabled();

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

        // Fetches level 0 for pageIndex up to 20 and levels 1 and 2 only for pageIndex up to 0;
        // deeper levels are never fetched. pageIndex is the argument, not the page's own index.
        case "_prefetchPageImage":
        {
            GL gl = (GL) commandArgs[0];
            ShaderPipeline pipeline = (ShaderPipeline) commandArgs[1];
            PageModel page = (PageModel) commandArgs[2];
            int pageIndex = ValueConverter.toInt(commandArgs[3]);
            if (page != null) {
                int numLevels = page.imageLevelDescriptions.length;
                for (int lvl = 0; lvl < numLevels; lvl++) {
                    if ((lvl == 0 && pageIndex <= 20)
                            || (lvl == 1 && pageIndex <= 0)
                            || (lvl == 2 && pageIndex <= 0)) {
                        CachedResource cr = imageCache.getResource(gl, page, lvl);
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

        // Type 1 starts a catalog load from the path. Types 2 and 3 create a SinglePageImage or a
        // PdfTiledPageImage from it, and check texture limits before the first test image. Other
        // types do nothing.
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
        // Answers -1 on error, 0 while still loading and 1 when done. For images, a render call
        // that reports success also counts as done and makes the image releasable. Unknown types
        // report done at once.
        case "loadTestProceed":
        {
            int type = (int) ValueConverter.toInt(commandArgs[0]);
            GL gl = (GL) commandArgs[1];
            if (type == 1) {
                if (catalog.hasError()) {
                    Log.error("Application", "load test error");
                    return -1;
                }
                if (!catalog.available()) {
                    return 0;
                }
                if (catalog.parse(pageSize2) != null) {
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

        // Drops every page's link map, so handleModels rebuilds the maps of the visible pages.
        case "clearPageMaps":
        {
            if (catalog != null) {
                int numPages = catalog.pageCount();
                for (int idx = 0; idx < numPages; idx++) {
                    PageModel pg = catalog.page(idx);
                    if (pg != null && pg.hasMap()) {
                        pg.map.shutdown();
                        pg.map = null;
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

        return super.invokeMethod(commandName, commandArgs);
    }

    @Override
    public final void writeState(PropertyWriter pw) {
        pw.p("_destroyed");
        pw.p("_pinchMiddle");
        pw.p("_pinchPos2");
        pw.p("_pinchPos1");
        pw.p("_pinchDownPos2");
        pw.p("_pinchDownPos1");
        pw.p("_touchMoveDirectionHistory");
        pw.p("_touchMoveHistory");
        pw.p("m_visible_pages_fully_loaded_count");
        pw.p("m_last_page_change_direction");
        pw.p("_autoCurlStepDuration");
        pw.p("_autoCurlTouchCoords");
        pw.p("_autoCurlCurStepTime");
        pw.p("_autoCurlTouchCoordsCount");
        pw.p("_autoCurlTouchCoordsCountDebugPrev");
        pw.p("_autoCurlTouchCoordsCountMODE");
        pw.p("AUTOCURL_TOUCH_COORDS_END_ANI_LTR");
        pw.p("AUTOCURL_TOUCH_COORDS_START_ANI_LTR");
        pw.p("AUTOCURL_TOUCH_COORDS_END_ANI_RTL");
        pw.p("AUTOCURL_TOUCH_COORDS_START_ANI_RTL");
        pw.p("AUTOCURL_TOUCH_COORDS");
        pw.p("_max_operations_duration");
        pw.p("_newLayout");
        pw.p("_pageScrollPos");
        pw.p("_currentFrameStartTimeTicks");
        pw.p("_lastFrameTimeTicks");
        pw.p("_catalogImageDataLoaded");
        pw.p("_data_error");
        pw.p("_needChangeLayout");
        pw.p("_setPageAfterZoomOutForceScroll");
        pw.p("_setPageAfterZoomOutPageNr");
        pw.p("_setPageAfterZoomOut");
        pw.p("_zoomTimeTarget");
        pw.p("_zoomTime");
        pw.p("_zoom");
        pw.p("_lastSavedPage");
        pw.p("_auto_curl_radius_scale");
        pw.p("_auto_curl_anim_duration_millis");
        pw.p("_renderSize");
        pw.p("_fd");
        pw.p("_onTouchUp_touch_pt");
        pw.p("_onTouchMove_cur_xy");
        pw.p("_doubleTapDestinationT");
        pw.p("_t");
        pw.p("_st");
        pw.p("_touchDownPos");
        pw.p("_isLongPressDelivered");
        pw.p("_isLongPress");
        pw.p("_touchMoveDistance");
        pw.p("_lastTouchDownTimeForLongpress");
        pw.p("_tapDuration");
        pw.p("_lastTouchTime");
        pw.p("_lastPinchTime");
        pw.p("_lastTapTime");
        pw.p("_ignoreTouchMoveAfterPinchUp");
        pw.p("_forcePageScroll");
        pw.p("_pinching");
        pw.p("_dragging");
        pw.p("_isTap");
        pw.p("_isPageJump");
        pw.p("_endCurlRequested");
        pw.p("_canStartCurl");
        pw.p("_userMovesPage");
        pw.p("_curling");
        pw.p("_shouldShutdown");
        pw.p("_handleMap");
        pw.p("_shouldHandleMap");
        pw.p("_mapHighlighted");
        pw.p("_right_curl_start_zone");
        pw.p("_left_curl_start_zone");
        pw.p("_startAutoCurl_touch_zone");
        pw.p("_pageCurlRenderer");
        pw.p("_layout");
        pw.p("_pageNr");
        pw.p("_pageRenderer");
        pw.p("_scaleFactor");
        pw.p("m_image_cache");
        pw.p("_searchModel");
        pw.p("_tocModel");
        pw.p("_catalogModel");
        pw.p("_loadingImageImg");
        pw.p("_layoutDisplayRect2");
        pw.p("_layoutDisplayRect1");
        pw.p("_layoutDisplayRect0");
        pw.p("_pageRect");
        pw.p("_pageOrigin");
        pw.p("_pageSize");
        pw.p("_authenticationFailedDispatched");
        pw.p("_do_first_frame_init");
        pw.p("_currentViewportHeight");
        pw.p("_currentViewportWidth");
        pw.p("_needSetViewport");
        pw.p("_listeners");
        pw.p("_hasError");
        pw.p("_modelLoading");
        pw.p("_currentlyStillLoading");
        pw.p("_lastRenderSize");
        pw.p("_flyInDone");
        pw.p("_renderSizeFrame");
        pw.p("_renderTouchScaleY");
        pw.p("_renderTouchScaleX");
        pw.p("_renderTouchOffsetY");
        pw.p("_renderTouchOffsetX");
        pw.p("_gl");
        pw.p("_testRect");
        pw.p("_glShader");
        pw.p("_debugEveryFewSec");
        pw.p("_userInteraction");
        pw.p("_annotationType");
        pw.p("_drawAnnotationModeActive");

        pw.p("garbageCollectorDump");
        pw.p("_fatalErrorLogged");
        super.writeState(pw);
    }

    /**
     * Draws one renderer inside a scissor box around its rect, converted to GL window coordinates
     * with y pointing up. With zero offset, a rect at (10, 20) sized 100×200 in a 480-high area
     * gives x 10–110 and y 260–460. Mirrored drawing doubles the box toward the partner page. The
     * box is clipped to the area, and an empty box draws without scissor. A 403 from the main pass
     * sends XCINIT-3 once.
     */
    private void renderPage(GL gl, ShaderPipeline glShader, int renderSizeX, int renderSizeY, int renderOffsetX, int renderOffsetY, boolean canRenderImage, boolean canRenderImageHighQualityOnly, PageRenderer pageRenderer, Rect2 currentPageRect, boolean drawPageMirrored) {
        if (canRenderImageHighQualityOnly && curling) {
            return;
        }

        boolean scissor = false;
        if (currentPageRect != null) {
            double renderW = (double) renderSizeX;
            double renderH = (double) renderSizeY;
            double renderX = (double) renderOffsetX;
            double renderY = (double) renderOffsetY;
            // clip rendering to the page rectangle in GL window coordinates (y axis flipped)
            int x1 = (int) Math.floor(currentPageRect.origin.x + renderX);
            int x2 = (int) Math.ceil(currentPageRect.origin.x + renderX + currentPageRect.getWidth());
            int y1 = (int) Math.floor(renderH - currentPageRect.origin.y - currentPageRect.getHeight() - renderY);
            int y2 = (int) Math.ceil(renderH - currentPageRect.origin.y - renderY);
            if (drawPageMirrored) {
                if (pageRenderer.isLeftPage()) {
                    x2 = x1 + (x2 - x1) * 2;
                } else if (pageRenderer.isRightPage()) {
                    x1 = x2 - (x2 - x1) * 2;
                }
            }

            if (x1 < 0) {
                x1 = 0;
            }
            if (x2 > renderW) {
                x2 = (int) renderW;
            }
            if (y2 > renderH) {
                y2 = (int) renderH;
            }
            if (y1 < 0) {
                y1 = 0;
            }

            if (x2 > x1 && y2 > y1) {
                gl.glEnable(3089); // GL_SCISSOR_TEST
                gl.glScissor(x1, y1, x2 - x1, y2 - y1);
                scissor = true;
            }
        }
        gl.checkGLErrorDebugOnly("application.renderframe.pagerender");
        int error = pageRenderer.render(gl, glShader, canRenderImage, curling, hasSearchResult(), canRenderImageHighQualityOnly, catalog._mapScaleFactor);
        if (scissor) {
            gl.glDisable(3089); // GL_SCISSOR_TEST
        }
        if (!canRenderImageHighQualityOnly && error == 403 && !authenticationFailedDispatched) {
            this.notifyInitError("XCINIT-3");
            authenticationFailedDispatched = true;
        }

    }

    // The five methods below are called but were defined in no piece; each stands for the Haxe method
    // named in its comment (see the reflection cases in getProperty/invokeMethod).

    /** Haxe "isAnythingAnimated" (inlined in invokeMethod): the page strip is still scrolling. */
    private boolean isAnimating() {
        // setPage defers animated changes while this is true.
        return Math.abs(pageScrollPos) > 1.0;
    }

    /** Haxe "dispatchOnPageChanged": tells the listeners which pages are now visible. */
    private void setVisiblePages(IntArray pageIndices) {
        // Listeners get nothing while doFirstFrameInit is set.
        notifyPageChanged(pageIndices);
    }

    /** Haxe "updateAutoCurl(ticks)": advances a running auto curl by the frame time. */
    private void advanceAnimations(int frameTicks) {
        // Called once per frame by renderFrame with lastFrameTimeTicks.
        stepCurlAnimation(frameTicks);
    }

    /** Haxe "isAutoCurling" (inlined in invokeMethod): while an auto curl runs the touch idle timer is not checked. */
    private boolean handleTouchIdleCheck() {
        // While this is true, renderFrame skips the 2000-tick idle handling and only refreshes
        // lastTouchTime.
        return hasPageLoadState();
    }

    /** Haxe "endPageCurl(bool, bool)": ends the page curl/drag. */
    private void dispatchTouchEnd(boolean animateToEnd, boolean forceEnd) {
        // stepCurlAnimation calls this with (true, false): endCurl(true) without a throw.
        applyPageDrag(animateToEnd, forceEnd);
    }
}
