/*
 * Describes one catalogue page: its index, string id and name, the per-level page image
 * descriptions, overlay image descriptions and an optional map and annotation model. Most
 * annotation and map operations are forwarded to those child models, with a null check that turns
 * each one into a no-op, null, false or a logged warning when the child is absent. Loading is
 * polled: continueLoadMap and continueLoadAnnotation parse once data is ready, and loadMapIsDone
 * and loadAnnotationIsDone report true when there is nothing to load. The same members are also
 * reachable by string name through writeState, getProperty, setProperty and invokeMethod, which
 * must be kept in step.
 */
package de.syritia.blaetterkatalog.xcore.model;

import animation.AnnotationModel;
import animation.BaseModel;
import animation.BoundMethod;
import animation.ImageDescription;
import animation.MapModel;
import animation.PropertyWriter;
import animation.Rect2;
import animation.ResourceKey;
import animation.ValueConverter;
import animation.Vector2D;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;

/**
 * Any field or method added here must also be added to the string switches below, or scripts
 * cannot see it.
 */
public class PageModel extends BaseModel implements ResourceKey {

   /**
    * Page parity and equality are based on this value: even indices are right pages and odd ones
    * are left pages.
    */
   public int pageIndex;
   public String pageId;
   public String pageName;
   /**
    * The last entry supplies the page size in pixels. shutdown sets this to null, after which both
    * size methods return 0.
    */
   public ImageDescription[] imageLevelDescriptions;
   public ImageDescription[] overlayImageDescriptions;
   /**
    * Null until it is set through setMapModel or the "_map" property. A null map counts as fully
    * loaded.
    */
   public MapModel map;
   /**
    * Null until it is set through setAnnotationModel or "_annotationModel". Every delegating
    * method below checks for null first.
    */
   public AnnotationModel annotationModel;
   /**
    * Only read or written through the "_zoomed" property. No method here changes it.
    */
   private boolean zoomed;
   /**
    * Raised by each getFadingOverlayAlpha call up to a cap of 1.0, and set back to 0 by the
    * resetFadingOverlayAlpha script call.
    */
   public double fadingOverlayAlpha;

   /**
    * The int parameter named pageId is stored in pageIndex, and the String id goes into pageId.
    */
   public PageModel(int pageId, String id, String name, ImageDescription[] imageDescriptions,
         ImageDescription[] overlayImageDescriptions) {
      this.pageIndex = pageId;
      this.pageId = id;
      this.pageName = name;
      this.imageLevelDescriptions = imageDescriptions;
      this.overlayImageDescriptions = overlayImageDescriptions;
      this.map = null;
      this.annotationModel = null;
      this.zoomed = false;
      this.fadingOverlayAlpha = 0.0;
   }

   /**
    * Child models are shut down before their references are dropped. After this, hasMap and
    * hasAnnotation return false, both load checks return true and the size methods log an error
    * and return 0. A second call only clears fields that are already null.
    */
   public final void shutdown() {
      if (this.map != null) {
         this.map.shutdown();
         this.map = null;
      }

      if (this.annotationModel != null) {
         this.annotationModel.shutdown();
         this.annotationModel = null;
      }

      this.imageLevelDescriptions = null;
      this.overlayImageDescriptions = null;
   }

   /**
    * This overloads equals rather than overriding equals(Object), so collections and Object-typed
    * calls still use identity. Only pageIndex is compared, and a null argument gives false.
    */
   public final boolean equals(PageModel otherPage) {
      return otherPage == null ? false : this.pageIndex == otherPage.pageIndex;
   }

   /**
    * Index 0 is a right page. Because Java's remainder keeps the sign, a negative odd index gives
    * -1, so it is neither left nor right.
    */
   public final boolean isRightPage() {
      return pageIndex % 2 == 0;
   }

   public final boolean isLeftPage() {
      return pageIndex % 2 == 1;
   }

   @Override
   public String toString() {
      return "page " + pageIndex + " (" + pageId + " / " + pageName + ")";
   }

   public final boolean hasMap() {
      return this.map != null;
   }

   /**
    * Returning true when there is no map lets a polling loop finish for pages that have no map.
    */
   public final boolean loadMapIsDone() {
      if (this.map == null) {
         return true;
      } else {
         return this.map.isDone();
      }
   }

   /**
    * Parsing runs only once the map reports data available. Callers repeat this until
    * loadMapIsDone returns true.
    */
   public final void continueLoadMap() {
      if (this.map == null) {
         return;
      }

      if (this.map.available()) {
         this.map.parse();
      }

   }

   public final void unselectAnnotation() {
      if (this.annotationModel != null) {
         this.annotationModel.unselectAnnotation(null, true);
      }
   }

   /**
    * Returns null both when there is no annotation model and when the model has no current
    * annotation.
    */
   public final Annotation getCurrentAnnotation() {
      if (this.annotationModel == null) {
         return null;
      }

      return this.annotationModel.currentAnnotation;
   }

   public final boolean hasAnnotation() {
      return this.annotationModel != null;
   }

   /**
    * As with the map, a missing annotation model counts as finished loading.
    */
   public final boolean loadAnnotationIsDone() {
      if (this.annotationModel == null) {
         return true;
      } else {
         return this.annotationModel.isDone();
      }
   }

   /**
    * Parses only once the model holds its string data. Otherwise it waits for the next call.
    */
   public final void continueLoadAnnotation() {
      if (this.annotationModel == null) {
         return;
      }

      if (this.annotationModel.hasStringData()) {
         this.annotationModel.parse();
      }
   }

   /**
    * This is not a pure getter: each call advances the fade. With a speed of 0.25 and a starting
    * value of 0, successive calls return 0.25, 0.5, 0.75, 1.0, 1.0. Calling it twice per frame
    * therefore fades twice as fast.
    */
   public final double getFadingOverlayAlpha() {
      this.fadingOverlayAlpha += Application.getConfig().getOverlayFadeSpeed();
      if (this.fadingOverlayAlpha > 1.0) {
         this.fadingOverlayAlpha = 1.0;
      }

      return this.fadingOverlayAlpha;
   }

   /**
    * Takes expectedWidth from the last image level description. With no descriptions it logs an
    * error and returns 0.
    */
   public final double pageSizeInPixelsWidth() {
      ImageDescription[] descriptions = this.imageLevelDescriptions;
      if (descriptions == null || descriptions.length == 0) {
         Log.error("PageModel", "pageSizeInPixel unknown - no imagedescriptions");
         return 0.0;
      }

      return descriptions[descriptions.length - 1].expectedWidth;
   }

   /**
    * Mirrors the width method, using expectedHeight of the last description.
    */
   public final double pageSizeInPixelsHeight() {
      ImageDescription[] descriptions = this.imageLevelDescriptions;
      if (descriptions == null || descriptions.length == 0) {
         Log.error("PageModel", "pageSizeInPixel unknown - no imagedescriptions");
         return 0.0;
      }

      return descriptions[descriptions.length - 1].expectedHeight;
   }

   public final boolean hasNoteAnnotations() {
      if (this.annotationModel == null) {
         return false;
      }

      return this.annotationModel.hasNoteAnnotations();
   }

   /**
    * Returns whatever the annotation model returns, or null when no model is attached.
    */
   public final Annotation saveCurrentAnnotation() {
      if (this.annotationModel != null) {
         return this.annotationModel.saveCurrentAnnotation();
      }

      return null;
   }

   /**
    * Without an annotation model, the event is logged and dropped rather than queued.
    */
   public final void handleAnnotationEvent(int type, Vector2D location, int pointer, boolean updateHud) {
      if (this.annotationModel == null) {
         Log.warn("PageModel", "handleAnnotationEvent IGNORE -> still no annotationmodel");
         return;
      }

      this.annotationModel.handleEvent(type, location, pointer, updateHud);
   }

   /**
    * Picks the smaller of the two ratios, so the whole page fits inside the rectangle. Example: a
    * rect of 800x600 and a page of 1600x1000 give 0.5 and 0.6, so the result is 0.5. With no image
    * descriptions both sizes are 0, and double division gives infinity, or NaN for a zero-sized
    * rect.
    */
   public final double mapCoordScaling(Rect2 mapRect2) {
      double widthScaling = mapRect2.size.x / this.pageSizeInPixelsWidth();
      double heightScaling = mapRect2.size.y / this.pageSizeInPixelsHeight();

      return widthScaling < heightScaling ? widthScaling : heightScaling;
   }

   public final boolean isAnnotationUndoPossible() {
      if (this.annotationModel != null) {
         return this.annotationModel.isAnnotationUndoPossible();
      }
      return false;
   }

   public final boolean isAnnotationRedoPossible() {
      if (this.annotationModel != null) {
         return this.annotationModel.isAnnotationRedoPossible();
      }
      return false;
   }

   public final void cancelDrawAnnotation() {
      if (this.annotationModel != null) {
         this.annotationModel.cancelDrawAnnotation();
      }
   }

   /**
    * Returns null when there is no annotation model. Otherwise it returns the model's result for
    * the tap location.
    */
   public final Annotation checkAnnotationTap(Vector2D location) {
      if (this.annotationModel == null) {
         return null;
      } else {
         return this.annotationModel.checkAnnotationTap(location);
      }
   }

   public final void undoLastAnnotationStroke() {
      if (this.annotationModel != null) {
         this.annotationModel.undoLastAnnotationStroke();
      }
   }

   public final void redoLastAnnotationStroke() {
      if (this.annotationModel != null) {
         this.annotationModel.redoLastAnnotationStroke();
      }

   }

   public final Annotation getAnnotation(String annotationId) {
      if (this.annotationModel == null) {
         return null;
      }

      return this.annotationModel.getAnnotation(annotationId);
   }

   /**
    * Unlike most delegates here, a missing model is logged as a warning instead of being silently
    * ignored.
    */
   public final void deleteAnnotation(String annotationId) {
      if (this.annotationModel != null) {
         this.annotationModel.deleteAnnotation(annotationId);
      } else {
         Log.warn("PageModel", "unable to delete annotation - no model");
      }
   }

   /**
    * Lists the same property keys that getProperty and setProperty handle, then adds the base
    * model's properties.
    */
   @Override
   public final void writeState(PropertyWriter writer) {
      writer.addProperty("_fadingOverlayAlpha");
      writer.addProperty("_annotationModel");
      writer.addProperty("_map");
      writer.addProperty("m_overlay_desc");
      writer.addProperty("m_image_lod_desc");
      writer.addProperty("_zoomed");
      writer.addProperty("_pageName");
      writer.addProperty("_pageId");
      writer.addProperty("_pageIndex");

      super.writeState(writer);
   }

   @Override
   public final Object setProperty(String name, Object nv, boolean notifyBindings) {
      if (name != null) {
         switch (name) {
         case "_fadingOverlayAlpha":
            this.fadingOverlayAlpha = ValueConverter.asDouble((nv));
            return nv;

         case "_annotationModel":
            this.annotationModel = ((AnnotationModel) nv);
            return nv;

         case "_map":
            this.map = ((MapModel) nv);
            return nv;

         case "m_overlay_desc":
            this.overlayImageDescriptions = ((ImageDescription[]) nv);
            return nv;

         case "m_image_lod_desc":
            this.imageLevelDescriptions = ((ImageDescription[]) nv);
            return nv;

         case "_zoomed":
            this.zoomed = ValueConverter.asBoolean((Boolean) nv);
            return nv;

         case "_pageName":
            this.pageName = ValueConverter.asString((nv));
            return nv;

         case "_pageId":
            this.pageId = ValueConverter.asString((nv));
            return nv;

         case "_pageIndex":
            this.pageIndex = ValueConverter.asInt(nv);
            return nv;

         }
      }

      return super.setProperty(name, nv, notifyBindings);
   }

   @Override
   public final Object getProperty(String name, boolean trackProperty, boolean useBindings, boolean useDefault) {
      if (name != null) {
         switch (name) {
         case "_fadingOverlayAlpha":
            return this.fadingOverlayAlpha;

         case "_annotationModel":
            return this.annotationModel;

         case "_map":
            return this.map;

         case "m_overlay_desc":
            return this.overlayImageDescriptions;

         case "m_image_lod_desc":
            return this.imageLevelDescriptions;

         case "_zoomed":
            return this.zoomed;

         case "_pageName":
            return this.pageName;

         case "_pageId":
            return this.pageId;

         case "_pageIndex":
            return this.pageIndex;

         case "setMapModel":
            return new BoundMethod(this, "setMapModel");

         case "hasMap":
            return new BoundMethod(this, "hasMap");

         case "getMap":
            return new BoundMethod(this, "getMap");

         case "shutdown":
            return new BoundMethod(this, "shutdown");

         case "isRightPage":
            return new BoundMethod(this, "isRightPage");

         case "equals":
            return new BoundMethod(this, "equals");

         case "hasNoteAnnotations":
            return new BoundMethod(this, "hasNoteAnnotations");

         case "index":
            return new BoundMethod(this, "index");

         case "continueLoadMap":
            return new BoundMethod(this, "continueLoadMap");

         case "isLeftPage":
            return new BoundMethod(this, "isLeftPage");

         case "pageSizeInPixelsWidth":
            return new BoundMethod(this, "pageSizeInPixelsWidth");

         case "mapCoordScaling":
            return new BoundMethod(this, "mapCoordScaling");

         case "overlayImageDescriptions":
            return new BoundMethod(this, "overlayImageDescriptions");

         case "pageSizeInPixelsHeight":
            return new BoundMethod(this, "pageSizeInPixelsHeight");

         case "loadMapIsDone":
            return new BoundMethod(this, "loadMapIsDone");

         case "getFadingOverlayAlpha":
            return new BoundMethod(this, "getFadingOverlayAlpha");

         case "resetFadingOverlayAlpha":
            return new BoundMethod(this, "resetFadingOverlayAlpha");

         case "imageLevelDescriptions":
            return new BoundMethod(this, "imageLevelDescriptions");

         case "deleteAnnotation":
            return new BoundMethod(this, "deleteAnnotation");

         case "getAnnotation":
            return new BoundMethod(this, "getAnnotation");

         case "undoLastAnnotationStroke":
            return new BoundMethod(this, "undoLastAnnotationStroke");

         case "toString":
            return new BoundMethod(this, "toString");

         case "checkAnnotationTap":
            return new BoundMethod(this, "checkAnnotationTap");

         case "loadAnnotationIsDone":
            return new BoundMethod(this, "loadAnnotationIsDone");

         case "getPageName":
            return new BoundMethod(this, "getPageName");

         case "isAnnotationRedoPossible":
            return new BoundMethod(this, "isAnnotationRedoPossible");

         case "saveCurrentAnnotation":
            return new BoundMethod(this, "saveCurrentAnnotation");

         case "continueLoadAnnotation":
            return new BoundMethod(this, "continueLoadAnnotation");

         case "unselectAnnotation":
            return new BoundMethod(this, "unselectAnnotation");

         case "setAnnotationModel":
            return new BoundMethod(this, "setAnnotationModel");

         case "handleAnnotationEvent":
            return new BoundMethod(this, "handleAnnotationEvent");

         case "hasAnnotation":
            return new BoundMethod(this, "hasAnnotation");

         case "cancelDrawAnnotation":
            return new BoundMethod(this, "cancelDrawAnnotation");

         case "getCurrentAnnotation":
            return new BoundMethod(this, "getCurrentAnnotation");

         case "getPageNumber":
            return new BoundMethod(this, "getPageNumber");

         case "getPageIndex":
            return new BoundMethod(this, "getPageIndex");

         case "redoLastAnnotationStroke":
            return new BoundMethod(this, "redoLastAnnotationStroke");

         case "isAnnotationUndoPossible":
            return new BoundMethod(this, "isAnnotationUndoPossible");

         case "getAnnotationModel":
            return new BoundMethod(this, "getAnnotationModel");

         }
      }

      return super.getProperty(name, trackProperty, useBindings, useDefault);
   }

   @Override
   public final double getNumberProperty(String name, boolean trackProperty, boolean useBindings) {
      if (name != null) {
         switch (name) {
         case "_fadingOverlayAlpha":
            return this.fadingOverlayAlpha;

         case "_pageIndex":
            return this.pageIndex;
         }
      }

      return super.getNumberProperty(name, trackProperty, useBindings);
   }

   @Override
   public final double setNumberProperty(String name, double nv, boolean notifyBindings) {
      if (name != null) {
         switch (name) {
         case "_fadingOverlayAlpha":
            this.fadingOverlayAlpha = nv;
            return nv;

         case "_pageIndex":
            // The cast truncates toward zero, so 2.9 becomes page index 2.
            this.pageIndex = (int) nv;
            return nv;

         }
      }

      return super.setNumberProperty(name, nv, notifyBindings);
   }

   // Calls a method by its script name; names not handled here (or a null name) go to the base model.
   @Override
   public final Object invokeMethod(String name, Object[] arg) {
      // A null name skips the switch and goes straight to the base model.
      boolean defaultInvoke = name == null;

      if (name != null) {
         switch (name) {
         // arg[0] must be a MapModel or null, because the cast throws otherwise. The old map is
         // replaced without being shut down.
         case "setMapModel":
            this.map = ((MapModel) arg[0]);
            break;
         case "hasMap":
            return this.hasMap();

         case "getMap":
            return this.map;

         case "shutdown":
            this.shutdown();
            break;
         case "isRightPage":
            return this.isRightPage();

         // The argument is cast to PageModel, so this calls the overload that compares page
         // indices.
         case "equals":
            return this.equals(((PageModel) arg[0]));

         case "hasNoteAnnotations":
            return this.hasNoteAnnotations();

         case "index":
            return this.pageIndex;

         case "continueLoadMap":
            this.continueLoadMap();
            break;
         case "isLeftPage":
            return this.isLeftPage();

         case "pageSizeInPixelsWidth":
            return this.pageSizeInPixelsWidth();

         case "mapCoordScaling":
            return this.mapCoordScaling(((Rect2) arg[0]));

         case "overlayImageDescriptions":
            return this.overlayImageDescriptions;

         case "pageSizeInPixelsHeight":
            return this.pageSizeInPixelsHeight();

         case "loadMapIsDone":
            return this.loadMapIsDone();

         case "getFadingOverlayAlpha":
            return this.getFadingOverlayAlpha();

         // The only place the fade is reset. Calling this before the next getFadingOverlayAlpha
         // restarts the fade from 0.
         case "resetFadingOverlayAlpha":

            this.fadingOverlayAlpha = 0.0;

            break;
         case "imageLevelDescriptions":
            return this.imageLevelDescriptions;

         case "deleteAnnotation":
            this.deleteAnnotation(ValueConverter.asString(arg[0]));
            break;
         case "getAnnotation":
            return this.getAnnotation(ValueConverter.asString(arg[0]));

         case "undoLastAnnotationStroke":
            this.undoLastAnnotationStroke();
            break;
         case "toString":
            return this.toString();

         case "checkAnnotationTap":
            return this.checkAnnotationTap(((Vector2D) arg[0]));

         case "loadAnnotationIsDone":
            return this.loadAnnotationIsDone();

         case "getPageName":
            return this.pageName;

         case "isAnnotationRedoPossible":
            return this.isAnnotationRedoPossible();

         case "saveCurrentAnnotation":
            return this.saveCurrentAnnotation();

         case "continueLoadAnnotation":
            this.continueLoadAnnotation();
            break;
         case "unselectAnnotation":
            this.unselectAnnotation();
            break;
         case "setAnnotationModel":
            // Like setMapModel, any previous annotation model is replaced without being shut down.
            this.annotationModel = ((AnnotationModel) arg[0]);
            break;
         // The arguments are expected in the order type, location, pointer, updateHud. arg[3] must
         // be a Boolean, because the cast throws otherwise.
         case "handleAnnotationEvent":
            this.handleAnnotationEvent(ValueConverter.asInt(arg[0]), ((Vector2D) arg[1]),
                  ValueConverter.asInt(arg[2]), ValueConverter.asBoolean((Boolean) arg[3]));

            break;
         case "hasAnnotation":
            return this.hasAnnotation();

         case "cancelDrawAnnotation":
            this.cancelDrawAnnotation();
            break;
         case "getCurrentAnnotation":
            return this.getCurrentAnnotation();

         // Returns the string pageId rather than the numeric index. For the index, use
         // getPageIndex or index.
         case "getPageNumber":
            return this.pageId;

         case "getPageIndex":
            return this.pageIndex;

         case "redoLastAnnotationStroke":

            this.redoLastAnnotationStroke();

            break;
         case "isAnnotationUndoPossible":
            return this.isAnnotationUndoPossible();

         case "getAnnotationModel":
            return this.annotationModel;

         default:
            defaultInvoke = true;
         }
      }

      // Cases that break return null here. Only the default case and a null name reach the base
      // implementation.
      if (defaultInvoke) {
         return super.invokeMethod(name, arg);
      } else {
         return null;
      }
   }

}
