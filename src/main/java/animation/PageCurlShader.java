/*
 * Supplies the GLSL sources for drawing textured page geometry with a per-vertex brightness, and
 * finds the attribute and uniform locations those sources declare. getAdditionalShaderHandles
 * reads these locations from the inherited program field, so it needs a linked program. The
 * handles it fills stay in use until shutdown clears the uniform ones. The property overrides let
 * the handles and the shader callbacks be read, set and called by name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public final class PageCurlShader extends AbstractShader {
  /**
   * Vertex stage: each position is scaled by u_scale, offset by u_translation plus
   * u_global_translation, and divided by u_resolution to reach 0..1. It is then mapped to -1..1
   * clip space and mirrored in y so that y grows downward; for example x = 200 at a resolution
   * width of 800 gives 0.25, then 0.5, then -0.5. The output depth is always 0, so a_position.z
   * does not affect placement. Texture coordinates are mirrored around 0.5 by u_flip, so with a
   * flip of -1 a coordinate of 0.2 becomes 0.8, and are then scaled by u_textureuvscale.
   */
  private static String vertexShaderSource = "attribute vec3 a_position;\n" +
      "attribute vec2 a_texCoord;\n" +
      "attribute float a_brightness;\n" +
      "uniform vec3 u_resolution;\n" +
      "uniform vec3 u_translation;\n" +
      "uniform vec3 u_global_translation;\n" +
      "uniform vec3 u_scale;\n" +
      "uniform vec2 u_flip;\n" +
      "uniform vec2 u_textureuvscale;\n" +
      "varying vec2 v_texCoord;\n" +
      "varying float v_brightness;\n" +
      "void main() {\n" +
      "    vec3 scaledPosition = a_position * u_scale;\n" +
      "    vec3 translatedPosition = scaledPosition +  u_translation + u_global_translation;\n" +
      "    vec3 zeroToOne = translatedPosition / u_resolution;\n" +
      "    vec3 zeroToTwo = zeroToOne * 2.0;\n" +
      "    vec3 clipSpace = zeroToTwo - 1.0;\n" +
      "    vec4 flipped =  vec4(clipSpace * vec3(1, -1, 1), 1);\n" +
      "    float zToDivideBy = 1.0 - a_position.z * 0.3 ;\n" +
      "    gl_Position = vec4(flipped.xy, 0, 1);\n" +
      "    vec2 moveCoord = a_texCoord - vec2(0.5, 0.5);\n" +
      "    vec2 flipCoord = moveCoord * u_flip;\n" +
      "    vec2 moveBack  = flipCoord + vec2(0.5, 0.5);\n" +
      "    v_texCoord     = moveBack * u_textureuvscale;\n" +
      "    v_brightness   = a_brightness;\n" +
      "}\n";
  /**
   * Fragment stage: the sampled colour's rgb is multiplied by the interpolated brightness while
   * alpha is kept. Brightness 0.5 turns (0.8, 0.4, 0.2) into (0.4, 0.2, 0.1) at unchanged opacity.
   */
  private static String fragmentShaderSource = "   precision mediump float;\n" +
      "   varying vec2 v_texCoord;\n" +
      "   varying float v_brightness;\n" +
      "   uniform sampler2D u_image;\n" +
      "   void main() {\n" +
      "   vec4 textureColor = texture2D(u_image, vec2(v_texCoord.s, v_texCoord.t));\n" +
      "   gl_FragColor = vec4(textureColor.rgb * v_brightness, textureColor.a);" +
      "}\n";
  /**
   * Uniform locations are objects, and null means not found; the attribute locations below are
   * ints, and a negative value means not found.
   */
  public OpenGLUniformLocation flipTextureHandle;
  public int positionHandle;
  public int textureCoordHandle;
  public int brightnessHandle;
  public OpenGLUniformLocation textureUVScaleHandle;

  public PageCurlShader() {
    super();
    AbstractShader.reset(this);
  }

  @Override
  public final void writeState(PropertyWriter qqueue) {
    // Lists the five handle names this class persists, ahead of the superclass call.
    qqueue.push("_shaderTextureUVScaleHandle");
    qqueue.push("_shaderFlipTextureHandle");
    qqueue.push("_shaderBrightnessHandle");
    qqueue.push("_shaderPositionHandle");
    qqueue.push("_shaderTextureCoordHandle");
    super.writeState(qqueue);
  }

  @Override
  public final double getNumberProperty(String s, boolean method, boolean onlyPublic) {
    // Only the three int attribute handles are numeric; the two uniform locations are objects and
    // are served by getProperty.
    if (s != null) {
      switch (s) {
        case "_shaderPositionHandle":
          return this.positionHandle;
        case "_shaderTextureCoordHandle":
          return this.textureCoordHandle;
        case "_shaderBrightnessHandle":
          return this.brightnessHandle;
      }
    }
    return super.getNumberProperty(s, method, onlyPublic);
  }

  @Override
  public final Object getProperty(String s, boolean method, boolean field, boolean onlyPublic) {
    if (s != null) {
      switch (s) {
        case "_shaderPositionHandle":
          return this.positionHandle;
        case "getShaderPositionHandle":
          return new BoundMethod(this, "getShaderPositionHandle");
        case "_shaderTextureUVScaleHandle":
          return this.textureUVScaleHandle;
        case "shutdown":
          return new BoundMethod(this, "shutdown");
        case "getShaderTextureUVScaleHandle":
          return new BoundMethod(this, "getShaderTextureUVScaleHandle");
        case "getAdditionalShaderHandles":
          return new BoundMethod(this, "getAdditionalShaderHandles");
        case "_shaderTextureCoordHandle":
          return this.textureCoordHandle;
        case "getVertexShaderSource":
          return new BoundMethod(this, "getVertexShaderSource");
        case "getShaderFlipHandle":
          return new BoundMethod(this, "getShaderFlipHandle");
        case "getShaderTextureCoordHandle":
          return new BoundMethod(this, "getShaderTextureCoordHandle");
        case "getFragementShaderSource":
          return new BoundMethod(this, "getFragementShaderSource");
        case "getShaderBrightnessHandle":
          return new BoundMethod(this, "getShaderBrightnessHandle");
        case "_shaderBrightnessHandle":
          return this.brightnessHandle;
        case "_shaderFlipTextureHandle":
          return this.flipTextureHandle;
      }
    }
    return super.getProperty(s, method, field, onlyPublic);
  }

  @Override
  public final double setNumberProperty(String s, double v, boolean strict) {
    if (s != null) {
      switch (s) {
        case "_shaderPositionHandle":
          this.positionHandle = (int)v;
          return v;
        case "_shaderTextureCoordHandle":
          this.textureCoordHandle = (int)v;
          return v;
        case "_shaderBrightnessHandle":
          this.brightnessHandle = (int)v;
          return v;
      }
    }
    return super.setNumberProperty(s, v, strict);
  }

  @Override
  public final Object setProperty(String s, Object v, boolean strict) {
    if (s != null) {
      switch (s) {
        case "_shaderPositionHandle":
          this.positionHandle = ValueConverter.toInt(v);
          return v;
        case "_shaderTextureUVScaleHandle":
          this.textureUVScaleHandle = (OpenGLUniformLocation)v;
          return v;
        case "_shaderTextureCoordHandle":
          this.textureCoordHandle = ValueConverter.toInt(v);
          return v;
        case "_shaderBrightnessHandle":
          this.brightnessHandle = ValueConverter.toInt(v);
          return v;
        case "_shaderFlipTextureHandle":
          this.flipTextureHandle = (OpenGLUniformLocation)v;
          return v;
      }
    }
    return super.setProperty(s, v, strict);
  }

  // Dispatches reflective calls by method name; inherited shader methods go through the generic call helper
  @Override
  public final Object invokeMethod(String s, Object[] args) {
    // Switches on the hash of the name and then confirms with equals, since different names can
    // share a hash. A mismatch or an unlisted hash falls through to the superclass.
    switch (s.hashCode()) {
      case -1767670676:
        return !s.equals("getShaderPositionHandle") ? super.invokeMethod(s, args) : Integer.valueOf(this.positionHandle);
      case -169343402:
        // Some methods are listed by name here but are passed to ValueConverter.callField with the
        // name and arguments instead of being called directly; these include shutdown, the two
        // source getters and getAdditionalShaderHandles.
        return !s.equals("shutdown") ? super.invokeMethod(s, args) : ValueConverter.callField(this, s, args);
      case 45581553:
        return !s.equals("getShaderTextureUVScaleHandle") ? super.invokeMethod(s, args) : this.textureUVScaleHandle;
      case 218370697:
        return !s.equals("getAdditionalShaderHandles") ? super.invokeMethod(s, args) : ValueConverter.callField(this, s, args);
      case 709795354:
        return !s.equals("getVertexShaderSource") ? super.invokeMethod(s, args) : ValueConverter.callField(this, s, args);
      case 773355056:
        return !s.equals("getShaderFlipHandle") ? super.invokeMethod(s, args) : this.flipTextureHandle;
      case 1082221469:
        return !s.equals("getShaderTextureCoordHandle") ? super.invokeMethod(s, args) : Integer.valueOf(this.textureCoordHandle);
      case 1102024155:
        return !s.equals("getFragementShaderSource") ? super.invokeMethod(s, args) : ValueConverter.callField(this, s, args);
      case 1282281172:
        return !s.equals("getShaderBrightnessHandle") ? super.invokeMethod(s, args) : Integer.valueOf(this.brightnessHandle);
      default:
        return super.invokeMethod(s, args);
    }
  }

  @Override // animation.AbstractShader
  public final String getVertexShaderSource() {
    return vertexShaderSource;
  }

  @Override
  public final String getFragementShaderSource() {
    return fragmentShaderSource;
  }

  @Override
  public final void shutdown(GL gl) {
    // The superclass shutdown runs first. Only the two object uniform handles are cleared; the int
    // attribute handles keep their last values until the next lookup.
    super.shutdown(gl);
    this.flipTextureHandle = null;
    this.textureUVScaleHandle = null;
  }

  @Override
  public final boolean getAdditionalShaderHandles(GL gl) {
    this.positionHandle = gl.glGetAttribLocation(this.program, "a_position");
    // Attribute lookup reports a missing name as -1, so any negative value counts as failure.
    if (this.positionHandle < 0) {
      Log.error("PageCurlShader", "Could not get attrib location for a_position");
      return false;
    }
    this.textureCoordHandle = gl.glGetAttribLocation(this.program, "a_texCoord");
    if (this.textureCoordHandle < 0) {
      Log.error("PageCurlShader", "Could not get attrib location for a_texCoord");
      return false;
    }
    this.brightnessHandle = gl.glGetAttribLocation(this.program, "a_brightness");
    if (this.brightnessHandle < 0) {
      Log.error("PageCurlShader", "Could not get attrib location for a_brightness");
      return false;
    }
    this.flipTextureHandle = gl.glGetUniformLocation(this.program, "u_flip");
    // Uniform lookups report a missing name as null rather than as a number.
    if (this.flipTextureHandle == null) {
      Log.error("PageCurlShader", "Could not get attrib location for u_flip");
      return false;
    }
    this.textureUVScaleHandle = gl.glGetUniformLocation(this.program, "u_textureuvscale");
    if (this.textureUVScaleHandle == null) {
      Log.error("PageCurlShader", "Could not get attrib location for u_textureuvscale");
      return false;
    }
    return true;
  }
}
