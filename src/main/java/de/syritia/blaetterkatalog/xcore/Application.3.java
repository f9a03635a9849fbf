package de.syritia.blaetterkatalog.xcore;

import animation.AnnotationModel;
import animation.BaseModel;
import animation.CatalogModel;
import animation.ImageCache;
import animation.OffscreenRenderer;
import animation.PageCurlRenderer;
import animation.PageRenderer;
import animation.PointBuffer;
import animation.Rect2;
import animation.Vector2D;
import animation.XmlUtil;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListenerArray;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

/** 
 * Handles user input (touch and pinch gestures) on the displayed pages.
 */
public class Application extends BaseModel {

    /** save this annotation point (convenience object to avoid frequently created Vector2D objects) */
    private static Vector2D annotationPoint;

    /** Configuration values for the user interaction. */
    private static ApplicationConfig config;

    private PageRenderer[] pageRenderers;
    private boolean mapHighlighted;
    private boolean endCurlRequested;
    private boolean isTap;
    private ImageCache imageCache;
    private int autoCurlTouchCoordsCountDebugPrev;

    /** when set, all touch and pinch input is ignored */
    private boolean inputDisabled = false;

    private double pageScrollPos = 0.0;
    private boolean isLongPressDelivered = false; // indicates that the last long press was delivered already
    private double touchMoveDistance = 0.0;

    private int lastTouchDownTimeForLongpress = 0; // set on touch down, cleared when the touch moves away or ends

    private int lastTouchTime = 0;
    private int lastPinchTime = 0;
    private int lastTapTime = 0; 

    /** 1: double page layout */
    private int layout = 1;
    
    private XCoreListenerArray listeners;
    private CatalogModel catalog;
    private PageCurlRenderer pageCurl;
    
    // User interactions with XCore
    private boolean zoomActive;
    private double zoomTime;
    private double zoomTimeTarget;
    private boolean dragging;
    private boolean pinching;
    private boolean curling;
    private boolean userMovesPage;
    private boolean canStartCurl;
    private boolean ignoreTouchMoveAfterPinchUp;

    private Vector2D panOffset;
    private Vector2D doubleTapDestinationT;
    private Vector2D pageSize2;
    private Vector2D pageSize;
    private Vector2D pageOrigin;
    private Rect2 pageRect;

    private int renderTouchOffsetX;
    private int renderTouchOffsetY;

    /** touch down position, with renderTouchOffset applied */
    private Vector2D touchDownPos;
    /** touch move position, with renderTouchOffset applied */
    private Vector2D mPointF;
    private Vector2D animationTarget;

    private boolean annotationModeActive;
    private int annotationType;
    private boolean userInteraction;

    /** touch positions of the current pinch gesture */
    private Vector2D pinchPos1;
    private Vector2D pinchPos2;

    private PointBuffer touchMoveHistory;
    private PointBuffer touchMoveDirectionHistory;

    private Vector2D onTouchMoveCurXy;
    private Vector2D onTouchUpTouchPt;

    private Rect2 viewArea;

    private boolean shouldHandleMap;
    private boolean handleMap;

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

        if( curling ) {
            onTouchMove(mP1x, mP1y);
            return;
        }

        if( isBusy() ) {
            return;
        }

        if( !pinching ) {
            onPinchDown(mP1x, mP1y, mP2x, mP2y);
        }

        Vector2D pt1Pos = new Vector2D(mP1x, mP1y);
        Vector2D pt2Pos = new Vector2D(mP2x, mP2y);
        
        if( pinchPos1 == null || pinchPos2 == null ) {
            Log.error("onPinchMove", "impossible - this was initialized in onPinchDown()");
            return;
        }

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

        zoomTime += (dist / oldDist) - 1.0;
        
        // maximum zoom of the configuration
        getConfig();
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
        
        panOffset.addToXY(computeZoomScale() * (t1Diff.x + t2Diff.x) * 0.5f,
                          computeZoomScale() * (t1Diff.y + t2Diff.y) * 0.5f);
        
        pinchPos1 = pt1Pos;
        pinchPos2 = pt2Pos;
        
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

        zoomActive = zoomTimeTarget > 0.05;
        if( !zoomActive ) {
            zoomTimeTarget = 0.0;
        }
    
        if( wasActive != zoomActive ) {
            notifyZoomChanged( zoomActive );
        }
    
        pinching = false;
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

        if( curling && endCurlRequested ) {
            return;
        }

        lastTouchTime = GL.getTime();
        lastTouchDownTimeForLongpress = GL.getTime();

        touchDownPos.set( pX, pY );
        mPointF.set( pX, pY );
        animationTarget.set( 0.0 , 0.0 );
        
        touchMoveHistory.reset();
        touchMoveDirectionHistory.reset();

        pageScrollPos = 0.0;
        isTap = true;
        
        if( !drawAnnotationModeActive() ) {
            dragging = true;
        }
        pinching = false;
        ignoreTouchMoveAfterPinchUp = false;
        
        if( !drawAnnotationModeActive() && !isBusy() ) {
            mapHighlighted = dispatchTouch(mPointF, false, true, false);
        }
        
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

        mPointF.set(onTouchMoveCurXy.x, onTouchMoveCurXy.y);
 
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
        
        if( !drawAnnotationModeActive() && curling && pageCurl != null ) {
            endCurlRequested = true;
            applyPageDrag(true, true);
        }

        shouldHandleMap = false;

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
            
            animationTarget = touchMoveDirectionHistory.getAvgPointTicks(250);
            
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
                if( !drawAnnotationModeActive() && !mapHighlighted && pageCurl != null && !isZoomed() ) {
                    double margin = Math.max(pageRect.size.x, pageRect.size.y) * 0.125;
                    double endPosX = pageRect.position.x;
                    double endPosY = pageRect.position.y;
                    double zoneWidth = endPosX + margin;
                    double halfMargin = margin * 0.5;
                    double zoneHeight = endPosY + margin;

                    Rect2 [] vorwaertsZoneTemp = new Rect2[3];
                    Rect2 [] rueckwaertsZoneTemp = new Rect2[3];
                    
                    vorwaertsZoneTemp[0] = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(zoneWidth, zoneHeight));
                    vorwaertsZoneTemp[1] = new Rect2(new Vector2D(0.0, pageSize2.y - endPosY - margin), new Vector2D(zoneWidth, zoneHeight));

                    rueckwaertsZoneTemp[0] = new Rect2(new Vector2D(pageSize2.x - endPosX - margin, 0.0), new Vector2D(zoneWidth, zoneHeight));
                    rueckwaertsZoneTemp[1] = new Rect2(new Vector2D(pageSize2.x - endPosX - margin, pageSize2.y - endPosY - margin), new Vector2D(zoneWidth, zoneHeight));

                    if( isCachingEnabled() ) {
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
                    if( ( intervalSinceLastTap < 300 ) ) {
                        // double tap toggles the zoom
                        shouldHandleMap = false;
                        handleMap = false;
                        if( !zoomActive ) {
                            double pageWidth = catalog.pageWidth;
                            double pageHeight = catalog.pageHeight;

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
                lastTapTime = tickCount;
            }
        }
        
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
        if( !annotationModeActive ) {
            Log.debug("Application", "redoLastAnnotationStroke: annotationMode not active - ignore invalid call");
            return;
        }
        if( annotationType != AnnotationModel.DRAW_TYPE_DRAW ) {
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

}
