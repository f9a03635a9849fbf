/*
 * Owns the five shader programs used for drawing and manages them as one unit. initialize checks
 * texture limits and then sets up each shader in a fixed order; setRenderSize passes a new
 * viewport to all five; releaseShaders shuts them down and drops them. The initialized flag gates
 * setRenderSize, which would otherwise reach shaders that were never created. Fields and methods
 * are also exposed by name through the BaseModel property and invocation overrides.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class ShaderPipeline extends BaseModel {
  /**
   * Set to true only by a fully successful initialize, or through the _initialized property.
   */
  public boolean initialized = false;
  public PaletteShader paletteShader;
  public PageCurlShader pageCurlShader;
  public TextureShader textureShader;
  public SingleColorDrawShader singleColorDrawShader;
  public ColorArrayDrawShader colorArrayDrawShader;

  /**
   * Each shader is shut down and nulled only if present, so this works after a partial initialize,
   * and a repeated call does nothing.
   */
  public final void releaseShaders(GL gl) {
    if (textureShader != null) {
      textureShader.shutdown(gl);
      textureShader = null;
    }
    if (singleColorDrawShader != null) {
      singleColorDrawShader.shutdown(gl);
      singleColorDrawShader = null;
    }
    if (colorArrayDrawShader != null) {
      colorArrayDrawShader.shutdown(gl);
      colorArrayDrawShader = null;
    }
    if (pageCurlShader != null) {
      pageCurlShader.shutdown(gl);
      pageCurlShader = null;
    }
    if (paletteShader != null) {
      paletteShader.shutdown(gl);
      paletteShader = null;
    }
  }

  public final void setRenderSize(int worldW, int worldH, int viewX, int viewY, int viewW, int viewH) {
    // Without this guard the calls below would reach null shaders before initialize has succeeded.
    if (!initialized) {
      Log.error("GLShader", "GLShader not initialized - cannot set render size");
      return;
    }
    textureShader.setRenderSize(worldW, worldH, viewX, viewY, viewW, viewH);
    singleColorDrawShader.setRenderSize(worldW, worldH, viewX, viewY, viewW, viewH);
    colorArrayDrawShader.setRenderSize(worldW, worldH, viewX, viewY, viewW, viewH);
    pageCurlShader.setRenderSize(worldW, worldH, viewX, viewY, viewW, viewH);
    paletteShader.setRenderSize(worldW, worldH, viewX, viewY, viewW, viewH);
  }

  /**
   * The texture limit check runs before any shader is created; if it fails, nothing is built and
   * false is returned. After the first setup failure, ok stays false and the later
   * setupShaderProgram calls are skipped. The remaining shader objects are still constructed, and
   * releaseShaders then shuts them down with the rest. For example, if the colour-array shader
   * fails, the page curl and palette setups never run, and all five objects are released.
   */
  public final boolean initialize(GL gl) {
    boolean ok = true;
    if (!TextureImage.checkTextureLimits(gl)) {
      return false;
    }
    textureShader = new TextureShader();
    if (!textureShader.setupShaderProgram(gl)) {
      ok = false;
    }
    singleColorDrawShader = new SingleColorDrawShader();
    if (ok && !singleColorDrawShader.setupShaderProgram(gl)) {
      ok = false;
    }
    colorArrayDrawShader = new ColorArrayDrawShader();
    if (ok && !colorArrayDrawShader.setupShaderProgram(gl)) {
      ok = false;
    }
    pageCurlShader = new PageCurlShader();
    if (ok && !pageCurlShader.setupShaderProgram(gl)) {
      ok = false;
    }
    paletteShader = new PaletteShader();
    if (ok && !paletteShader.setupShaderProgram(gl)) {
      ok = false;
    }
    if (!ok) {
      Log.error("GLShader", "initialize failed - shutdown and stop");
      // Shuts down and clears every shader object created above before reporting failure.
      releaseShaders(gl);
      return false;
    }
    initialized = true;
    return true;
  }

  @Override
  public final Object setProperty(String s, Object v, boolean strict) {
    if (s != null) {
      switch (s) {
        case "_paletteShader":
          this.paletteShader = (PaletteShader)v;
          return v;
        case "_colorArrayDrawShader":
          this.colorArrayDrawShader = (ColorArrayDrawShader)v;
          return v;
        case "_initialized":
          // The value must be a Boolean; the cast throws for any other type.
          this.initialized = ValueConverter.toBool((Boolean)v);
          return v;
        case "_pageCurlShader":
          this.pageCurlShader = (PageCurlShader)v;
          return v;
        case "_textureShader":
          this.textureShader = (TextureShader)v;
          return v;
        case "_singleColorDrawShader":
          this.singleColorDrawShader = (SingleColorDrawShader)v;
          return v;
      }
    }
    return super.setProperty(s, v, strict);
  }

  @Override
  public final Object getProperty(String s, boolean method, boolean field, boolean onlyPublic) {
    if (s != null) {
      switch (s) {
        case "getTextureShader":
          return new BoundMethod(this, "getTextureShader");
        case "getPageCurlShader":
          return new BoundMethod(this, "getPageCurlShader");
        case "_textureShader":
          return this.textureShader;
        case "getPaletteShader":
          return new BoundMethod(this, "getPaletteShader");
        case "isInitialized":
          return new BoundMethod(this, "isInitialized");
        case "shutdown":
          return new BoundMethod(this, "shutdown");
        case "_paletteShader":
          return this.paletteShader;
        case "_colorArrayDrawShader":
          return this.colorArrayDrawShader;
        case "getColorArrayDrawShader":
          return new BoundMethod(this, "getColorArrayDrawShader");
        case "_initialized":
          return this.initialized;
        case "initialize":
          return new BoundMethod(this, "initialize");
        case "_pageCurlShader":
          return this.pageCurlShader;
        case "_singleColorDrawShader":
          return this.singleColorDrawShader;
        case "getSingleColorDrawShader":
          return new BoundMethod(this, "getSingleColorDrawShader");
        case "setRenderSize":
          return new BoundMethod(this, "setRenderSize");
      }
    }
    return super.getProperty(s, method, field, onlyPublic);
  }

  // Dispatches reflective calls by method name; unknown names go to the superclass
  @Override
  public final Object invokeMethod(String s, Object[] args) {
    boolean baseInvocation = true;
    if (s != null) {
      switch (s) {
        case "getTextureShader":
          return this.textureShader;
        case "getPageCurlShader":
          return this.pageCurlShader;
        case "getPaletteShader":
          return this.paletteShader;
        case "isInitialized":
          return this.initialized;
        case "shutdown":
          releaseShaders((GL)args[0]);
          baseInvocation = false;
          break;
        case "getColorArrayDrawShader":
          return this.colorArrayDrawShader;
        case "initialize":
          return initialize((GL)args[0]);
        case "getSingleColorDrawShader":
          return this.singleColorDrawShader;
        case "setRenderSize":
          // The six arguments are converted with ValueConverter.toInt and passed in the order
          // world width, world height, view x, view y, view width, view height.
          setRenderSize(ValueConverter.toInt(args[0]), ValueConverter.toInt(args[1]), ValueConverter.toInt(args[2]), ValueConverter.toInt(args[3]), ValueConverter.toInt(args[4]), ValueConverter.toInt(args[5]));
          baseInvocation = false;
          break;
      }
    }
    // Only shutdown and setRenderSize arrive here as handled and return null; the getters have
    // already returned above.
    return baseInvocation ? super.invokeMethod(s, args) : null;
  }

  @Override
  public final void writeState(PropertyWriter qqueue) {
    // Lists the six fields this class persists, ahead of the superclass call.
    qqueue.push("_initialized");
    qqueue.push("_paletteShader");
    qqueue.push("_pageCurlShader");
    qqueue.push("_colorArrayDrawShader");
    qqueue.push("_singleColorDrawShader");
    qqueue.push("_textureShader");
    super.writeState(qqueue);
  }
}
