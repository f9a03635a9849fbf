/*
 * Builds and draws a light grey page-sized quad and a darkening strip along the page's inner edge,
 * both from one GPU vertex buffer. initialize reads the shadow strength and width from the
 * application config through configureShadow, clamps them, then packs eight interleaved vertices
 * (four for the page, four for the shadow) and uploads them; renderShadow then draws one group of
 * four vertices chosen by a byte offset. The raw config values kept from the last configureShadow
 * let renderShadow notice a config change and clear initialized, after which nothing is drawn
 * until initialize runs again. The property and method switches expose the same state and
 * operations by string name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class EmptyPageShadowRenderer extends BaseModel {
   /**
    * Shadow alpha actually written into the vertices, kept within 0 to 1 by configureShadow.
    */
   private double innerEdgeShadow;
   /**
    * Shadow strip width in page units: the configured fraction times pageWidth, kept within 0 to
    * pageWidth.
    */
   private double innerEdgeShadowWidth;
   /**
    * Raw config values as last read by configureShadow; isConfigurationChanged compares them with
    * the live config, so if they held clamped values instead, an out-of-range config (say 1.5
    * stored as 1.0) would read as changed on every frame and never render.
    */
   private double configuredInnerEdgeShadow;
   private double configuredInnerEdgeShadowWidth;
   /**
    * Set only by configureShadow, so it is null until the first initialize, which calls
    * configureShadow before any vertex reads it.
    */
   private Color shadowColor;
   /**
    * GPU buffer holding all eight vertices; created on the first initialize and reused across
    * rebuilds until shutdown deletes it.
    */
   private OpenGLBuffer positionBuffer = null;
   /**
    * True once the vertex buffer matches the current settings; renderShadow draws nothing while it
    * is false.
    */
   public boolean initialized = false;
   private double pageWidth;
   private double pageHeight;
   /**
    * Chooses the shadowed side: the right edge (x = pageWidth) for a left page, the left edge (x =
    * 0) otherwise.
    */
   private boolean isLeftPage;
   private Color emptyPageColor;

   /**
    * Page color is fixed to opaque light grey (0.9 per channel); no GPU work happens here, so
    * initialize must run before anything is drawn.
    */
   public EmptyPageShadowRenderer(double pageWidth, double pageHeight, boolean isLeftPage) {
      this.pageWidth = pageWidth;
      this.pageHeight = pageHeight;
      this.isLeftPage = isLeftPage;
      this.emptyPageColor = new Color(0.9D, 0.9D, 0.9D, 1.0D);
   }

   /**
    * Reports a change if either raw config value differs from the copy kept by configureShadow;
    * before the first configureShadow both copies are 0, so any nonzero config reads as changed.
    */
   private boolean isConfigurationChanged() {
      if (this.configuredInnerEdgeShadow != Application.getConfig().pageInnerEdgeShadow) {
         return true;
      } else {
         return this.configuredInnerEdgeShadowWidth != Application.getConfig().pageInnerEdgeShadowWidth;
      }
   }

   /**
    * Reads both config values, keeps the raw copies, then derives the clamped width and alpha.
    * Example: pageWidth 500 with a configured width of 0.1 gives 50, and a configured width of 1.5
    * gives 750, cut to 500; a configured shadow of 1.3 is cut to 1.0 and -0.2 is raised to 0.
    */
   private void configureShadow() {
      this.configuredInnerEdgeShadow = Application.getConfig().pageInnerEdgeShadow;
      this.configuredInnerEdgeShadowWidth = Application.getConfig().pageInnerEdgeShadowWidth;
      this.innerEdgeShadow = this.configuredInnerEdgeShadow;
      this.innerEdgeShadowWidth = this.configuredInnerEdgeShadowWidth * this.pageWidth;
      if (this.innerEdgeShadowWidth < 0.0D) {
         this.innerEdgeShadowWidth = 0.0D;
      }

      if (this.innerEdgeShadowWidth > this.pageWidth) {
         this.innerEdgeShadowWidth = this.pageWidth;
      }

      if (this.innerEdgeShadow < 0.0D) {
         this.innerEdgeShadow = 0.0D;
      }

      if (this.innerEdgeShadow > 1.0D) {
         this.innerEdgeShadow = 1.0D;
      }

      // Black with the clamped strength as alpha, so the strength only controls how opaque the
      // darkening is.
      this.shadowColor = new Color(0.0D, 0.0D, 0.0D, this.innerEdgeShadow);
   }

   /**
    * Assigns the named number field and returns the value; null or unknown names go to the
    * superclass. No entry clears initialized, so new sizes reach the vertex buffer only on the
    * next initialize.
    */
   @Override
   public final double setNumberProperty(String name, double value, boolean force) {
      if (name == null) {
         return super.setNumberProperty(name, value, force);
      } else {
         switch (name) {
         case "_inner_edge_shadow_width":
            return this.innerEdgeShadowWidth = value;
         case "_configured_inner_edge_shadow_width":
            return this.configuredInnerEdgeShadowWidth = value;
         case "_configured_inner_edge_shadow":
            return this.configuredInnerEdgeShadow = value;
         case "_pageWidth":
            return this.pageWidth = value;
         case "_inner_edge_shadow":
            return this.innerEdgeShadow = value;
         case "_pageHeight":
            return this.pageHeight = value;
         default:
            return super.setNumberProperty(name, value, force);
         }
      }
   }

   /**
    * Draws four vertices starting at the given byte offset as one group with the color-array
    * shader, passing the GL object's current translation and scale as uniforms. The config check
    * comes first so a stale buffer is not drawn: initialized is cleared and every later call skips
    * drawing until initialize rebuilds the data.
    */
   public final void renderShadow(GL gl, ShaderPipeline pipeline, int offset) {
      if (this.isConfigurationChanged()) {
         Log.debug("Shadow", "Shadow config changed");
         this.initialized = false;
      }

      if (this.initialized) {
         pipeline.colorArrayDrawShader.setActive(gl);
         ColorArrayDrawShader shader = pipeline.colorArrayDrawShader;
         OpenGLUniformLocation translationHandle = shader.shaderTranslationHandle;
         OpenGLUniformLocation scaleHandle = shader.shaderScaleHandle;
         int positionHandle = shader.positionHandle;
         int colorHandle = shader.colorHandle;
         double translationX = gl.getCurrentTranslationX();
         double translationY = gl.getCurrentTranslationY();
         double scaleX = gl.getCurrentScaleX();
         double scaleY = gl.getCurrentScaleY();
         gl.glUniform2f(translationHandle, translationX, translationY);
         gl.glUniform2f(scaleHandle, scaleX, scaleY);
         // The buffer is bound only for attribute setup and the draw, then unbound and both
         // attributes disabled, so later draws do not inherit this buffer or these attributes.
         gl.glBindBuffer(34962, this.positionBuffer);
         gl.glEnableVertexAttribArray(positionHandle);
         // interleaved vertices: x, y followed by r, g, b, a
         gl.glVertexAttribPointer(positionHandle, 2, 5126, false, 24, offset);
         gl.glEnableVertexAttribArray(colorHandle);
         // Stride 24 is six 4-byte values per vertex; color starts 8 bytes in, right after x and
         // y.
         gl.glVertexAttribPointer(colorHandle, 4, 5126, false, 24, offset + 8);
         // Four vertices counted from the attribute pointers, which the byte offset already places
         // at the chosen quad.
         gl.glDrawArrays(5, 0, 4);
         gl.glBindBuffer(34962, null);
         gl.glDisableVertexAttribArray(positionHandle);
         gl.glDisableVertexAttribArray(colorHandle);
         gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer");
      }

   }

   /**
    * Clears initialized because the shadow vertices depend on the side; the buffer is rebuilt only
    * when initialize runs again.
    */
   public final void setLeftPage(boolean isLeftPage) {
      this.isLeftPage = isLeftPage;
      this.initialized = false;
   }

   /**
    * Draws the second quad; renderEmptyPage through invokeMethod draws the first with offset 0.
    */
   public final void renderInnerShadow(GL gl, ShaderPipeline pipeline) {
      // the shadow vertices follow the four empty page vertices (4 * 24 bytes)
      this.renderShadow(gl, pipeline, 96);
   }

   /**
    * Rebuilds the vertex data from the current config, page size and side, and uploads it. It may
    * run again after any change: the GPU buffer is generated only once and its contents are
    * replaced.
    */
   public final void initialize(GL gl) {
      this.configureShadow();
      if (this.positionBuffer == null) {
         this.positionBuffer = gl.glGenBuffers(1);
      }

      // first the empty page quad, then the inner edge shadow quad
      FloatBuffer buffer = FloatBuffer.create(48);
      // Page quad corners in the order (0,H), (W,H), (0,0), (W,0), each followed by the page
      // color.
      buffer.set(0, 0.0D);
      buffer.set(1, this.pageHeight);
      buffer.set(2, this.emptyPageColor.red);
      buffer.set(3, this.emptyPageColor.green);
      buffer.set(4, this.emptyPageColor.blue);
      buffer.set(5, this.emptyPageColor.alpha);
      buffer.set(6, this.pageWidth);
      buffer.set(7, this.pageHeight);
      buffer.set(8, this.emptyPageColor.red);
      buffer.set(9, this.emptyPageColor.green);
      buffer.set(10, this.emptyPageColor.blue);
      buffer.set(11, this.emptyPageColor.alpha);
      buffer.set(12, 0.0D);
      buffer.set(13, 0.0D);
      buffer.set(14, this.emptyPageColor.red);
      buffer.set(15, this.emptyPageColor.green);
      buffer.set(16, this.emptyPageColor.blue);
      buffer.set(17, this.emptyPageColor.alpha);
      buffer.set(18, this.pageWidth);
      buffer.set(19, 0.0D);
      buffer.set(20, this.emptyPageColor.red);
      buffer.set(21, this.emptyPageColor.green);
      buffer.set(22, this.emptyPageColor.blue);
      buffer.set(23, this.emptyPageColor.alpha);
      // Left page: vertices at x = pageWidth carry the shadow color and those at x = pageWidth -
      // width are all zero (transparent black), so the darkening fades out across the strip.
      // Example: pageWidth 500 and width 50 fade from x = 500 to x = 450.
      if (this.isLeftPage) {
         buffer.set(24, this.pageWidth);
         buffer.set(25, this.pageHeight);
         buffer.set(26, this.shadowColor.red);
         buffer.set(27, this.shadowColor.green);
         buffer.set(28, this.shadowColor.blue);
         buffer.set(29, this.shadowColor.alpha);
         buffer.set(30, this.pageWidth - this.innerEdgeShadowWidth);
         buffer.set(31, this.pageHeight);
         buffer.set(32, 0.0D);
         buffer.set(33, 0.0D);
         buffer.set(34, 0.0D);
         buffer.set(35, 0.0D);
         buffer.set(36, this.pageWidth);
         buffer.set(37, 0.0D);
         buffer.set(38, this.shadowColor.red);
         buffer.set(39, this.shadowColor.green);
         buffer.set(40, this.shadowColor.blue);
         buffer.set(41, this.shadowColor.alpha);
         buffer.set(42, this.pageWidth - this.innerEdgeShadowWidth);
         buffer.set(43, 0.0D);
         buffer.set(44, 0.0D);
         buffer.set(45, 0.0D);
         buffer.set(46, 0.0D);
         buffer.set(47, 0.0D);
      } else {
         // Other side: mirror image, full shadow at x = 0 fading to transparent at x = width.
         buffer.set(24, 0.0D);
         buffer.set(25, this.pageHeight);
         buffer.set(26, this.shadowColor.red);
         buffer.set(27, this.shadowColor.green);
         buffer.set(28, this.shadowColor.blue);
         buffer.set(29, this.shadowColor.alpha);
         buffer.set(30, this.innerEdgeShadowWidth);
         buffer.set(31, this.pageHeight);
         buffer.set(32, 0.0D);
         buffer.set(33, 0.0D);
         buffer.set(34, 0.0D);
         buffer.set(35, 0.0D);
         buffer.set(36, 0.0D);
         buffer.set(37, 0.0D);
         buffer.set(38, this.shadowColor.red);
         buffer.set(39, this.shadowColor.green);
         buffer.set(40, this.shadowColor.blue);
         buffer.set(41, this.shadowColor.alpha);
         buffer.set(42, this.innerEdgeShadowWidth);
         buffer.set(43, 0.0D);
         buffer.set(44, 0.0D);
         buffer.set(45, 0.0D);
         buffer.set(46, 0.0D);
         buffer.set(47, 0.0D);
      }

      gl.glBindBuffer(34962, this.positionBuffer);
      // Byte size is float count times 4: 48 floats give 192 bytes.
      gl.glBufferData(34962, buffer.size() << 2, buffer, 35044);
      gl.glBindBuffer(34962, null);
      // The data has been passed to GL by the upload, so the local buffer is no longer needed.
      buffer.clear();
      gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer");
      // The raw config copies were refreshed by configureShadow above, so the next renderShadow
      // check passes unless the config moves again.
      this.initialized = true;
   }

   /**
    * Deletes the GPU buffer and nulls it so a later initialize generates a new one; a second call
    * does nothing.
    */
   public final void shutdown(GL gl) {
      if (this.positionBuffer != null) {
         Log.debug("SHUTDOWN", "gl delete buffers");
         gl.glDeleteBuffers(this.positionBuffer);
         gl.checkGLErrorDebugOnly("EmptyPgeAndInnerShadowRenderer.shutdown");
         this.positionBuffer = null;
      }

   }

   /**
    * Assigns any stored field by name, including the buffer and colors, and returns the value as
    * given; the boolean entries cast to Boolean first, so another type throws ClassCastException.
    * As with setNumberProperty, no entry triggers a rebuild.
    */
   @Override
   public final Object setProperty(String name, Object value, boolean force) {
      if (name == null) {
         return super.setProperty(name, value, force);
      } else {
         switch (name) {
         case "_inner_edge_shadow_width":
            this.innerEdgeShadowWidth = ValueConverter.toDouble(value);
            return value;
         case "_configured_inner_edge_shadow_width":
            this.configuredInnerEdgeShadowWidth = ValueConverter.toDouble(value);
            return value;
         case "_configured_inner_edge_shadow":
            this.configuredInnerEdgeShadow = ValueConverter.toDouble(value);
            return value;
         case "_positionBuffer":
            this.positionBuffer = (OpenGLBuffer)value;
            return value;
         case "_pageWidth":
            this.pageWidth = ValueConverter.toDouble(value);
            return value;
         case "_inner_edge_shadow":
            this.innerEdgeShadow = ValueConverter.toDouble(value);
            return value;
         case "_emptyPageColor":
            this.emptyPageColor = (Color)value;
            return value;
         case "_initialized":
            this.initialized = ValueConverter.toBoolean((Boolean)value);
            return value;
         case "_isLeftPage":
            this.isLeftPage = ValueConverter.toBoolean((Boolean)value);
            return value;
         case "_pageHeight":
            this.pageHeight = ValueConverter.toDouble(value);
            return value;
         case "_shadowColor":
            this.shadowColor = (Color)value;
            return value;
         default:
            return super.setProperty(name, value, force);
         }
      }
   }

   /**
    * Field names return current values; method names return a BoundMethod carrying that name,
    * which invokeMethod handles, e.g. configurationChanged leads to isConfigurationChanged.
    */
   @Override
   public final Object getProperty(String name, boolean safe, boolean raw, boolean bind) {
      if (name == null) {
         return super.getProperty(name, safe, raw, bind);
      } else {
         switch (name) {
         case "_inner_edge_shadow_width":
            return this.innerEdgeShadowWidth;
         case "configurationChanged":
            return new BoundMethod(this, "configurationChanged");
         case "renderInnerShadow":
            return new BoundMethod(this, "renderInnerShadow");
         case "_configured_inner_edge_shadow_width":
            return this.configuredInnerEdgeShadowWidth;
         case "_configured_inner_edge_shadow":
            return this.configuredInnerEdgeShadow;
         case "render":
            return new BoundMethod(this, "render");
         case "_positionBuffer":
            return this.positionBuffer;
         case "_pageWidth":
            return this.pageWidth;
         case "isInitialized":
            return new BoundMethod(this, "isInitialized");
         case "shutdown":
            return new BoundMethod(this, "shutdown");
         case "_inner_edge_shadow":
            return this.innerEdgeShadow;
         case "_emptyPageColor":
            return this.emptyPageColor;
         case "reset":
            return new BoundMethod(this, "reset");
         case "configureShadow":
            return new BoundMethod(this, "configureShadow");
         case "_initialized":
            return this.initialized;
         case "initialize":
            return new BoundMethod(this, "initialize");
         case "renderEmptyPage":
            return new BoundMethod(this, "renderEmptyPage");
         case "_isLeftPage":
            return this.isLeftPage;
         case "_pageHeight":
            return this.pageHeight;
         case "_shadowColor":
            return this.shadowColor;
         default:
            return super.getProperty(name, safe, raw, bind);
         }
      }
   }

   /**
    * Numeric view of the same six fields that setNumberProperty writes.
    */
   @Override
   public final double getNumberProperty(String name, boolean safe, boolean raw) {
      if (name == null) {
         return super.getNumberProperty(name, safe, raw);
      } else {
         switch (name) {
         case "_inner_edge_shadow_width":
            return this.innerEdgeShadowWidth;
         case "_configured_inner_edge_shadow_width":
            return this.configuredInnerEdgeShadowWidth;
         case "_configured_inner_edge_shadow":
            return this.configuredInnerEdgeShadow;
         case "_pageWidth":
            return this.pageWidth;
         case "_inner_edge_shadow":
            return this.innerEdgeShadow;
         case "_pageHeight":
            return this.pageHeight;
         default:
            return super.getNumberProperty(name, safe, raw);
         }
      }
   }

   /**
    * Runs a named operation with positional arguments cast to their expected types. The two
    * queries return a boxed boolean, the other handled entries return null, and null or unknown
    * names go to the superclass. reset calls setLeftPage and so forces a rebuild; render takes an
    * explicit byte offset, renderEmptyPage uses 0 and renderInnerShadow uses 96.
    */
   @Override
   public final Object invokeMethod(String name, Object[] args) {
      boolean unhandled = true;
      if (name != null) {
         switch (name) {
         case "configurationChanged":
            return this.isConfigurationChanged();
         case "renderInnerShadow":
            this.renderInnerShadow((GL)args[0], (ShaderPipeline)args[1]);
            unhandled = false;
            break;
         case "render":
            this.renderShadow((GL)args[0], (ShaderPipeline)args[1], ValueConverter.toInt(args[2]));
            unhandled = false;
            break;
         case "isInitialized":
            return this.initialized;
         case "shutdown":
            this.shutdown((GL)args[0]);
            unhandled = false;
            break;
         case "reset":
            this.setLeftPage(ValueConverter.toBoolean((Boolean)args[0]));
            unhandled = false;
            break;
         case "configureShadow":
            this.configureShadow();
            unhandled = false;
            break;
         case "initialize":
            this.initialize((GL)args[0]);
            unhandled = false;
            break;
         case "renderEmptyPage":
            this.renderShadow((GL)args[0], (ShaderPipeline)args[1], 0);
            unhandled = false;
         }
      }

      return unhandled ? super.invokeMethod(name, args) : null;
   }

   /**
    * Registers every stored field name, including the GL buffer and the initialized flag, before
    * the superclass adds its own.
    */
   @Override
   public final void writeState(PropertyWriter writer) {
      writer.add("_shadowColor");
      writer.add("_emptyPageColor");
      writer.add("_configured_inner_edge_shadow_width");
      writer.add("_configured_inner_edge_shadow");
      writer.add("_inner_edge_shadow_width");
      writer.add("_inner_edge_shadow");
      writer.add("_isLeftPage");
      writer.add("_pageHeight");
      writer.add("_pageWidth");
      writer.add("_positionBuffer");
      writer.add("_initialized");
      super.writeState(writer);
   }
}
