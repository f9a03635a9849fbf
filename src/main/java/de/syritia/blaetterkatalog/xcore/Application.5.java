package de.syritia.blaetterkatalog.xcore;

import animation.AnnotationModel;
import animation.BaseModel;
import animation.CachedResource;
import animation.CatalogModel;
import animation.DrawType;
import animation.ImageCache;
import animation.LinkArea;
import animation.MapArea;
import animation.PageCurlRenderer;
import animation.PageRenderer;
import animation.Rect2;
import animation.SearchModel;
import animation.ShaderPipeline;
import animation.SimpleVideo;
import animation.ValueConverter;
import animation.Vector2D;
import animation.XmlUtil;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListenerArray;
import de.syritia.blaetterkatalog.xcore.model.Annotation;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public class Application extends BaseModel {

    /**
     * XCoreListenerArray - used for notifications
     */
    private XCoreListenerArray listeners;

    private ImageCache imageCache;

    private PageRenderer pageRenderers[];
    //autoCurl Animation
    private int autoCurlCurStepTime;
    private int autoCurlStepDuration;
    private int autoCurlTouchCoordsCount;
    private int autoCurlTouchCoordsEndAniLtr = 0;
    private int autoCurlTouchCoordsEndAniRtl = 8;
    private int autoCurlTouchCoords = 32;
    private int autoCurlTouchCoordsCountMode;
    private int autoCurlTouchCoordsCountDebugPrev;

    private double pageScrollPos = 0.0;

    private boolean canStartCurl;
    private boolean pinching, curling;
    private boolean autoCurlEnded;
    private boolean flyInDone;
    private Rect2 rightCurlStartZone;
    private boolean endCurlRequested = false;
    private boolean isTap;


    private Vector2D onTouchMoveCurXy;
    private CatalogModel catalog;
    private PageCurlRenderer pageCurl;
    private SearchModel searchModel = null;
    /**
     * time = current state
     * timeTarget = animations
     */
    private double zoomTime, zoomTimeTarget;

    private boolean userMovesPage;
    private int currentPageIndex = 0;
    // 1 = Einzelseite
    private int layout = 1;
    private Vector2D curlPoints[];

    // Variablen für die Anmerkungen ////////////////////////////////////////////////////////////
    private boolean drawAnnotationModeActive;
    private int annotationType;
    private static String annotationPageId; // Seite, auf der die Annotation gestartet wurde
    private static Vector2D annotationPoint;
    private static int pageCurlState;
    //////////////////////////////////////////////////////////////////////////////////////////////

    private boolean shouldHandleMap;
    private boolean handleMap;

    private boolean zoomActive;
    //fully loaded flags
    private int visiblePagesFullyLoadedCount = 0;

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
        boolean move = supportPageChange;
        if (this.layout == 1)
            move = false;
        Log.debug("Application", "saveAnnotation " + annotation.annotationId);

        double pageWidth = catalog.pageWidth / getConfig().getDensity();
        Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is " + ValueConverter.format(pageWidth) + " at density " + ValueConverter.format(getConfig().getDensity()));
        double pageWidthMove = 0;
        int saveOnPageIndex = -1;
        if (move) {
            if (page.isLeftPage()) {
                Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is a LEFT page - check right with index " + (page.pageIndex + 1));
                PageModel pageRight = catalog.page(page.pageIndex + 1);
                if (pageRight != null) {
                    Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is a LEFT page - check right with index " + (page.pageIndex + 1) + " exists");
                    Log.info("Application", "saveAnnotation - annotation save check left to right move " + ValueConverter.format(annotation.position.x) + " vs " + ValueConverter.format(pageWidth));
                    if (annotation.position.x > pageWidth) {
                        pageWidthMove = -pageWidth;
                        saveOnPageIndex = pageRight.pageIndex;
                    }
                }
            } else if (page.isRightPage()) {
                PageModel pageLeft = catalog.page(page.pageIndex - 1);
                if (pageLeft != null) {
                    Log.info("Application", "saveAnnotation - annotation was initially on page with INDEX " + page.pageIndex + " is a RIGHT page - check left with index " + (page.pageIndex) + "1 exists");
                    if (annotation.position.x < 0.0) {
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
        if (saveOnPageIndex < 0) {
             Log.info("Application", "saveAnnotation STAY ON SAME PAGE");
            // Annotation ist auf der richtigen Seite. Nur speichern.
            AnnotationModel annoModel = page.annotationModel;
            if (annoModel != null)
                annoModel.unselectAnnotation(annotation.annotationId, true);

            // callback
            dispatchOnAnnotationSave(annotation.type, page.pageId, annotation.annotationId, annotation.getJson(), annotation.getCenterX(), annotation.getCenterY(), slCallback);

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
            String fromAnnotationId = annotation.annotationId;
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
            dispatchOnAnnotationSaveSwitchPage(fromPageId, fromAnnotationId, annotation.type, toPageId, annotation.annotationId, annotation.getJson(), annotation.getCenterX(), annotation.getCenterY(), slCallback);

            // done
            drawAnnotationModeActive = false;
            annotationPageId = null;
            annotationPoint.set(0.0, 0.0);
            return toPageId;

        }
    }

    public void saveDrawAnnotation() {
        Log.info("Application", "saveDrawAnnotation");
        if (catalog == null) return;
        if (drawAnnotationModeActive == false)
            return;
        drawAnnotationModeActive = false;
        PageModel page = getCurrentAnnotationPage();
        if (page != null) {
            Annotation ann = page.saveCurrentAnnotation();
            if (ann != null) {
                if (ann.updated == true) {
                    saveAnnotation(page, ann, true, false);
                    // das Internal Flag zurück setzen, damit es nur einmal Gespeichert wird
                    ann.updated = false;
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
            annotationType = DrawType.SELECT;
            drawAnnotationModeActive = true;
            annotationPageId = page.pageId;
        }
    }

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
            if (ann.updated == true) {
                // move to right page if needed
                saveAnnotation(page, ann, false, true);
                // das Internal Flag zurück setzen, damit es nur einmal Gespeichert wird
                ann.updated = false;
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
        if (autoCurlTouchCoordsCount == -1) {
            if (pageCurl.isCurlFinished()) {
                autoCurlTouchCoordsCount = -2;
            }
            return;
        }

        int timeStepStepMax = autoCurlStepDuration << 2;
        if (timeStep > timeStepStepMax)
            timeStep = timeStepStepMax;

        int endLevel;
        if (autoCurlTouchCoordsCountMode == 1) {
            endLevel = autoCurlTouchCoordsEndAniRtl;
        } else {
            endLevel = autoCurlTouchCoordsEndAniLtr;
        }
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

    private void drawPageResource(GL gl, ShaderPipeline shaderPipeline, PageModel page, int level) {
        if (page == null) {
            return;
        }
        CachedResource resource = imageCache.getResource(gl, page, level);
        if (resource != null) {
            resource.draw(gl, shaderPipeline);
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

        double mapCoordScaling = page.mapCoordScaling(displayRect) * catalog.mapScaleFactor;
        Vector2D pagePoint = mp.subtract(displayRect.origin);
        pagePoint.divide(mapCoordScaling);

        if((!checkHover && !handleDown) && page.hasNoteAnnotations()){
            Log.info("Application", "check tap on annotation note ");
            Annotation annotation = page.checkAnnotationTap(pagePoint);
            if(annotation!=null){
                Log.info("Application", "tap on annotation note "+annotation.annotationId);
                dispatchAnnotationTap(annotation.type,page.pageId,annotation.annotationId,(int)pagePoint.x,(int)pagePoint.y);
                return true;
            }
        }

        if (page.hasMap()) {
            if (page.map.isDone() && (!page.map.hasError())) {
                if (page.map.areas != null) {
                    for (MapArea mapArea : page.map.areas) {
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
}
