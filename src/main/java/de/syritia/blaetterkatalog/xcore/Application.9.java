package de.syritia.blaetterkatalog.xcore;

import animation.BaseModel;

public class Application extends BaseModel {

  private double renderTouchScaleX;
  private double renderTouchScaleY;
  private int newLayout;
  private int autoCurlTouchCoordsCountMode;
  private int autoCurlTouchCoordsCountDebugPrev;
  private int autoCurlCurStepTime;
  private int autoCurlStepDuration;
  private int setPageAfterZoomOutPageNr;
  private int setPageAfterZoomOutForceScroll;
  private int lastFrameTimeTicks;
  private int currentFrameStartTimeTicks;
  private int visiblePagesFullyLoadedCount = 0;
  private int lastPageChangeDirection = 1;
  private int autoCurlTouchCoordsEndAniLtr = 0;
  private int autoCurlTouchCoordsStartAniLtr = 13;
  private int autoCurlTouchCoordsEndAniRtl = 8;
  private int autoCurlTouchCoordsStartAniRtl = 19;
  private int autoCurlTouchCoords = 32;
  private double pageScrollPos = 0.0;

  // Looks up a numeric property by its script name; unknown names go to the base class.
  @Override
  public final double getNumber(String key, boolean ani, boolean isColor) {
    if (key != null) {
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
    return super.getNumber(key, ani, isColor);
  }

  private double touchMoveDistance = 0.0;

  private int lastTouchDownTimeForLongpress = 0;

  private int tapDuration = 0;

  private int lastTouchTime = 0;

  private int lastPinchTime = 0;

  private int lastTapTime = 0;

  private int layout = 1;

  private int currentPageIndex = 0;

  private double scaleFactor = 1.0;

  private int currentViewportHeight = -1;

  private int currentViewportWidth = -1;

  private int modelLoading = 0;

  private int renderSizeFrame = 0;

  private int debugEveryFewSec = 0;

  private int garbageCollectorDump = 0;

  private int renderTouchOffsetX;

  private int renderTouchOffsetY;

  private int autoCurlAnimDurationMillis;

  private double autoCurlRadiusScale;

  private int lastSavedPage;

  private double zoomTime;

  private double zoomTimeTarget;

  private int autoCurlTouchCoordsCount;

  private double maxOperationsDuration;

  private int annotationType;

}
