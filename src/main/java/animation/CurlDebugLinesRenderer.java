/*
 * Draws up to twenty coloured debug line segments with OpenGL. Callers fill line slots in a float
 * array through updateBufferData. updateBufferAndRender then copies the whole array into a dynamic
 * GL buffer, feeds it to the colour-array shader as interleaved position and colour data, and
 * draws it as lines. initialize must run first to create and fill the buffer, because rendering
 * does nothing until the initialized flag is set. reset clears that flag, and shutdown frees the
 * buffer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class CurlDebugLinesRenderer extends BaseModel {

    /**
     * The vertex array is sized from this value once, when the object is built, so changing it
     * later would not resize the array.
     */
    private int lineCount = 20;

    // two vertices per line, each with position (2) and color (4)
    private FloatBuffer vertices = FloatBuffer.create((lineCount << 1) * 6);

    private OpenGLBuffer positionBuffer = null;

    public boolean initialized = false;

    @RegisterFunction
    public void initialize(GL gl) {

        // The buffer is only created when missing, so calling initialize again after reset reuses
        // the same GL buffer.
        if (positionBuffer == null) positionBuffer = gl.glGenBuffers(1);

        int length = lineCount << 1;

        int bufferLength = length * 6;

        // Zeroing every float leaves unused slots as zero-length lines at the origin with all
        // colour channels zero.
        for (int i = 0; i < bufferLength; i++) {
            vertices.set(i, 0.0d);
        }

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, positionBuffer);
        // The size is given in bytes: 20 lines × 2 vertices × 6 floats = 240 floats, times 4 = 960
        // bytes.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, vertices.size() << 2, vertices, GL.GL_DYNAMIC_DRAW);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        gl.checkGLErrorDebugOnly("CurlDebugLinesRenderer");

        initialized = true;
    }

    @RegisterFunction
    public void shutdown(GL gl) {
        if (positionBuffer != null) {
            gl.glDeleteBuffers(positionBuffer);
            positionBuffer = null;
        }

        vertices = null;
    }

    @RegisterFunction
    public void reset() {
        initialized = false;
    }

    @RegisterFunction
    public boolean isInitialized() {
        return initialized;
    }

    @RegisterFunction
    public void updateBufferData(int currentLine, Vector2D start, Vector2D end, Color color) {

        // Out-of-range indices are logged and ignored, so no neighbouring slot is overwritten.
        if (currentLine < 0 || currentLine >= lineCount) {
            Log.error("CurlDebugLinesRenderer", "invalid line num "+currentLine);
            return;
        }

        int offset = currentLine * 12;

        // set start position
        vertices.set(offset, start.x);
        vertices.set(offset + 1, start.y);

        // color of start
        vertices.set(offset + 2, color.red);
        vertices.set(offset + 3, color.green);
        vertices.set(offset + 4, color.blue);
        vertices.set(offset + 5, color.alpha);

        // set end position
        vertices.set(offset + 6, end.x);
        vertices.set(offset + 7, end.y);

        // color at end
        vertices.set(offset + 8, color.red);
        vertices.set(offset + 9, color.green);
        vertices.set(offset + 10, color.blue);
        vertices.set(offset + 11, color.alpha);
    }

    @RegisterFunction
    public void updateBufferAndRender(GL gl, ShaderPipeline shaderPipeline) {

        if (!initialized) return;

        // ****************
        // ACTIVATE SHADERS
        // ****************

        shaderPipeline.colorArrayDrawShader.setActive(gl);

        // read the handles
        OpenGLUniformLocation shaderTranslationHandle = shaderPipeline.colorArrayDrawShader.shaderTranslationHandle;
        OpenGLUniformLocation shaderScaleHandle = shaderPipeline.colorArrayDrawShader.shaderScaleHandle;
        int shaderPositionHandle = shaderPipeline.colorArrayDrawShader.positionHandle;
        int shaderColorHandle = shaderPipeline.colorArrayDrawShader.colorHandle;

        // set required data
        double translationX = gl.getCurrentTranslationX();
        double translationY = gl.getCurrentTranslationY();
        double scaleX = gl.getCurrentScaleX();
        double scaleY = gl.getCurrentScaleY();

        // set values
        gl.glUniform2f(shaderTranslationHandle, translationX, translationY);
        gl.glUniform2f(shaderScaleHandle, scaleX, scaleY);


        // ****************
        // UPDATE VERTICES
        // ****************

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, positionBuffer);
        // The whole array is re-sent every frame, so any slot updated since the last draw shows up
        // without further calls.
        gl.glBufferSubData(GL.GL_ARRAY_BUFFER, 0, vertices);

        // enable required attributes
        gl.glEnableVertexAttribArray(shaderPositionHandle);
        gl.glEnableVertexAttribArray(shaderColorHandle);

        // loading the data to the shader happens here
        gl.glVertexAttribPointer(shaderPositionHandle, 2, GL.GL_FLOAT, false, 6<<2, 0);
        gl.glVertexAttribPointer(shaderColorHandle, 4, GL.GL_FLOAT, false, 6<<2, 2<<2);


        // *****
        // DRAW
        // *****

        gl.glDrawArrays(GL.GL_LINES, 0, lineCount << 1);


        // ************
        // DISABLE ALL
        // ************

        // disable required buffers
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        // disable attributes
        gl.glDisableVertexAttribArray(shaderPositionHandle);
        gl.glDisableVertexAttribArray(shaderColorHandle);

        gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer");
    }

}
