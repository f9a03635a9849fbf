/*
 * Packs the triangle meshes of every drawn annotation stroke, plus the outline points of a
 * selected annotation, into one shared vertex buffer and one shared index buffer on the GPU, then
 * draws them with a single-color shader. initialize creates the GL buffer handles and fills them
 * through updateBuffer. render then walks the same sorted annotation keys in the same order, so
 * the byte offsets it passes to glDrawElements match how updateBuffer packed the indices. The
 * stroke and annotation fields are scratch state overwritten by each loop. shutdown deletes the GL
 * buffers, while reset only drops the CPU-side copies and the initialized flag.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.binding.ShortBuffer;
import de.syritia.blaetterkatalog.xcore.graphics.Color;
import de.syritia.blaetterkatalog.xcore.model.Annotation;

public final class AnnotationRenderer extends BaseModel {

    // avoiding unnecessary updates
    private int lastBufferUpdate = 0;

    // stroke currently being processed
    private FreeHandDrawing stroke;

    // annotation currently being processed
    private Annotation annotation;

    // vertice buffer for all annotations
    private FloatBuffer vertexBuffer = null;
    /**
     * GPU handle generated in initialize and deleted in shutdown; null means no handle exists yet,
     * so initialize generates one.
     */
    private OpenGLBuffer vertexGLBuffer = null;

    // index buffer for all annotations
    private ShortBuffer indexBuffer = null;
    private OpenGLBuffer indexGLBuffer = null;

    // ready to use
    public boolean initialized = false;

    // default color
    private Color defaultColor = new Color(0.2, 0.2, 0.9, 0.5);

    // selected annotation vertice offset
    private int selectedVerticeOffset = 0;

    /**
     * Returns without setting initialized when there is nothing to draw, so render stays inert;
     * calling it again after reset reuses existing handles, and force=true rebuilds regardless of
     * the timestamp.
     */
    @RegisterFunction
    public void initialize(GL gl, AnnotationModel annotationModel) {
        if (annotationModel == null) return;

        if (!annotationModel.hasDrawAnnotations() && !annotationModel.isAnnotationSelected()) return;

        if (vertexGLBuffer == null) vertexGLBuffer = gl.glGenBuffers(1);
        if (indexGLBuffer == null) indexGLBuffer = gl.glGenBuffers(1);

        updateBuffer(gl, annotationModel, true);

        initialized = true;
    }

    /**
     * Leaves the GL handles alive, so a later initialize reuses them; only shutdown releases them.
     */
    @RegisterFunction
    public void reset() {
        initialized = false;
        vertexBuffer = null;
        indexBuffer = null;
    }

    @RegisterFunction
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Each handle is deleted only if it was generated and is then nulled, so a later initialize
     * generates fresh ones.
     */
    @RegisterFunction
    public void shutdown(GL gl) {
        indexBuffer = null;
        vertexBuffer = null;

        if (vertexGLBuffer != null) {
            Log.debug("SHUTDOWN", "gl delete buffers");
            gl.glDeleteBuffers(vertexGLBuffer);
            vertexGLBuffer = null;
            gl.checkGLErrorDebugOnly("AnnotationRenderer.shutdown");
        }

        if (indexGLBuffer != null) {
            Log.debug("SHUTDOWN", "gl delete buffers");
            gl.glDeleteBuffers(indexGLBuffer);
            indexGLBuffer = null;
            gl.checkGLErrorDebugOnly("AnnotationRenderer.shutdown");
        }

        annotation = null;
        stroke = null;
    }

    /**
     * Makes two passes over the sorted keys: the first sums vertex and triangle counts to size the
     * CPU buffers, the second copies positions and rebased triangle indices; the selection points
     * are appended last, then both buffers are uploaded.
     */
    @RegisterFunction
    public void updateBuffer(GL gl, AnnotationModel annotationModel, boolean force) {
        if (annotationModel == null) return;

        // Dropping the CPU buffers here makes render return at its null checks.
        if (!annotationModel.hasDrawAnnotations() && !annotationModel.isAnnotationSelected()) {
            vertexBuffer = null;
            indexBuffer = null;
            return;
        }

        // Unforced calls rebuild only if the model changed after the timestamp of the last
        // rebuild.
        if (!force && !annotationModel.wasUpdatedSince(lastBufferUpdate)) return;

        lastBufferUpdate = GL.getTime();

        int vertexSize = 0;
        int indexSize = 0;

        // calculate the array size needed
        if (annotationModel.drawAnnotationsSorted != null) {
            // This key order fixes the packing order, and render must iterate the identical order
            // for its offsets to line up.
            for (int keyIdx = 0; keyIdx < annotationModel.drawAnnotationsSorted.length; keyIdx++) { String key = (String) annotationModel.drawAnnotationsSorted.get(keyIdx);

                annotation = annotationModel.getDrawAnnotation(key);

                int annotationCount = annotation.getStrokeCount();
                for (int i = 0; i < annotationCount; i++) {
                    stroke = annotation.getStroke(i);
                    if (stroke == null) {
                        Log.error("AnnotationRenderer", "no stroke at "+i+" / "+annotation.getStrokeCount());
                    } else {
                        // The mesh is refreshed before its counts are read, so the sizes summed
                        // here match what the second pass copies.
                        stroke.updateMesh();
                        // meshIndexCount counts triangles, not indices; the buffer is sized times
                        // three and render draws times three.
                        vertexSize += stroke.meshVertexCount;
                        indexSize += stroke.meshIndexCount;
                    }
                }
            }
        }

        // add the selected annotation
        if (annotationModel.isAnnotationSelected()) {
            // The vertex index where selection points begin, just after all stroke vertices; for
            // example, strokes of 10 and 6 vertices give 16, which glDrawArrays uses as its first
            // vertex.
            selectedVerticeOffset = vertexSize;
            vertexSize += annotationModel.selectedAnnotationRenderPoints() * 2;
        } else {
            selectedVerticeOffset = 0;
        }

        // Returns before replacing anything, so the previously uploaded data stays in place.
        if (vertexSize == 0) return;

        if (vertexBuffer != null) {
            vertexBuffer = null;
        }

        if (indexBuffer != null) {
            indexBuffer = null;
        }

        // Two floats (x, y) per vertex: 16 vertices give 32 floats.
        vertexBuffer = FloatBuffer.create(vertexSize << 1);
        // Three shorts per triangle; they are 16-bit, matching GL_UNSIGNED_SHORT in render.
        indexBuffer = ShortBuffer.create(indexSize * 3);

        // fill the buffers in a loop
        int vi = 0;
        int ii = 0;
        // Rebases each stroke's local indices to its first vertex in the shared buffer; after a
        // 10-vertex stroke, the next stroke's index 0 becomes 10.
        int indexOffset = 0;

        if (annotationModel.drawAnnotationsSorted != null) {
            for (int keyIdx = 0; keyIdx < annotationModel.drawAnnotationsSorted.length; keyIdx++) { String key = (String) annotationModel.drawAnnotationsSorted.get(keyIdx);

                annotation = annotationModel.getDrawAnnotation(key);

                int annotationCount = annotation.getStrokeCount();
                for (int i = 0; i < annotationCount; i++) {
                    stroke = annotation.getStroke(i);

                    if (stroke == null) {
                        Log.error("AnnotationRenderer", "no stroke at "+i+" / "+annotation.getStrokeCount());
                        // A null stroke was not counted in the first pass either, so skipping it
                        // keeps positions consistent.
                        continue;
                    }

                    MeshShape mesh = stroke.mesh;
                    if (mesh == null) {
                        Log.error("AnnotationRenderer", "no mesh at "+i+" / "+annotation.getStrokeCount());
                        continue;
                    }


                    for (int vertexIdx = 0; vertexIdx < mesh.positions.length; vertexIdx++) { Vector2D vertex = (Vector2D) mesh.positions.get(vertexIdx);
                        vertexBuffer.set(vi++, vertex.x);
                        vertexBuffer.set(vi++, vertex.y);
                    }

                    for (int cellIdx = 0; cellIdx < mesh.cells.length; cellIdx++) { IntTriple cell = (IntTriple) mesh.cells.get(cellIdx);
                        indexBuffer.set(ii++, cell.index1 + indexOffset);
                        indexBuffer.set(ii++, cell.index2 + indexOffset);
                        indexBuffer.set(ii++, cell.index3 + indexOffset);
                    }

                    // The next stroke's indices start after this stroke's vertices.
                    indexOffset += stroke.meshVertexCount;
                }
            }
        }

        // add selected annotation area
        if (annotationModel.isAnnotationSelected()) {
            // Written from vi, which now equals twice selectedVerticeOffset in floats.
            Vector2D[] points = annotationModel.getSelectedAnnotationPoints();
            for (Vector2D vertex : points) {
                vertexBuffer.set(vi++, vertex.x);
                vertexBuffer.set(vi++, vertex.y);
            }
        }

        // fill vertice buffer

        // fill with vertex data
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexGLBuffer);
        // Four bytes per float: 32 floats upload as 128 bytes.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, vertexBuffer.size() << 2, vertexBuffer, GL.GL_DYNAMIC_DRAW);

        // Unbinding keeps later array-buffer calls from touching this buffer.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        // fill with index data
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
        // Two bytes per short index.
        gl.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.size() << 1, indexBuffer, GL.GL_DYNAMIC_DRAW);

        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);


        gl.checkGLErrorDebugOnly("FreeHandRenderer.updateBuffer");
    }

    /**
     * Sets translation and scale uniforms from the GL state, binds the shared buffers, draws each
     * stroke with its own color and z position, and then draws the selected area from the same
     * vertex buffer.
     */
    @RegisterFunction
    public void render(GL gl, ShaderPipeline shaderPipeline, AnnotationModel annotationModel, double scaling) {
        if (!initialized) return;

        if (annotationModel == null) return;

        if (!annotationModel.hasDrawAnnotations() && !annotationModel.isAnnotationSelected()) return;

        // Both CPU buffers are null after reset, or when updateBuffer found nothing to draw.
        if (vertexBuffer == null) return;
        if (indexBuffer == null) return;

        // ****************
        // ACTIVATE SHADERS
        // ****************

        shaderPipeline.singleColorDrawShader.setActive(gl);

        // read the handles
        OpenGLUniformLocation shaderTranslationHandle = shaderPipeline.singleColorDrawShader.shaderTranslationHandle;
        OpenGLUniformLocation shaderScaleHandle = shaderPipeline.singleColorDrawShader.shaderScaleHandle;
        int shaderPositionHandle = shaderPipeline.singleColorDrawShader.positionHandle;
        OpenGLUniformLocation colorUniformHandle = shaderPipeline.singleColorDrawShader.singleColorHandle;
        OpenGLUniformLocation zPositionHandle = shaderPipeline.singleColorDrawShader.zPositionHandle;

        // set required data
        double translationX = gl.getCurrentTranslationX();
        double translationY = gl.getCurrentTranslationY();
        double scaleX = gl.getCurrentScaleX();
        double scaleY = gl.getCurrentScaleY();

        // set values
        gl.glUniform2f(shaderTranslationHandle, translationX, translationY);
        gl.glUniform2f(shaderScaleHandle, scaleX, scaleY);

        // *******************
        // SEND VERTICE DATA
        // *******************

        // send vertices and indices to the shader
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexGLBuffer);
        gl.glEnableVertexAttribArray(shaderPositionHandle);
        // Stride 2<<2 is 8 bytes, for two tightly packed floats per vertex starting at byte 0.
        gl.glVertexAttribPointer(shaderPositionHandle, 2, GL.GL_FLOAT, false, 2<<2, 0);


        // ****************
        // DRAW STROKES
        // ****************

        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);

        // Byte offset into the index buffer, advanced per stroke in the same order updateBuffer
        // packed them.
        int indexOffset = 0;

        if (annotationModel.drawAnnotationsSorted != null) {
            for (int keyIdx = 0; keyIdx < annotationModel.drawAnnotationsSorted.length; keyIdx++) { String key = (String) annotationModel.drawAnnotationsSorted.get(keyIdx);

                annotation = annotationModel.getDrawAnnotation(key);

                int annotationCount = annotation.getStrokeCount();
                for (int i = 0; i < annotationCount; i++) {
                    stroke = annotation.getStroke(i);

                    // Skipped without advancing the offset, since updateBuffer wrote no indices
                    // for it.
                    if (stroke == null) {
                        Log.error("AnnotationRenderer", "unexpected missing stroke");
                        continue;
                    }

                    Color color = stroke.color;
                    double alpha = color.alpha;

                    // Scaling below 1 fades the stroke proportionally, so alpha 0.5 at scaling 0.4
                    // becomes 0.2; scaling of 1 or more leaves alpha unchanged.
                    if (scaling < 1.0d) {
                        alpha *= scaling;
                    }

                    gl.glUniform4f(colorUniformHandle, color.red, color.green, color.blue, alpha);
                    gl.glUniform1f(zPositionHandle, stroke.getZPosition());

                    int indexCount = stroke.meshIndexCount;
                    // Draws three indices per triangle, read from the current byte offset.
                    gl.glDrawElements(GL.GL_TRIANGLES, indexCount * 3, GL.GL_UNSIGNED_SHORT, indexOffset);
                    // Three indices of two bytes each per triangle: 4 triangles move the offset by
                    // 24 bytes.
                    indexOffset += indexCount * 3 * 2;
                }

            }
        }

        // ********************
        // DRAW SELECTED AREA
        // ********************
        if (annotationModel.isAnnotationSelected()) {

            if (annotationModel.selectedAnnotationArea != null) {

                MapArea area = annotationModel.selectedAnnotationArea;

                Color color = area.getColor();
                double alpha = color.alpha;

                if (scaling < 1.0d) {
                    alpha *= scaling;
                }

                gl.glUniform4f(colorUniformHandle, color.red, color.green, color.blue, alpha);

                // The primitive mode comes from the area; offset counts vertices, not bytes, and
                // skips all stroke vertices.
                int type = area.getDrawCommand();
                int offset = selectedVerticeOffset;
                int count = area.countPoints();

                gl.glDrawArrays(type, offset, count);
            }
        }

        // ************
        // DISABLE ALL
        // ************

        // disable required buffers
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
        // Unbinds both targets so later draws elsewhere don't pick up these buffers.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        // disable attributes
        gl.glDisableVertexAttribArray(shaderPositionHandle);

        gl.checkGLErrorDebugOnly("AnnotationRenderer.render");
    }
}
