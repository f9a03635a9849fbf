package de.syritia.blaetterkatalog.xcore;
import animation.XmlUtil;
import animation.CatalogModel;
import animation.ShaderPipeline;
import animation.OffscreenRenderer;
import animation.DebugLog;
import animation.Vector2D;
import animation.Rect2;
import animation.BaseModel;
import animation.ValueConverter;
import animation.PageCurlRenderer;
import animation.PageRenderer;
import animation.ImageCache;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class Application extends BaseModel {

	private boolean destroyed = false;

	private static ApplicationConfig config;
	private double pageScrollPos = 0;
	private ShaderPipeline glShader;
	private boolean isLongPress = false;
	private int lastTouchDownTimeForLongpress = 0;
	private int lastTouchTime = 0;
	private int lastPinchTime = 0;

	private double renderTouchScaleX;
	private double renderTouchScaleY;
	private int renderTouchOffsetX;
	private int renderTouchOffsetY;

	private int lastTapTime = 0;

	private PageRenderer[] pageRenderers;
	private boolean endCurlRequested;
	private ImageCache imageCache;
	private int newLayout;
	private int auxInt;
	private int setPageAfterZoomOutPageNr;
	private int setPageAfterZoomOutForceScroll;
	private int lastFrameTimeTicks;
	private int currentFrameStartTimeTicks;
	private int layout = 1;
	private int currentPageIndex = 0;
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
	private CatalogModel cat;
	private PageCurlRenderer pageCurl;
	private boolean zoomActive;
	private double zoomTime;
	private double zoomTimeTarget;
	private boolean isDragging;
	private boolean pinching;
	private boolean curling;
	private int autoCurlTouchCoordsCount;
	private boolean forcePageScroll;
	private Vector2D panOffset;
	private Vector2D doubleTapDestinationT;
	private Vector2D pageSize2;
	private Vector2D pageSize;
	private Vector2D pageOrigin;
	private Rect2 pageRect;
	private Rect2 layoutDisplayRect0;
	private Rect2 layoutDisplayRect1;
	private Rect2 layoutDisplayRect2;
	private boolean setPageAfterZoomOut;
	private boolean needChangeLayout;
	private Vector2D touchDownPos;
	private Vector2D animationTarget;
	private Vector2D auxVector;
	private Rect2 auxRect;
	private boolean shouldHandleMap;
	private boolean handleMap;

	public boolean renderFrame(GL gl, int swX, int swY, int renderOriginX, int renderOriginY, int renderSizeX, int renderSizeY) {
		DebugLog.refreshLogGate();
		if (destroyed) {
			reportFatalError("renderFrame.destroyed");
			return false;
		}
		if (!hasError && cat != null) {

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
			if (pageCurl == null && config.pageCurlingEnabled) {
				pageCurl = new PageCurlRenderer(layout, config, imageCache);
			} else if (pageCurl != null && !config.pageCurlingEnabled) {
				pageCurl.shutdown(gl, false);
				pageCurl = null;
			}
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
			if (pageCurl != null) {
				pageScrollPos = 0;
			}
			if (pageScrollPos > (pageSize2.x)) {
				pageScrollPos = (pageSize2.x);
			}
			if (pageScrollPos < -(pageSize2.x)) {
				pageScrollPos = -(pageSize2.x);
			}
			if (!isDragging) {
				if (Math.abs(pageScrollPos *= 0.8) > 0 && Math.abs(pageScrollPos) < 1) {
					pageScrollPos = 0;
					notifyPageCurlEvent(2);
				}
			}


			//calculate size and origin:
			cat.page(currentPageIndex);
			double pdwd = cat.pageWidth;
			double pdhd = cat.pageHeight;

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

			if (zoomTime > 0.001 || zoomTime < -0.001) {
				zoomActive = true;
			} else {
				zoomActive = false;
			}

			if (doubleTapDestinationT.x != 0 && doubleTapDestinationT.y != 0) {
				double px = panOffset.x;
				double py = panOffset.y;
				panOffset.x = px + (doubleTapDestinationT.x - px);
				panOffset.y = py + (doubleTapDestinationT.y - py);
			}

			if (zoomActive == true && zoomTime != 0) {

				double pdwd1 = cat.pageWidth;
				double pdhd1 = cat.pageHeight;

				if (layout == 1) {
					double minPanX = pageSize2.x - (pageSize.x + Math.max(0, pdwd - pageSize.x) * zoomTime);
					double actualCenterPanX = ((minPanX / 2) - pageOrigin.x) / zoomTime + pageOrigin.x;
					double actualMaxPanX = (-pageOrigin.x) / zoomTime + pageOrigin.x;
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
					} else if (currentPageIndex == cat.pageCount()) {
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




			pageRect.origin = pageOrigin;
			pageRect.size = pageSize;
			if (!(pageCurl != null && forcePageScroll == false)) {
				pageRect.offset(pageScrollPos, 0);
			} else {
				if (pageCurl != null) {
					pageCurl.curlWidth = pageSize.x * 2;
				}
			}
			forcePageScroll = forcePageScroll && pageScrollPos != 0;

			boolean regenerateDL = zoomTime == zoomTimeTarget;

			if(layout == 1) {
				pageRect.setToOffset(layoutDisplayRect0, -renderSizeX, 0);
				pageRenderers[0].setDisplayRect(layoutDisplayRect0, regenerateDL);

				if (isZoomingMoving) {
					layoutDisplayRect1.copyFrom(pageRect);
					layoutDisplayRect1.offset(zoomTime * (panOffset.x - pageRect.origin.x), zoomTime * (panOffset.y - pageRect.origin.y));
					layoutDisplayRect1.scale(zoomTime * Math.max(0, pdwd - pageRect.size.x), zoomTime * Math.max(0, pdhd - pageRect.size.y));
					pageRenderers[1].setDisplayRect(layoutDisplayRect1, regenerateDL);
				} else {
					pageRenderers[1].setDisplayRect(pageRect, regenerateDL);
				}

				layoutDisplayRect2.copyFrom(pageRect);
				layoutDisplayRect2.offset(renderSizeX, 0);
				pageRenderers[2].setDisplayRect(layoutDisplayRect2, regenerateDL);

				if(pageCurl != null) {
					if (curling && (pageCurl.mode == 0)) {
						pageRenderers[1].setPage(cat.page(currentPageIndex + pageCurl.pageDist), 1);
					} else {
						pageRenderers[1].setPage(cat.page(currentPageIndex), 1);
					}

					layoutDisplayRect0.copyFrom(pageRenderers[1].displayRect);
					layoutDisplayRect0.offset(-layoutDisplayRect0.size.x, 0);
					pageRenderers[0].setDisplayRect(layoutDisplayRect0, regenerateDL);

					pageCurl.leftPageRect = pageRenderers[0].displayRect;
					pageCurl.rightPageRect = pageRenderers[1].displayRect;
				} else {
					pageRenderers[0].setPage(cat.page(currentPageIndex - 1), 0);
					pageRenderers[1].setPage(cat.page(currentPageIndex), 1);
					pageRenderers[2].setPage(cat.page(currentPageIndex + 1), 1);
				}
			} else if (layout == 0) {
				//layout double

				if (isZoomingMoving) {
					layoutDisplayRect2.copyFrom(pageRect);
					layoutDisplayRect2.offset(zoomTime * (panOffset.x - pageRect.origin.x), zoomTime * (panOffset.y - pageRect.origin.y));
					layoutDisplayRect2.scale(zoomTime * Math.max(0, pdwd - pageRect.size.x), zoomTime * Math.max(0, pdhd - pageRect.size.y));
					pageRenderers[2].setDisplayRect(layoutDisplayRect2, regenerateDL);

					layoutDisplayRect0.copyFrom(pageRect);
					layoutDisplayRect0.offset((pageSize.x - 1), 0);
					layoutDisplayRect0.offset(zoomTime * (panOffset.x - pageRect.origin.x + pdwd - pageSize.x), zoomTime * (panOffset.y - pageRect.origin.y));
					layoutDisplayRect0.scale(zoomTime * Math.max(0, pdwd - pageRect.size.x), zoomTime * Math.max(0, pdhd - pageRect.size.y));
					pageRenderers[3].setDisplayRect(layoutDisplayRect0, regenerateDL);

				} else {
					pageRenderers[2].setDisplayRect(pageRect, regenerateDL);

					layoutDisplayRect0.copyFrom(pageRect);
					layoutDisplayRect0.offset((pageSize.x - 1), 0);
					pageRenderers[3].setDisplayRect(layoutDisplayRect0, regenerateDL);
				}

				layoutDisplayRect1.copyFrom(pageRect);
				layoutDisplayRect1.offset(renderSizeX, 0);
				pageRenderers[4].setPage(cat.page(currentPageIndex + 1), 1);
				pageRenderers[4].setDisplayRect(layoutDisplayRect1, regenerateDL);

				layoutDisplayRect2.copyFrom(pageRect);
				layoutDisplayRect2.offset((pageSize.x + renderSizeX) - 1, 0);
				pageRenderers[5].setPage(cat.page(currentPageIndex + 2), 1);
				pageRenderers[5].setDisplayRect(layoutDisplayRect2, regenerateDL);

				if(pageCurl != null) {
					pageCurl.leftPageRect = pageRenderers[2].displayRect;
					pageCurl.rightPageRect = pageRenderers[3].displayRect;
					if(curling) {
						pageRenderers[0].resetFadingOverlayAlpha();
						pageRenderers[1].resetFadingOverlayAlpha();
						pageRenderers[2].resetFadingOverlayAlpha();
						pageRenderers[3].resetFadingOverlayAlpha();
						pageRenderers[4].resetFadingOverlayAlpha();
						pageRenderers[5].resetFadingOverlayAlpha();
						if(pageCurl.mode == 2) {
							pageRenderers[3].setPage(cat.page(currentPageIndex + pageCurl.pageDist), 1);
						} else {
							pageRenderers[3].setPage(cat.page(currentPageIndex), 1);
						}
						if(pageCurl.mode == 3) {
							pageRenderers[2].setPage(cat.page(currentPageIndex + pageCurl.pageDist - 1), 0);
						} else {
							pageRenderers[2].setPage(cat.page(currentPageIndex - 1), 0);
						}
					}
				}

				layoutDisplayRect0.copyFrom(pageRect);
				layoutDisplayRect0.offset(-renderSizeX, 0);
				pageRenderers[0].setPage(cat.page(currentPageIndex - 3), 0);
				pageRenderers[0].setDisplayRect(layoutDisplayRect0, regenerateDL);

				layoutDisplayRect1.copyFrom(pageRect);
				layoutDisplayRect1.offset(-renderSizeX + (pageSize.x) - 1, 0);
				pageRenderers[1].setPage(cat.page(currentPageIndex - 2), 0);
				pageRenderers[1].setDisplayRect(layoutDisplayRect1, regenerateDL);

				if (pageCurl == null || !curling) {
					pageRenderers[2].setPage(cat.page(currentPageIndex - 1), 0);
					pageRenderers[3].setPage(cat.page(currentPageIndex), 1);
				}
			}

			gl.checkGLErrorDebugOnly("application.renderframe.start draw");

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

			if(needChangeLayout) {
				//apply a pending layout change after the page rendering:
				onLayoutChange(newLayout);
			}

			currentlyStillLoading = imageCache.removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(gl, currentPageIndex - 1, currentPageIndex) || isLoading;

			renderFrame2(gl, glShader);

			int frameDuration = GL.getTime() - tOriginal - clearTime;
			if (frameDuration > 100) {
				Log.debug("Application", "RenderFrameTime end STALL-----------------------: " + frameDuration + " ms");
			}

			return true;
		} else {

			if (hasError) {
				reportFatalError("renderFrame.hasError");
			} else if (cat == null) {
				reportFatalError("renderFrame.noCatalog");
			}
		}

		return false;
	}

}
