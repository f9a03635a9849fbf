package de.syritia.blaetterkatalog.xcore;

import animation.BaseModel;
import animation.CatalogModel;
import animation.DrawType;
import animation.ImageCache;
import animation.LinkArea;
import animation.MapArea;
import animation.OffscreenRenderer;
import animation.PageCurlRenderer;
import animation.PageImage;
import animation.PageRenderer;
import animation.RasterfariImageDescription;
import animation.Rect2;
import animation.SearchModel;
import animation.ShaderPipeline;
import animation.TocModel;
import animation.ValueConverter;
import animation.Vector2D;
import animation.XmlUtil;

import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.LinkArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListenerArray;
import de.syritia.blaetterkatalog.xcore.model.Annotation;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public class Application extends BaseModel
{
  private static final String TAG = "Application";

  /**
   * Layout values: one page (portrait) or two pages side by side (landscape).
   */
  private static final int LAYOUT_SINGLE            = 1;
  private static final int LAYOUT_DOUBLE            = 0;

  private static final int CURL_ANIMATION           =           -2;

  private static final double NO_ZOOM               = 0.0;

  private static Vector2D annotationPoint;

  private static ApplicationConfig config;

  private boolean destroyed = false;
  private double pageScrollPos = 0.0;
  private PageRenderer[] pageRenderers;
  private int lastTouchDownTimeForLongpress = 0;
  private int lastTouchTime = 0;
  private int lastPinchTime = 0;
  private boolean endCurlRequested;
  private ImageCache imageCache;
  private int layout = LAYOUT_SINGLE;
  private int currentPageIndex = 0;
  private SearchModel searchModel = null;
  private TocModel tocModel = null;
  private boolean authenticationFailedDispatched = false;
  private boolean doFirstFrameInit = true;

  private boolean needSetViewport = true;
  private int newLayout;
  private boolean hasError = false;

  private boolean currentlyStillLoading = false;
  private GL glContext = null;

  private XCoreListenerArray listeners;
  private CatalogModel catalog;
  private PageCurlRenderer pageCurl;
  private boolean zoomActive;
  private double zoomTime;
  private double zoomTimeTarget;

  private boolean isPageJump;

  private boolean pinching;

  private boolean curling;
  private int autoCurlTouchCoordsCount;
  private Vector2D panOffset;
  private Vector2D pageSize;
  private Vector2D pageOrigin;
  private int renderTouchOffsetX;
  private int renderTouchOffsetY;
  private boolean needChangeLayout;
  private boolean drawAnnotationModeActive;
  private int annotationType;
  private int autoCurlTouchCoordsCountDebugPrev;

  private boolean userInteraction;
  private Vector2D pinchDownPos1;
  private Vector2D pinchDownPos2;

  private Vector2D pinchPos1;
  private Vector2D pinchPos2;
  private Vector2D pinchMiddle;
  private Vector2D onTouchMoveCurXy;
  private Rect2 rightCurlStartZone;
  private boolean shouldHandleMap;

  private boolean handleMap;
  private ShaderPipeline glShader;
  private static PageImage loadTestTarget;
  
  private static String annotationPageId;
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
    if (layout == Application.LAYOUT_SINGLE)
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
  private void resetPageState()
  {
    if (!Application.getConfig().showAnnotations) {
      return;
    }
    // in select mode the selected annotation is kept
    if (drawAnnotationModeActive() && annotationType != DrawType.SELECT)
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
  private boolean hasPageLoadState()
  {
    return autoCurlTouchCoordsCount > CURL_ANIMATION;
  }

  private void notifyInitialized()
  {
    PageArray pc = catalog.externalPageModel;
    int n = listeners.size();
    for (int i = 0; i < n; ++i)
    {
      listeners.get(i).onInitialized(pc);
    }
  }
  private void notifyTocLoaded()
  {
    for (int i = 0, n = listeners.size(); i < n; ++i)
    {
      if (tocModel != null)
      {
        listeners.get(i).onTocLoaded(tocModel.entries);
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
        listeners.get(i).onSearchFinished(searchModel.results);
    }
  }

  private boolean isZoomed()
  {
    return (zoomTime == NO_ZOOM) ? zoomActive : true;
  }
  private boolean hasSearchResult()
  {
    return searchModel != null;
  }
  public void addListener(XCoreListener v)
  {
    listeners.add(v);
    if (hasError)
      v.onInitError("XCINIT-0");
  }
  public boolean beginFrame()
  {
    if (destroyed) return false;
    if (hasError) return false;
    RasterfariImageDescription source = findDocumentSource();
    if (source != null)
    {
      source.codebook.beginFrame();
    }
    return true;
  }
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
      imageCache.release(gl);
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

  public void endFrame()
  {
    if (destroyed) return;
    if (hasError) return;

     RasterfariImageDescription source = findDocumentSource();
    if (source != null)
    {
      source.codebook.endFrame(glContext);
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
    return catalog.articleSummaryUrl;
  }
  public String getArticleSummaryUrlJson()
  {
    if (catalog == null)
    {
      return "";
    }
    return catalog.articleSummaryJsonUrl;
  }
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
    return tocModel.getChapterTitle(name);
  }
  public String getCurrentPageName()
  {
    return getPageNameAt(currentPageIndex);
  }
  public String getCurrentPageNumber()
  {
    return getPageIdAt(currentPageIndex);
  }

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
    MapArea[] mas = page.map.areas;
    if (mas==null) {
      return null;
    }
    LinkArray array = LinkArray.create(mas.length);
    for (MapArea mapArea : page.map.areas)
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
    return drawAnnotationModeActive && annotationType == DrawType.PLACE_NOTE;
  }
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
    return drawAnnotationModeActive && annotationType == DrawType.SELECT;
  }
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
  public void onLayoutChange(int newLayoutId)
  {
    if (destroyed) return;
    if (hasError) return;
    if (catalog == null) return;

    if (layout == newLayoutId) return;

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
      if (layout == LAYOUT_DOUBLE)
      {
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
    lastTouchDownTimeForLongpress = 0;
    if (curling || isBusy()) {
      return;
    }
    pinching = true;
    pinchDownPos1.set(x1, y1);
    pinchDownPos2.set(x2, y2);
    pinchPos1 = pinchDownPos1;
    pinchPos2 = pinchDownPos2;
    pinchMiddle.set((pinchDownPos1.x + pinchDownPos2.x) * 0.5, (pinchDownPos1.y + pinchDownPos2.y) * 0.5);
    if (!zoomActive)
    {
      CatalogModel pc = this.catalog;
      double pw = pc.pageWidth;
      double ph = pc.pageHeight;
      if (layout == LAYOUT_SINGLE)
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
}
