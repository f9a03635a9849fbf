package de.syritia.blaetterkatalog.xcore;
import animation.PointBuffer;
import animation.CatalogModel;
import animation.ShaderPipeline;
import animation.Rect2;
import animation.BaseModel;
import animation.PropertyWriter;
import animation.PageRenderer;
import animation.ImageCache;
import de.syritia.blaetterkatalog.xcore.binding.GL;

public class Application extends BaseModel {
    private boolean curling;
    private CatalogModel catalog;
    private PointBuffer touchMoveDirectionHistory;
    private ImageCache imageCache;
    private int autoCurlTouchCoordsCountDebugPrev;
    private boolean authenticationFailedDispatched = false;
    private boolean flyInDone = false;

    @Override
    public final void saveState(PropertyWriter pw) {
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
        super.saveState(pw);
    }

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
            int x2 = (int) Math.ceil(renderX + currentPageRect.width());
            int y1 = (int) Math.floor(renderH - currentPageRect.height() - renderY);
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
        int error = pageRenderer.render(gl, glShader, canRenderImage, curling, hasSearchResult(), canRenderImageHighQualityOnly, catalog.mapScaleFactor);
        if (scissor) {
            gl.glDisable(3089); // GL_SCISSOR_TEST
        }
        if (!canRenderImageHighQualityOnly && error == 403 && !authenticationFailedDispatched) {
            this.notifyInitError("XCINIT-3");
            authenticationFailedDispatched = true;
        }

    }
}
