/*
 * Keeps two interleaved vertex arrays for the shadows of a curling page, each vertex six floats:
 * x, y, then red, green, blue and alpha. Callers fill the arrays through the update methods. They
 * then copy them into two GL array buffers with initialize or updateBufferData. The render methods
 * draw the first array as a triangle strip over all its vertices and the second as separate
 * triangles, limited to shadowBelowPoints. Both render methods return early until initialize has
 * set the initialized flag, and reset clears that flag. The property overrides expose these fields
 * and methods by string name, and writeState lists the names to save.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class PageCurlShadowRenderer extends BaseModel {

  /**
   * Floats per vertex, used by the update methods' index math and by renderShadowAbove's vertex
   * count. The byte stride 24 and color offset 8 in the render methods assume six four-byte
   * floats.
   */
  private int stride = 6;
  /**
   * GL buffer handles are created in initialize and stay null until then; shutdown sets them back
   * to null.
   */
  private OpenGLBuffer shadowAboveGLBuffer = null;
  private OpenGLBuffer shadowBelowGLBuffer = null;
  /**
   * CPU-side vertex arrays that are copied whole into the GL buffers on each upload.
   */
  private FloatBuffer shadowAbove = null;
  private FloatBuffer shadowBelow = null;
  /**
   * Number of vertices renderShadowBelow draws. It starts at 128, the full capacity of
   * shadowBelow, and a smaller value draws only the leading vertices.
   */
  public int shadowBelowPoints;
  public boolean initialized;

  /**
   * Sizes shadowAbove for m vertices and shadowBelow for 128 vertices; for example, m = 10 gives
   * 60 and 768 floats. Zero-filling leaves unset vertices with alpha 0.
   */
  public PageCurlShadowRenderer(int m, int stride) {
    this.shadowAbove = FloatBuffer.create(m * 6);
    for (int i = 0, r = m * this.stride; i < r; i++) {
      this.shadowAbove.set(i, 0.0);
    }

    this.shadowBelow = FloatBuffer.create(this.stride * 128);
    for (int i = 0, r = this.stride * 128; i < r; i++) {
      this.shadowBelow.set(i, 0.0);
    }

    this.shadowBelowPoints = 128;
    this.initialized = false;
  }

  // 34962 = GL_ARRAY_BUFFER, 35048 = GL_DYNAMIC_DRAW
  public void updateBufferData(GL gl) {
    gl.glBindBuffer(34962, this.shadowAboveGLBuffer);
    gl.glBufferData(34962, this.shadowAbove.size() * 4, this.shadowAbove, 35048);
    gl.glBindBuffer(34962, null);
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer. shadow above");

    gl.glBindBuffer(34962, this.shadowBelowGLBuffer);
    gl.glBufferData(34962, this.shadowBelow.size() * 4, this.shadowBelow, 35048);
    gl.glBindBuffer(34962, null);
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer. shadow below");
  }

  public void updateShadowAbove(int num, Vector3D vertex, Color color) {
    // Offset of the vertex's first float; num 3 gives 18, and its six floats fill offsets 18 to
    // 23.
    int e = num * this.stride;
    if (e >= 0 && e <= this.shadowAbove.size()) {
      this.shadowAbove.set(e, vertex.x);
      this.shadowAbove.set(e + 1, vertex.y);
      this.shadowAbove.set(e + 2, color.red);
      this.shadowAbove.set(e + 3, color.green);
      this.shadowAbove.set(e + 4, color.blue);
      this.shadowAbove.set(e + 5, color.alpha);
    } else {
      Log.error("PageCurlShadowRenderer", "invalid shadow above num " + e);
    }
  }

  /**
   * Writes only x and y and keeps the color set earlier, so a vertex can move without resending
   * its color.
   */
  public void updateShadowAbovePosition(int num, Vector3D vertex) {
    int n = num * this.stride;
    if (n >= 0 && n <= this.shadowAbove.size()) {
      this.shadowAbove.set(n, vertex.x);
      this.shadowAbove.set(n + 1, vertex.y);
    } else {
      Log.error("PageCurlShadowRenderer", "invalid shadow above num " + n);
    }
  }

  public void updateShadowBelow(int num, ShadowVertex shape) {
    // Same six-float layout as shadowAbove, taken from the ShadowVertex position and color.
    int e = num * this.stride;
    if (e >= 0 && e <= this.shadowBelow.size()) {
      this.shadowBelow.set(e, shape.position.x);
      this.shadowBelow.set(e + 1, shape.position.y);
      this.shadowBelow.set(e + 2, shape.color.red);
      this.shadowBelow.set(e + 3, shape.color.green);
      this.shadowBelow.set(e + 4, shape.color.blue);
      this.shadowBelow.set(e + 5, shape.color.alpha);
    } else {
      Log.error("PageCurlShadowRenderer", "invalid shadow below num " + e);
    }
  }

  /**
   * Deletes both GL buffers and drops the arrays. Afterwards initialize and the update methods
   * cannot be used again, because they read the arrays.
   */
  public void shutdown(GL gl) {
    if (this.shadowAboveGLBuffer != null) {
      gl.glDeleteBuffers(this.shadowAboveGLBuffer);
      this.shadowAboveGLBuffer = null;
    }

    if (this.shadowBelowGLBuffer != null) {
      gl.glDeleteBuffers(this.shadowBelowGLBuffer);
      this.shadowBelowGLBuffer = null;
    }

    this.shadowAbove = null;
    this.shadowBelow = null;
  }

  // 5126 = GL_FLOAT, 5 = GL_TRIANGLE_STRIP
  public void renderShadowAbove(GL gl, ShaderPipeline renderer) {
    // Nothing is drawn until both buffers hold uploaded data.
    if (!this.initialized) return;
    renderer.colorArrayDrawShader.setActive(gl);

    final OpenGLUniformLocation translationHandle = renderer.colorArrayDrawShader.shaderTranslationHandle;
    final OpenGLUniformLocation scaleHandle = renderer.colorArrayDrawShader.shaderScaleHandle;
    final int positionHandle = renderer.colorArrayDrawShader.positionHandle;
    final int colorHandle = renderer.colorArrayDrawShader.colorHandle;

    // The wrapper's current translation and scale go into the shader uniforms, so the shadow gets
    // the same transform as the rest of the frame.
    final double translationX = gl.getCurrentTranslationX();
    final double translationY = gl.getCurrentTranslationY();
    final double scaleX = gl.getCurrentScaleX();
    final double scaleY = gl.getCurrentScaleY();

    gl.glUniform2f(translationHandle, translationX, translationY);
    gl.glUniform2f(scaleHandle, scaleX, scaleY);

    gl.glBindBuffer(34962, this.shadowAboveGLBuffer);
    gl.glEnableVertexAttribArray(positionHandle);
    // The vertex stride is 24 bytes (six floats of 4 bytes). Position is two floats at offset 0,
    // and color is four floats at offset 8, just after x and y.
    gl.glVertexAttribPointer(positionHandle, 2, 5126, false, 24, 0);
    gl.glEnableVertexAttribArray(colorHandle);
    gl.glVertexAttribPointer(colorHandle, 4, 5126, false, 24, 8);
    // The vertex count is the float count divided by stride, so 60 floats give 10 vertices. In a
    // strip, each vertex after the first two forms a triangle with the two before it.
    gl.glDrawArrays(5, 0, (int) ((double) this.shadowAbove.size() / this.stride));
    // Unbinding and disabling the attributes keeps this state from leaking into the next draw,
    // which may use other arrays.
    gl.glBindBuffer(34962, null);
    gl.glDisableVertexAttribArray(positionHandle);
    gl.glDisableVertexAttribArray(colorHandle);
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer.renderShadowAbove");
  }

  // 4 = GL_TRIANGLES
  public void renderShadowBelow(GL gl, ShaderPipeline renderer) {
    if (!this.initialized) return;
    renderer.colorArrayDrawShader.setActive(gl);

    final OpenGLUniformLocation translationHandle = renderer.colorArrayDrawShader.shaderTranslationHandle;
    final OpenGLUniformLocation scaleHandle = renderer.colorArrayDrawShader.shaderScaleHandle;
    final int positionHandle = renderer.colorArrayDrawShader.positionHandle;
    final int colorHandle = renderer.colorArrayDrawShader.colorHandle;

    final double translationX = gl.getCurrentTranslationX();
    final double translationY = gl.getCurrentTranslationY();
    final double scaleX = gl.getCurrentScaleX();
    final double scaleY = gl.getCurrentScaleY();

    gl.glUniform2f(translationHandle, translationX, translationY);
    gl.glUniform2f(scaleHandle, scaleX, scaleY);

    gl.glBindBuffer(34962, this.shadowBelowGLBuffer);
    gl.glEnableVertexAttribArray(positionHandle);
    gl.glVertexAttribPointer(positionHandle, 2, 5126, false, 24, 0);
    gl.glEnableVertexAttribArray(colorHandle);
    gl.glVertexAttribPointer(colorHandle, 4, 5126, false, 24, 8);
    // Every three vertices form a separate triangle. With 128 vertices this gives 42 triangles,
    // and the 2 leftover vertices are not drawn.
    gl.glDrawArrays(4, 0, this.shadowBelowPoints);
    gl.glBindBuffer(34962, null);
    gl.glDisableVertexAttribArray(positionHandle);
    gl.glDisableVertexAttribArray(colorHandle);
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer.renderShadowBelow");
  }

  /**
   * Creates a handle only when it is missing, so repeated calls reuse the same buffers, and then
   * uploads the current arrays.
   */
  public void initialize(GL gl) {

    if (this.shadowAboveGLBuffer == null) {
      this.shadowAboveGLBuffer = gl.glGenBuffers(1);
    }
    if (this.shadowBelowGLBuffer == null) {
      this.shadowBelowGLBuffer = gl.glGenBuffers(1);
    }
    // Shadow above buffer
    gl.glBindBuffer(34962, this.shadowAboveGLBuffer);
    gl.glBufferData(34962, this.shadowAbove.size() * 4, this.shadowAbove, 35048);
    gl.glBindBuffer(34962, null);

    // Shadow below buffer
    gl.glBindBuffer(34962, this.shadowBelowGLBuffer);
    gl.glBufferData(34962, this.shadowBelow.size() * 4, this.shadowBelow, 35048);
    gl.glBindBuffer(34962, null);

    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer");

    // The flag is set last, so the render methods never draw before both uploads are done.
    this.initialized = true;
  }

  @Override
  public double setNumberProperty(String name, double value, boolean onClosure) {
    // A null name is turned into the empty string, because switching on a null String throws.
    // Unknown names fall through to the superclass.
    switch ((name != null) ? name : "") {
    case "_shadowBelowPoints":
      this.shadowBelowPoints = (int) value;
      return value;
    case "STRIDE":
      this.stride = (int) value;
      return value;
    }
    return super.setNumberProperty(name, value, onClosure);
  }

  @Override
  public Object setProperty(String name, Object value, boolean onClosure) {
    // Each value is cast to the field's type, so a value of the wrong type throws
    // ClassCastException.
    switch ((name != null) ? name : "") {
    case "_shadowBelowPoints":
      this.shadowBelowPoints = ValueConverter.toInt(value);
      return value;
    case "_shadowAboveGLBuffer":
      this.shadowAboveGLBuffer = (OpenGLBuffer) value;
      return value;
    case "_shadowBelowGLBuffer":
      this.shadowBelowGLBuffer = (OpenGLBuffer) value;
      return value;
    case "_initialized":
      this.initialized = ValueConverter.toBoolean((Boolean) value);
      return value;
    case "_shadowAbove":
      this.shadowAbove = (FloatBuffer) value;
      return value;
    case "_shadowBelow":
      this.shadowBelow = (FloatBuffer) value;
      return value;
    case "STRIDE":
      this.stride = ValueConverter.toInt(value);
      return value;
    }
    return super.setProperty(name, value, onClosure);
  }

  @Override
  public Object getProperty(String name, boolean ignoreScope, boolean withSuper, boolean onClosure) {
    // Method names return a BoundMethod wrapper that invokeMethod can later call. Field names
    // return the field's current value.
    switch ((name != null) ? name : "") {
    case "setShadowBelowPoints":
      return new BoundMethod(this, "setShadowBelowPoints");
    case "isInitialized":
      return new BoundMethod(this, "isInitialized");
    case "shutdown":
      return new BoundMethod(this, "shutdown");
    case "renderShadowAbove":
      return new BoundMethod(this, "renderShadowAbove");
    case "renderShadowBelow":
      return new BoundMethod(this, "renderShadowBelow");
    case "_shadowBelowPoints":
      return this.shadowBelowPoints;
    case "_shadowAboveGLBuffer":
      return this.shadowAboveGLBuffer;
    case "_shadowBelowGLBuffer":
      return this.shadowBelowGLBuffer;
    case "_initialized":
      return this.initialized;
    case "_shadowAbove":
      return this.shadowAbove;
    case "_shadowBelow":
      return this.shadowBelow;
    case "reset":
      return new BoundMethod(this, "reset");
    case "initialize":
      return new BoundMethod(this, "initialize");
    case "updateShadowAbovePosition":
      return new BoundMethod(this, "updateShadowAbovePosition");
    case "updateShadowAbove":
      return new BoundMethod(this, "updateShadowAbove");
    case "updateShadowBelow":
      return new BoundMethod(this, "updateShadowBelow");
    case "updateBufferData":
      return new BoundMethod(this, "updateBufferData");
    case "STRIDE":
      return this.stride;
    }
    return super.getProperty(name, ignoreScope, withSuper, onClosure);
  }

  @Override
  public double getNumberProperty(String name, boolean ignoreScope, boolean withSuper) {
    switch ((name != null) ? name : "") {
    case "_shadowBelowPoints":
      return this.shadowBelowPoints;
    case "STRIDE":
      return this.stride;
    }
    return super.getNumberProperty(name, ignoreScope, withSuper);
  }

  @Override
  public Object invokeMethod(String name, Object[] args) {
    // runSuper separates an unknown name from a known method that returns null. Only isInitialized
    // sets a result.
    boolean runSuper = false;
    Object result = null;
    switch ((name != null) ? name : "") {
    case "setShadowBelowPoints":
      this.shadowBelowPoints = ValueConverter.toInt(args[0]);
      break;
    case "isInitialized":
      result = this.initialized;
      break;
    case "shutdown":
      this.shutdown((GL) args[0]);
      break;
    case "renderShadowAbove":
      this.renderShadowAbove((GL) args[0], (ShaderPipeline) args[1]);
      break;
    case "renderShadowBelow":
      this.renderShadowBelow((GL) args[0], (ShaderPipeline) args[1]);
      break;
    case "reset":
      // Only the flag is cleared. The buffers and arrays are kept, so the next initialize reuses
      // the handles and re-uploads the arrays.
      this.initialized = false;
      break;
    case "initialize":
      this.initialize((GL) args[0]);
      break;
    case "updateShadowAbovePosition":
      this.updateShadowAbovePosition(ValueConverter.toInt(args[0]), (Vector3D) args[1]);
      break;
    case "updateShadowAbove":
      this.updateShadowAbove(ValueConverter.toInt(args[0]), (Vector3D) args[1], (Color) args[2]);
      break;
    case "updateShadowBelow":
      this.updateShadowBelow(ValueConverter.toInt(args[0]), (ShadowVertex) args[1]);
      break;
    case "updateBufferData":
      this.updateBufferData((GL) args[0]);
      break;
    default:
      runSuper = true;
    }
    return (runSuper) ? super.invokeMethod(name, args) : result;
  }

  @Override
  public void writeState(PropertyWriter writer) {
    // Lists the field names that getProperty and setProperty handle, then lets the superclass add
    // its own.
    writer.addProperty("_shadowBelowPoints");
    writer.addProperty("_shadowBelow");
    writer.addProperty("_shadowAbove");
    writer.addProperty("STRIDE");
    writer.addProperty("_shadowBelowGLBuffer");
    writer.addProperty("_shadowAboveGLBuffer");
    writer.addProperty("_initialized");
    super.writeState(writer);
  }
}
