/*
 * Draws the point lists of link areas, each in its own color, from one shared vertex buffer of x/y
 * pairs. initialize counts the points of each usable area (non-null, valid and a map), packs them
 * back to back and uploads them; render walks the same areas in the same order, advancing a
 * running offset so each area draws its own slice. With no list or no usable points the renderer
 * still counts as initialized but keeps no list, so render draws nothing. reset and shutdown drop
 * the list; shutdown also deletes the buffer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class LinkAreaRenderer extends BaseModel {
   /**
    * Areas last passed to initialize, or null when there is nothing to draw; render assumes it
    * matches the uploaded buffer.
    */
   private MapArea[] linkAreaList = null;
   private OpenGLBuffer positionBuffer = null;
   public boolean initialized = false;

   /**
    * Example: areas with 4 and 3 usable points give 7 points, a buffer of 14 floats and a 56-byte
    * upload; a null or invalid entry adds nothing.
    */
   public final void initialize(GL gl, MapArea[] linkAreas) {
      if (this.positionBuffer == null) {
         this.positionBuffer = gl.glGenBuffers(1);
      }

      this.linkAreaList = linkAreas;
      if (linkAreas == null) {
         this.initialized = true;
      } else {
         int totalPoints = 0;

         for(int i = 0; i < linkAreas.length; ++i) {
            MapArea area = linkAreas[i];
            if (area != null && area.isValid() && area.isMap()) {
               totalPoints += area.countPoints();
            }
         }

         // Nothing to upload: initialized becomes true with a null list, so isInitialized reports
         // true while render draws nothing.
         if (totalPoints == 0) {
            this.initialized = true;
            this.linkAreaList = null;
         } else {
            MapArea[] areas = this.linkAreaList;
            // Two floats per point.
            FloatBuffer buffer = FloatBuffer.create(totalPoints << 1);
            int index = 0;

            for(int i = 0, length = areas.length; i < length; ++i) {
               MapArea area = areas[i];
               // Same filter and order as the count above, so the writes end exactly at
               // totalPoints * 2.
               if (area != null && area.isValid() && area.isMap()) {
                  int pointCount = area.countPoints();

                  for(int p = 0; p < pointCount; ++p) {
                     // x goes to index and y to index + 1, then index moves two ahead.
                     int next = index + 1;
                     Vector2D point = area.area[p];
                     buffer.set(index, point.x);
                     buffer.set(next, point.y);
                     index = next + 1;
                  }
               }
            }

            gl.glBindBuffer(34962, this.positionBuffer);
            gl.glBufferData(34962, buffer.size() << 2, buffer, 35044);
            gl.glBindBuffer(34962, null);
            buffer.clear();
            gl.checkGLErrorDebugOnly("LinkAreaRenderer.initialize");
            this.initialized = true;
         }
      }

   }

   /**
    * Forgets the areas and clears initialized but keeps the GPU buffer for the next initialize to
    * refill.
    */
   public final void reset() {
      this.linkAreaList = null;
      this.initialized = false;
   }

   /**
    * Deletes the buffer and drops the list; initialized is left unchanged, but with no list render
    * draws nothing.
    */
   public final void shutdown(GL gl) {
      if (this.positionBuffer != null) {
         Log.debug("SHUTDOWN", "gl delete buffers");
         gl.glDeleteBuffers(this.positionBuffer);
         this.positionBuffer = null;
         gl.checkGLErrorDebugOnly("LinkAreaRenderer.shutdown");
      }

      this.linkAreaList = null;
   }

   /**
    * Does nothing unless initialize has run and left a list.
    */
   public final void render(GL gl, ShaderPipeline pipeline) {
      if (this.initialized) {
         if (this.linkAreaList != null) {
            pipeline.singleColorDrawShader.setActive(gl);
            SingleColorDrawShader shader = pipeline.singleColorDrawShader;
            OpenGLUniformLocation translationHandle = shader.shaderTranslationHandle;
            OpenGLUniformLocation scaleHandle = shader.shaderScaleHandle;
            int positionHandle = shader.positionHandle;
            OpenGLUniformLocation colorHandle = shader.singleColorHandle;
            double translationX = gl.getCurrentTranslationX();
            double translationY = gl.getCurrentTranslationY();
            double scaleX = gl.getCurrentScaleX();
            double scaleY = gl.getCurrentScaleY();
            gl.glUniform2f(translationHandle, translationX, translationY);
            gl.glUniform2f(scaleHandle, scaleX, scaleY);
            gl.glBindBuffer(34962, this.positionBuffer);
            gl.glEnableVertexAttribArray(positionHandle);
            // Stride 0: the x/y pairs are tightly packed, as initialize wrote them.
            gl.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, 0);
            int offset = 0;
            MapArea[] areas = this.linkAreaList;
            int i = 0;

            for(int length = areas.length; i < length; ++i) {
               MapArea area = areas[i];
               // Must use the same filter as initialize, and each area must report the same point
               // count as then, or later areas read another area's points. Example: with 4 and 3
               // points and the first area hidden, the second still draws from offset 4 with count
               // 3.
               if (area != null && area.isValid() && area.isMap()) {
                  Color color = area.getColor();
                  gl.glUniform4f(colorHandle, color.red, color.green, color.blue, color.alpha);
                  int pointCount = area.countPoints();
                  // When the config shows links only on tap, an area is drawn only while its
                  // visible flag is set; otherwise every usable area is drawn.
                  if (!Application.getConfig().showLinksOnTapOnly || area.visible) {
                     int drawMode = area.getDrawCommand();
                     gl.glDrawArrays(drawMode, offset, pointCount);
                  }

                  // the buffer holds the points of every area, skipped ones included
                  offset += pointCount;
               }
            }

            gl.glBindBuffer(34962, null);
            gl.glDisableVertexAttribArray(positionHandle);
            gl.checkGLErrorDebugOnly("LinkAreaRenderer.render");
         }
      }
   }

   /**
    * Only the three stored fields are handled here; null and other names fall through to the
    * superclass after the switch.
    */
   @Override
   public final Object setProperty(String name, Object value, boolean force) {
      if (name != null) {
         switch (name) {
         case "_linkAreaList":
            this.linkAreaList = (MapArea[])value;
            return value;
         case "_positionBuffer":
            this.positionBuffer = (OpenGLBuffer)value;
            return value;
         case "_initialized":
            this.initialized = ValueConverter.toBoolean((Boolean)value);
            return value;
         }
      }

      return super.setProperty(name, value, force);
   }

   /**
    * Field names give current values; method names give a BoundMethod that invokeMethod later
    * dispatches by the same name.
    */
   @Override
   public final Object getProperty(String name, boolean safe, boolean raw, boolean bind) {
      if (name == null) {
         return super.getProperty(name, safe, raw, bind);
      } else {
         switch (name) {
         case "render":
            return new BoundMethod(this, "render");
         case "_positionBuffer":
            return this.positionBuffer;
         case "isInitialized":
            return new BoundMethod(this, "isInitialized");
         case "shutdown":
            return new BoundMethod(this, "shutdown");
         case "reset":
            return new BoundMethod(this, "reset");
         case "_initialized":
            return this.initialized;
         case "initialize":
            return new BoundMethod(this, "initialize");
         case "_linkAreaList":
            return this.linkAreaList;
         default:
            return super.getProperty(name, safe, raw, bind);
         }
      }
   }

   /**
    * isInitialized returns a boxed boolean and the other handled calls return null; arguments are
    * cast positionally, e.g. initialize expects a GL and a MapArea array.
    */
   @Override
   public final Object invokeMethod(String name, Object[] args) {
      boolean unhandled = true;
      if (name != null) {
         switch (name) {
         case "render":
            this.render((GL)args[0], (ShaderPipeline)args[1]);
            unhandled = false;
            break;
         case "isInitialized":
            return this.initialized;
         case "shutdown":
            this.shutdown((GL)args[0]);
            unhandled = false;
            break;
         case "reset":
            this.reset();
            unhandled = false;
            break;
         case "initialize":
            this.initialize((GL)args[0], (MapArea[])args[1]);
            unhandled = false;
         }
      }

      return unhandled ? super.invokeMethod(name, args) : null;
   }

   /**
    * Registers the buffer, the area list and the flag before the superclass adds its own fields.
    */
   @Override
   public final void writeState(PropertyWriter writer) {
      writer.add("_positionBuffer");
      writer.add("_linkAreaList");
      writer.add("_initialized");
      super.writeState(writer);
   }
}
