/*
 * Draws search highlight rectangles as flat-colored triangles from one OpenGL vertex buffer.
 * uploadRects fills the buffer and records the rectangle count, draw renders it with the
 * pipeline's single-color shader, and releaseBuffers deletes it; all three share _positionBuffer,
 * _highlightRectCount and _initialized. draw shows nothing until an upload has run, so callers
 * upload first and then draw. The property and invokeMethod overrides expose these fields and
 * operations under the names render, initialize, reset, shutdown and isInitialized.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class SearchHighlightsRenderer extends BaseModel {
    private OpenGLBuffer _positionBuffer = null;
    /**
     * This flag gates draw. Every uploadRects call sets it, including an empty one. Only the reset
     * invocation or setProperty change it afterwards.
     */
    public boolean _initialized = false;
    private int _highlightRectCount = 0;
    /**
     * The color is read from the application config once, at construction, and can later be
     * replaced through the "_color" property.
     */
    private Color _color = Application.getConfig().getSearchHighlightColor();

    public final void uploadRects(GL gl, Rect2[] rects) {
        // The buffer is generated lazily on the first upload and then reused, so repeated uploads
        // overwrite one buffer instead of allocating new ones.
        if (this._positionBuffer == null) {
            this._positionBuffer = gl.glGenBuffers(1);
        }
        // With no rectangles the count drops to zero while the renderer still counts as
        // initialized, so draw returns without GL work; the buffer keeps its previous contents.
        if (rects == null || rects.length == 0) {
            this._initialized = true;
            this._highlightRectCount = 0;
            return;
        }
        this._highlightRectCount = rects.length;
        // Each rectangle needs twelve floats, so three rectangles need 3 * 6 * 2 = 36 floats.
        FloatBuffer create = FloatBuffer.create((this._highlightRectCount * 6) * 2);
        int i = 0;
        // Two triangles (six 2D vertices) per rectangle; null entries keep their slots unset
        for (Rect2 rect2 : rects) {
            if (rect2 != null) {
                create.set(i++, rect2.getLeft());
                create.set(i++, rect2.getTop());
                create.set(i++, rect2.getRight());
                create.set(i++, rect2.getTop());
                create.set(i++, rect2.getLeft());
                create.set(i++, rect2.getBottom());
                create.set(i++, rect2.getLeft());
                create.set(i++, rect2.getBottom());
                create.set(i++, rect2.getRight());
                create.set(i++, rect2.getTop());
                create.set(i++, rect2.getRight());
                create.set(i++, rect2.getBottom());
            } else {
                i += 12;
            }
        }
        gl.glBindBuffer(34962, this._positionBuffer);
        // The byte size is the float count shifted left by two, four bytes per float, so 36 floats
        // upload 144 bytes.
        gl.glBufferData(34962, create.size() << 2, create, 35044);
        gl.glBindBuffer(34962, null);
        create.clear();
        gl.checkGLErrorDebugOnly("SearchHighlightsRenderer");
        this._initialized = true;
    }

    public final void releaseBuffers(GL gl) {
        if (this._positionBuffer != null) {
            Log.debug("SHUTDOWN", "gl delete buffers");
            gl.glDeleteBuffers(this._positionBuffer);
            gl.checkGLErrorDebugOnly("SearchHighlightRenderer.shutdown");
            this._positionBuffer = null;
        }
    }

    public final void draw(GL gl, ShaderPipeline shaderPipeline) {
        if (!this._initialized) {
            return;
        }
        // A zero count, from an empty upload or a "_highlightRectCount" property write, skips all
        // GL work.
        if (this._highlightRectCount != 0) {
            shaderPipeline.singleColorDrawShader.setActive(gl);
            SingleColorDrawShader singleColorDrawShader = shaderPipeline.singleColorDrawShader;
            OpenGLUniformLocation translationLocation = singleColorDrawShader.shaderTranslationHandle;
            OpenGLUniformLocation scaleLocation = singleColorDrawShader.shaderScaleHandle;
            int positionAttribute = singleColorDrawShader.positionHandle;
            OpenGLUniformLocation colorLocation = singleColorDrawShader.singleColorHandle;
            Color color = this._color;
            // Color, translation and scale are set as uniforms on every draw, so changes to _color
            // or to the GL object's current transform apply on the next frame without re-uploading
            // vertices.
            gl.glUniform4f(colorLocation, color.red, color.green, color.blue, color.alpha);
            double currentTranslationX = gl.getCurrentTranslationX();
            double currentTranslationY = gl.getCurrentTranslationY();
            double currentScaleX = gl.getCurrentScaleX();
            double currentScaleY = gl.getCurrentScaleY();
            gl.glUniform2f(translationLocation, currentTranslationX, currentTranslationY);
            gl.glUniform2f(scaleLocation, currentScaleX, currentScaleY);
            gl.glBindBuffer(34962, this._positionBuffer);
            gl.glEnableVertexAttribArray(positionAttribute);
            // Two floats per vertex with zero stride and offset match the tightly packed x, y
            // pairs written by uploadRects.
            gl.glVertexAttribPointer(positionAttribute, 2, 5126, false, 0, 0);
            // Six vertices per rectangle, so three rectangles draw 18 vertices; this relies on
            // _highlightRectCount still matching the buffer contents.
            gl.glDrawArrays(4, 0, this._highlightRectCount * 6);
            // The bind and the enabled attribute are undone here so they do not carry over to
            // later GL calls.
            gl.glBindBuffer(34962, null);
            gl.glDisableVertexAttribArray(positionAttribute);
            gl.checkGLErrorDebugOnly("SearchHighlightsRenderer");
        }
    }

    @Override
    public final double setNumberProperty(String str, double d, boolean handleProperties) {
        // Only "_highlightRectCount" is handled here. The double is truncated to an int, and a
        // count set this way is not checked against the buffer's contents.
        if (str == null || str.hashCode() != -1567131178 || !str.equals("_highlightRectCount")) {
            return super.setNumberProperty(str, d, handleProperties);
        }
        this._highlightRectCount = (int) d;
        return d;
    }

    @Override
    public final Object setProperty(String str, Object obj, boolean handleProperties) {
        if (str != null) {
            switch (str) {
                case "_highlightRectCount":
                    this._highlightRectCount = ValueConverter.toInt(obj);
                    return obj;
                case "_color":
                    this._color = (Color) obj;
                    return obj;
                case "_positionBuffer":
                    this._positionBuffer = (OpenGLBuffer) obj;
                    return obj;
                case "_initialized":
                    this._initialized = ValueConverter.toBoolean((Boolean) obj);
                    return obj;
                default:
                    break;
            }
        }
        return super.setProperty(str, obj, handleProperties);
    }

    @Override
    public final Object getProperty(String str, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        if (str != null) {
            switch (str) {
                case "_highlightRectCount":
                    return Integer.valueOf(this._highlightRectCount);
                case "_color":
                    return this._color;
                // Method names return a BoundMethod built from this object and the name;
                // invokeMethod handles the same five names.
                case "render":
                    return new BoundMethod(this, "render");
                case "_positionBuffer":
                    return this._positionBuffer;
                case "isInitialized":
                    return new BoundMethod(this, "isInitialized");
                case "shutdown":
                    return new BoundMethod(this, "shutdown");
                case "reset":
                    return new BoundMethod(this, "reset");
                case "_initialized":
                    return Boolean.valueOf(this._initialized);
                case "initialize":
                    return new BoundMethod(this, "initialize");
                default:
                    break;
            }
        }
        return super.getProperty(str, throwErrors, isCheck, handleProperties);
    }

    @Override
    public final double getNumberProperty(String str, boolean throwErrors, boolean handleProperties) {
        if (str == null || str.hashCode() != -1567131178 || !str.equals("_highlightRectCount")) {
            return super.getNumberProperty(str, throwErrors, handleProperties);
        }
        return (double) this._highlightRectCount;
    }

    @Override
    public final Object invokeMethod(String str, Object[] objArr) {
        // z stays true only for names not handled here, so those fall through to the parent.
        // Handled void operations return null, and isInitialized returns its flag directly.
        boolean z = true;
        if (str != null) {
            switch (str) {
                case "render":
                    // Arguments are taken by position and cast without checks: render and
                    // initialize need a GL and a second argument, shutdown only a GL.
                    draw((GL) objArr[0], (ShaderPipeline) objArr[1]);
                    z = false;
                    break;
                case "isInitialized":
                    return Boolean.valueOf(this._initialized);
                case "shutdown":
                    releaseBuffers((GL) objArr[0]);
                    z = false;
                    break;
                case "reset":
                    // reset only clears the flag; the buffer and count stay, and draw is skipped
                    // until the next initialize.
                    this._initialized = false;
                    z = false;
                    break;
                case "initialize":
                    uploadRects((GL) objArr[0], (Rect2[]) objArr[1]);
                    z = false;
                    break;
                default:
                    break;
            }
        }
        if (z) {
            return super.invokeMethod(str, objArr);
        }
        return null;
    }

    @Override
    public final void writeState(PropertyWriter propertyWriter) {
        propertyWriter.writeProperty("_color");
        propertyWriter.writeProperty("_positionBuffer");
        propertyWriter.writeProperty("_highlightRectCount");
        propertyWriter.writeProperty("_initialized");
        super.writeState(propertyWriter);
    }
}
