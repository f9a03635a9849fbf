/*
 * Records a freehand stroke as a list of points, keeps its bounding rectangle padded by the stroke
 * thickness, and builds a mesh from the points when asked. A stroke is either started with
 * initialize, which picks color and thickness by draw type, grown with handleDraw and closed with
 * handleDrawEnd, or filled in one step by loadFromObject from an object with color, thickness and
 * "x,y;" data; getData writes the points back in that same form. Every path change clears
 * meshUptodate, so the next updateMesh rebuilds through the StrokeBuilder, while move shifts the
 * points and any existing mesh in place. The remaining overrides map string names to fields and
 * methods for a dynamic binding layer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class FreeHandDrawing extends BaseModel {
   /**
    * Once true, handleDraw refuses further points; set by handleDrawEnd, by loadFromObject, or
    * through setProperty.
    */
   private boolean finalized = false;
   /**
    * Cleared by each path change, and set again only by updateMesh after a rebuild.
    */
   private boolean meshUptodate = false;
   private StrokeBuilder extruder;
   public MeshShape mesh;
   public int meshVertexCount;
   public int meshIndexCount;
   public Color color;
   public double thickness;
   private MiterComputer miterUtil;
   public Rect2 bounds;
   /**
    * The last point appended by handleDraw, used for the minimum-distance check; points that only
    * replace the path's last entry do not change it.
    */
   private Vector2D lastPoint;
   /**
    * Holds the stroke's Vector2D points in order and is read by updateBounds, getData and
    * updateMesh.
    */
   private PropertyWriter path;

   /**
    * Color and thickness start from the pencil settings, bounds start as a zero rectangle, and
    * mesh stays null until updateMesh runs.
    */
   public FreeHandDrawing(StrokeBuilder extruder) {
      this.extruder = extruder;
      this.mesh = null;
      meshVertexCount = 0;
      meshIndexCount = 0;
      this.color = Application.getConfig().getAnnotationConfigPencilColor();
      this.thickness = Application.getConfig().getAnnotationConfigPencilThickness();
      this.miterUtil = new MiterComputer();
      this.bounds = new Rect2(new Vector2D(0.0, 0.0), new Vector2D(0.0, 0.0));
      lastPoint = null;
      this.path = new PropertyWriter();
   }

   /**
    * The path can become null only through setProperty("_path").
    */
   private void updateBounds() {
      if(path == null) {
         Log.warn("AnnotationStroke", "updateBounds - no path");
      } else {
         // Bounds are rebuilt from scratch, so an empty path leaves a zero rectangle at the
         // origin.
         bounds.set(0.0, 0.0, 0.0, 0.0);
         boolean first = true;

         for(int i = 0; i < path.size; i++) {
            Vector2D p = (Vector2D)path.get(i);
            if(first) {
               first = false;
               // The first point gives a square of side 2*thickness centred on it; for example,
               // thickness 5 and point (10,20) give x 5, y 15, width 10, height 10. Later points
               // widen it through include with the same margin.
               bounds.set(p.x - thickness, p.y - thickness, thickness * 2.0, 2.0 * thickness);
            } else {
               bounds.include(p, thickness);
            }
         }

      }
   }

   /**
    * Unsupported draw types are logged and fall back to the pencil settings.
    */
   public final void initialize(int drawType, Vector2D pos) {
      Log.debug("FreeHandDrawing", "start draw of type " + drawType + " at pos " + XmlUtil.stringOf(pos));
      if(drawType == DrawType.PENCIL) {
         color = Application.getConfig().getAnnotationConfigPencilColor();
         thickness = Application.getConfig().getAnnotationConfigPencilThickness();
      } else if(drawType == DrawType.MARKER) {
         color = Application.getConfig().getAnnotationConfigMarkerColor();
         thickness = Application.getConfig().getAnnotationConfigMarkerThickness();
      } else {
         Log.error("FreeHandDrawing", "unsupported drawtype " + drawType + " - fallback to pencil");
         color = Application.getConfig().getAnnotationConfigPencilColor();
         thickness = Application.getConfig().getAnnotationConfigPencilThickness();
      }

      // The start point is added to the path, but lastPoint stays null, so the first handleDraw
      // appends its point without a distance check.
      path.add(pos);
      updateBounds();
   }

   public final void loadFromObject(Object obj) {
      // A null object changes nothing and does not finalize the drawing.
      if (obj != null) {
         if(hasField(obj, "color")) {
            String colorStr = ValueConverter.toStringValue(ValueConverter.getProperty(obj, "color", false));
            Color c = Color.fromHex(colorStr);
            // The color is replaced only when fromHex parses the string; otherwise the previous
            // color is kept.
            if (c != null) {
               color = c;
            } else {
               Log.warn("AnnotationStroke", "unable to parse color " + colorStr);
            }
         }

         if(hasField(obj, "thickness")) {
            thickness = XmlUtil.parseLooseDouble(ValueConverter.toStringValue(ValueConverter.getProperty(obj, "thickness", false)));
         }

         if(hasField(obj, "data")) {
            // Splits on ";" and then on ","; for example, "10,20;30,40;" gives two points, and the
            // empty piece after the last ";" is skipped. Points are appended to any existing path,
            // not swapped in for it.
            PropertyWriter segments = StringUtil.split(ValueConverter.toStringValue(ValueConverter.getProperty(obj, "data", false)), ";");

            for(int i = 0; i < segments.size; i++) {
               String segment = (String)segments.get(i);
               if(segment.length() > 0) {
                  PropertyWriter parts = StringUtil.split(segment, ",");
                  // A segment that doesn't split into exactly two parts is logged and dropped.
                  if(parts.size == 2) {
                     Vector2D p = new Vector2D(XmlUtil.parseLooseDouble((String)parts.get(0)), XmlUtil.parseLooseDouble((String)parts.get(1)));
                     path.add(p);
                  } else {
                     Log.error("AnnotationStroke", "stroke data parse error: " + segment);
                  }
               }
            }

            // Bounds are recomputed only when data is present, so a new thickness without data
            // does not re-pad them.
            updateBounds();
         }

         // The drawing is finalized and the mesh marked stale whichever fields were present.
         finalized = true;
         meshUptodate = false;
      }
   }

   public final void updateMesh() {
      if(!meshUptodate) {
         // Thickness is copied into the extruder right before build, so the mesh uses this
         // drawing's thickness; the counts are then read from the new mesh's positions and cells.
         extruder.thickness = thickness;
         mesh = extruder.build(path);
         meshVertexCount = mesh.positions.size;
         meshIndexCount = mesh.cells.size;
         meshUptodate = true;
      }
   }

   public final void handleDrawEnd() {
      // A second call does nothing, so bounds and mesh state are not reset again.
      if(!this.finalized) {
         updateBounds();
         meshUptodate = false;
         finalized = true;
      }
   }

   public final String getData() {
      TextBuilder stringBuilder = new TextBuilder();

      for(int i = 0; i < path.size; i++) {
         Vector2D p = (Vector2D)path.get(i);
         // The casts to int truncate toward zero, so (10.7, -3.2) is written as "10,-3;" and
         // loadFromObject reads back whole numbers.
         String segmentData = ValueConverter.toStringValue((int) p.x + "," + (int) p.y + ";");
         stringBuilder.append(segmentData);
      }

      return stringBuilder.toString();
   }

   public final double getZPosition() {
      // A thickness below 30 gives 0.2; 30 or more, such as the marker thickness if it is that
      // large, gives 0.4.
      return this.thickness < 30.0?0.2:0.4;
   }

   public final boolean handleDraw(Vector2D p) {
      if(finalized) {
         Log.error("FreeHandDrawing", "drawing is already finalized");
         return false;
      } else {
         // Logs the point count once every 100 points, including at 0.
         if(path.size % 100 == 0) {
            Log.debug("FreeHandDrawing", "# " + path.size);
         }

         if(lastPoint == null) {
            lastPoint = p;
            path.add(p);
         } else if(Vector2D.distanceBetween(lastPoint, p) > Application.getConfig().getAnnotationConfigMinPointDist()) {
            path.add(p);
            lastPoint = p;
         } else {
            // too close to the last recorded point: replace the path's last point
            path.set(path.size - 1, p);
         }

         updateBounds();
         // Any accepted point marks the mesh stale; true tells the caller that the point was
         // taken.
         meshUptodate = false;
         return true;
      }
   }

   public final void move(double x, double y) {
      for(int i = 0; i < path.size; i++) {
         Vector2D p = (Vector2D)path.get(i);
         // Each point is shifted in place, and the mesh is shifted by the same offset, so
         // meshUptodate is left as it was instead of forcing a rebuild.
         p.addToXY(x, y);
      }

      updateBounds();
      if(mesh != null) {
         mesh.move(x, y);
      }

   }

   @Override
   public final double setNumberProperty(String name, double value, boolean asAttribute) {
      if(name == null) {
         return super.setNumberProperty(name, value, asAttribute);
      } else {
         switch(name) {
         case "_thickness":
            this.thickness = value;
            return value;
         case "_meshIndexCount":
            // The casts to int truncate the fractional part of the value.
            this.meshIndexCount = (int) value;
            return value;
         case "_meshVertexCount":
            this.meshVertexCount = (int) value;
            return value;
         default:
            return super.setNumberProperty(name, value, asAttribute);
         }
      }
   }

   @Override
   public final Object getProperty(String name, boolean asAttr, boolean asConstructor, boolean asSetter) {
      if(name == null) {
         return super.getProperty(name, asAttr, asConstructor, asSetter);
      } else {
         // Underscore names return the raw fields, including private ones such as _path and
         // _extruder, and method names return BoundMethod wrappers.
         switch(name) {
         case "_meshVertexCount":
            return this.meshVertexCount;
         case "handleDrawEnd":
            return new BoundMethod(this, "handleDrawEnd");
         case "_extruder":
            return this.extruder;
         case "_color":
            return this.color;
         case "updateBounds":
            return new BoundMethod(this, "updateBounds");
         case "getMeshVertexCount":
            return new BoundMethod(this, "getMeshVertexCount");
         case "loadFromObject":
            return new BoundMethod(this, "loadFromObject");
         case "_finalized":
            return this.finalized;
         case "getThickness":
            return new BoundMethod(this, "getThickness");
         case "getMeshIndexCount":
            return new BoundMethod(this, "getMeshIndexCount");
         case "getZPosition":
            return new BoundMethod(this, "getZPosition");
         case "updateMesh":
            return new BoundMethod(this, "updateMesh");
         case "_meshUptodate":
            return this.meshUptodate;
         case "getData":
            return new BoundMethod(this, "getData");
         case "getMesh":
            return new BoundMethod(this, "getMesh");
         case "move":
            return new BoundMethod(this, "move");
         case "_mesh":
            return this.mesh;
         case "_path":
            return this.path;
         case "_miterUtil":
            return this.miterUtil;
         case "getBounds":
            return new BoundMethod(this, "getBounds");
         case "_lastPoint":
            return this.lastPoint;
         case "_meshIndexCount":
            return this.meshIndexCount;
         case "initialize":
            return new BoundMethod(this, "initialize");
         case "_bounds":
            return this.bounds;
         case "_thickness":
            return this.thickness;
         case "getColor":
            return new BoundMethod(this, "getColor");
         case "handleDraw":
            return new BoundMethod(this, "handleDraw");
         default:
            return super.getProperty(name, asAttr, asConstructor, asSetter);
         }
      }
   }

   @Override
   public final double getNumberProperty(String name, boolean full, boolean isInitialize) {
      if (name == null) {
         return super.getNumberProperty(name, full, isInitialize);
      }
      switch(name) {
         case "_meshVertexCount":
            return (double)this.meshVertexCount;
         case "_meshIndexCount":
            return (double)this.meshIndexCount;
         case "_thickness":
            return this.thickness;
         default:
            return super.getNumberProperty(name, full, isInitialize);
      }
   }

   @Override
   public final Object invokeMethod(String method, Object[] args) {
      if (method == null) {
         return super.invokeMethod(method, args);
      }
      switch(method) {
         case "handleDrawEnd":
            this.handleDrawEnd();
            return null;
         case "updateBounds":
            this.updateBounds();
            return null;
         case "getMeshVertexCount":
            return this.meshVertexCount;
         case "loadFromObject":
            this.loadFromObject(args[0]);
            return null;
         case "getThickness":
            return this.thickness;
         case "getMeshIndexCount":
            return this.meshIndexCount;
         case "getZPosition":
            return this.getZPosition();
         case "updateMesh":
            this.updateMesh();
            return null;
         case "getData":
            return this.getData();
         case "getMesh":
            return this.mesh;
         case "move":
            // Arguments are converted with ValueConverter, except that initialize and handleDraw
            // cast their point argument straight to Vector2D.
            this.move(ValueConverter.toDouble(args[0]), ValueConverter.toDouble(args[1]));
            return null;
         case "getBounds":
            return this.bounds;
         case "initialize":
            this.initialize(ValueConverter.toInt(args[0]), (Vector2D)args[1]);
            return null;
         case "getColor":
            return this.color;
         case "handleDraw":
            return this.handleDraw((Vector2D)args[0]);
         default:
            return super.invokeMethod(method, args);
      }
   }

   @Override
   public final void writeState(PropertyWriter array) {
      // Lists every field of this class before the inherited ones.
      array.add("_finalized");
      array.add("_bounds");
      array.add("_meshUptodate");
      array.add("_meshIndexCount");
      array.add("_meshVertexCount");
      array.add("_mesh");
      array.add("_extruder");
      array.add("_miterUtil");
      array.add("_lastPoint");
      array.add("_thickness");
      array.add("_color");
      array.add("_path");
      super.writeState(array);
   }

   @Override
   public final Object setProperty(String name, Object value, boolean asAttribute) {
      if(name == null) {
         return super.setProperty(name, value, asAttribute);
      } else {
         switch(name) {
         case "_meshVertexCount":
            meshVertexCount = ValueConverter.toInt(value);
            return value;
         case "_extruder":
            extruder = (StrokeBuilder)value;
            return value;
         case "_color":
            color = (Color)value;
            return value;
         case "_finalized":
            // The value is cast to Boolean first, so any other type throws ClassCastException.
            finalized = ValueConverter.toBoolean((Boolean)value);
            return value;
         case "_meshUptodate":
            meshUptodate = ValueConverter.toBoolean((Boolean)value);
            return value;
         case "_mesh":
            mesh = (MeshShape)value;
            return value;
         case "_path":
            this.path = (PropertyWriter)value;
            return value;
         case "_miterUtil":
            miterUtil = (MiterComputer)value;
            return value;
         case "_lastPoint":
            this.lastPoint = (Vector2D)value;
            return value;
         case "_meshIndexCount":
            meshIndexCount = ValueConverter.toInt(value);
            return value;
         case "_bounds":
            bounds = (Rect2)value;
            return value;
         case "_thickness":
            thickness = ValueConverter.toDouble(value);
            return value;
            default:
            return super.setProperty(name, value, asAttribute);
         }
      }
   }

}
