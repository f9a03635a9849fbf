package de.syritia.blaetterkatalog.xcore;

import animation.BaseModel;
import animation.BitmapHandle;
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
import animation.ValueConverter;
import animation.Vector2D;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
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
    private int autoCurlTouchCoordsSize = 32;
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
    private int m_newViewportHeight = -1;
    private int m_newViewportWidth = -1;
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
    private Vector2D[] autoCurlTouchCoords;
    private boolean forcePageScroll;
    private boolean ignoreTouchMoveAfterPinchUp;
    private Vector2D t;
    private Vector2D doubleTapDestinationT;
    private Vector2D pageSize2; // renderSize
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
    private boolean shouldHandleMap;
    private boolean handleMap;
    private boolean mShouldShutdown;
    private ShaderPipeline glShader;

    /**
     * Dispatch on AnnotationTap with error handling
     */
    private void dispatchAnnotationTap(final int annotationType, final String link, final String normalizedLink, final int x, final int y) {
        if(listeners == null) {
            return;
        }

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
    public final double setNumericProperty(String key, double value, boolean storeOnly) {
        if (key == null) return super.setNumericProperty(key, value, storeOnly);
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
            case "_currentViewportHeight": m_newViewportHeight = (int) value; return value;
            case "_max_operations_duration": maxOperationsDuration = value; return value;
            case "_zoomTime": zoomTime = value; return value;
            case "_autoCurlCurStepTime": autoCurlCurStepTime = (int) value; return value;
            case "_lastPinchTime": lastPinchTime = (int) value; return value;
            case "_tapDuration": tapDuration = (int) value; return value;
            case "AUTOCURL_TOUCH_COORDS": autoCurlTouchCoordsSize = (int) value; return value;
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
            case "_currentViewportWidth":  m_newViewportWidth = (int) value; return value;
            case "_autoCurlTouchCoordsCount": autoCurlTouchCoordsCount = (int) value; return value;
        }
        return super.setNumericProperty(key, value, storeOnly);
    }

    /** Sets a state field of any type by its property name; other names are passed to the base class. */
    @Override
    public final Object setProperty(String key, Object value, boolean storeOnly) {
        if (key == null) return super.setProperty(key, value, storeOnly);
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
            case "_autoCurlTouchCoords":  autoCurlTouchCoords = (Vector2D[]) value; return value;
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
            case "_shouldShutdown":  mShouldShutdown = ValueConverter.toBoolean((Boolean) value); return value;
            case "_debugEveryFewSec": debugEveryFewSec = ValueConverter.toInt(value); return value;
            case "_hasError":  hasError = ValueConverter.toBoolean((Boolean) value); return value;
            case "_setPageAfterZoomOut":  setPageAfterZoomOut = ValueConverter.toBoolean((Boolean) value); return value;
            case "_flyInDone":  flyInDone = ValueConverter.toBoolean((Boolean) value); return value;
            case "_setPageAfterZoomOutPageNr": setPageAfterZoomOutPageNr = ValueConverter.toInt(value); return value;
            case "_currentViewportHeight": m_newViewportHeight = ValueConverter.toInt(value); return value;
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
            case "AUTOCURL_TOUCH_COORDS": autoCurlTouchCoordsSize = ValueConverter.toInt(value); return value;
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
            case "_currentViewportWidth":  m_newViewportWidth = ValueConverter.toInt(value); return value;
            case "_autoCurlTouchCoordsCount": autoCurlTouchCoordsCount = ValueConverter.toInt(value); return value;
        }
        return super.setProperty(key, value, storeOnly);
    }
}
