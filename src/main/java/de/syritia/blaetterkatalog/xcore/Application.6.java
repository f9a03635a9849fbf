package de.syritia.blaetterkatalog.xcore;

import animation.ArticleLinkArea;
import animation.BaseModel;
import animation.CatalogModel;
import animation.DrawType;
import animation.IdentifiedVideo;
import animation.ImageCache;
import animation.ImageGalleryArea;
import animation.LinkArea;
import animation.MapArea;
import animation.PageCurlRenderer;
import animation.PageRenderer;
import animation.PointBuffer;
import animation.Rect2;
import animation.TemplateArea;
import animation.ValueConverter;
import animation.Vector2D;
import animation.XmlUtil;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListenerArray;
import de.syritia.blaetterkatalog.xcore.model.Annotation;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

/**
 * Top-level XCore application container.
 *
 * <p>Manages page layout, page-turn animations, annotations
 * and event dispatch to the registered listeners.</p>
 */
public class Application extends BaseModel
{
	private double autoCurlRadiusScale;

	// catalog
	private CatalogModel catalog;

	private ImageCache imageCache;

	private XCoreListenerArray listeners;

	private int layout = 1; // 1: single page, 0: double page
	private int currentPageIndex = 0;

	// page renderers
	private PageRenderer []pageRenderers;
	private Vector2D pageSize2;

	// first init
	private boolean doFirstFrameInit = true;
	private boolean flyInDone = false;

	// page curl
	private PageCurlRenderer pageCurl;
	private boolean curling;
	private boolean canStartCurl;

	// auto curl
	private int autoCurlAnimDurationMillis;
	private int autoCurlStepDuration;
	private int autoCurlCurStepTime;
	private int autoCurlTouchCoordsCount;
	private int autoCurlTouchCoordsCountMode; // 0-ltr, 1-rtl
	private int autoCurlTouchCoordsCountDebugPrev;

	private int autoCurlTouchCoordsStartAniLtr = 13;
	private int autoCurlTouchCoordsStartAniRtl = 19;
	private int autoCurlTouchCoords = 32;
	private Vector2D []curlPoints;

	// touch auto-curl zone
	private Rect2 startAutoCurlTouchZone;

	// set when a long press was delivered on an add2cart link
	private boolean isLongPressDelivered = false;

	// annotation
	private boolean drawAnnotationModeActive;

	private int annotationType;

	private static String annotationPageId;

	// curl start zones on the left and right half
	private Rect2 leftCurlStartZone;
	private Rect2 rightCurlStartZone;

	// touch move history
	private PointBuffer touchMoveHistory;
	private PointBuffer touchMoveDirectionHistory;

	private Vector2D onTouchMoveCurXy;
	private Vector2D tmpCoor;

	private boolean shouldHandleMap;
	private boolean handleMap;
	private boolean mapHighlighted;
	private boolean isTap;
	private boolean touchDownReceived;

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
		if (pageRenderers[0] != null && page.isSamePage(pageRenderers[0].currentPage))
		{
			return pageRenderers[0];
		}
		else if (pageRenderers[1] != null && page.isSamePage(pageRenderers[1].currentPage))
		{
			return pageRenderers[1];
		}
		else if (pageRenderers[2] != null && page.isSamePage(pageRenderers[2].currentPage))
		{
			return pageRenderers[2];
		}
		else if (pageRenderers[3] != null && page.isSamePage(pageRenderers[3].currentPage))
		{
			return pageRenderers[3];
		}
		else if (pageRenderers[4] != null && page.isSamePage(pageRenderers[4].currentPage))
		{
			return pageRenderers[4];
		}
		else if (pageRenderers[5] != null && page.isSamePage(pageRenderers[5].currentPage))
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
			leftCurlStartZone.set(0, 0, pageSize2.x * 0.5, pageSize2.y);
			leftCurlStartZone.placeAt(rightCurlStartZone, (pageSize2.x - leftCurlStartZone.size.x), 0.0); // translate x right

			int sz = catalog.pageCount() - 1;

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
			leftCurlStartZone.placeAt(rightCurlStartZone, (pageSize2.x - leftCurlStartZone.size.x), 0.0); // translate x right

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

		boolean isSelect = annotationType == DrawType.SELECT && eventAction == 1;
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
		double mapCoordScaleFactor = annPage.mapCoordScaling(pageRect) * catalog.mapScaleFactor;

		Vector2D relativeXy = xy.subtract(pageRect.origin);
		relativeXy.divide(mapCoordScaleFactor);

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

		if (annotationType == DrawType.SELECT && eventAction == 3)
		{
			Log.debug("Application", "SELECT TouchUP");

			Annotation ann = annPage.getCurrentAnnotation();
			if (ann != null)
			{
				if (ann.updated)
				{
					String newAnnotationId = this.saveAnnotation(annPage, ann, false, true);

					if (newAnnotationId != null)
					{
						annotationPageId = newAnnotationId;
					}

					ann.updated = false;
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

		if (annotationType == DrawType.DRAW && eventAction == 3)
		{
			this.saveDrawAnnotation();
		}

		if (annotationType == DrawType.STROKE && eventAction == 1)
		{
			dispatchOnAnnotationStrokeStart();
		}

		if (annotationType == DrawType.STROKE && eventAction == 3)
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

		if (curling)
		{
			Log.debug("PageCurl", "do not execute startAutoCurl as the page is still curling - call endPageCurl to finish current curling");
			applyPageDrag(false, false);
			return;
		}

		Rect2 left = startAutoCurlTouchZone;
		left.set(0, 0, pageSize2.x, pageSize2.y);

		left.translate(-32, -32);
		left.inflate(16, 16);

		// Polyline start/centers
		Vector2D pStart;
		Vector2D center;

		if (stopPageIndex < startPageIndex)
		{
			// rtl
			pStart = left.getTopRight();
			center = left.getBottomRight();
		}
		else
		{
			pStart = left.getBottomRight();
			center = left.getTopRight();
		}

		Vector2D centerModifier = new Vector2D(center.x * 0.5, pStart.y);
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

		double rotStep = (pStart.x < center.x ? -1.0 : 1.0) * (curlArc / autoCurlTouchCoords);
		double rot = rotStep;

		// fill centered polyline
		for (int i = 0; i < autoCurlTouchCoords; ++i)
		{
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

}
