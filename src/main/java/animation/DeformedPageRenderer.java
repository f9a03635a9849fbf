/*
 * Keeps a page mesh in interleaved CPU-side float and short buffers, copies it into OpenGL buffer
 * objects, and draws it with either the page curl shader or a single color shader. Callers write
 * per-vertex texture coordinates, brightness, 3D positions and triangle indices through the
 * setters, then push them to the GPU with updateBufferData. initialize must run once with a GL
 * context before drawing, since every render method returns early until initialized is true. An
 * optional antialiasing buffer holds extra vertices drawn as unindexed triangles. getProperty,
 * setProperty, invokeMethod and writeState expose the same state and methods by string name to the
 * runtime behind BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.binding.ShortBuffer;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class DeformedPageRenderer extends BaseModel {

	/*
	 * 6 floats per vertex: texcoord x, texcoord y, brightness,
	 * destination x, destination y, destination z
	 */
	private FloatBuffer vertices = null;
	/**
	 * GL buffer object that receives vertices; created by initialize, deleted and nulled by
	 * shutdown.
	 */
	private OpenGLBuffer verticeGLBuffer = null;
	/**
	 * Three shorts per triangle, written by setIndices; render draws the whole buffer, so slots
	 * left at the constructor's zero form degenerate triangles on vertex 0.
	 */
	private ShortBuffer indices = null;
	private OpenGLBuffer indexGLBuffer = null;
	/**
	 * Stays null when the constructor gets aaEdgeCount <= 0; every antialiasing method checks for
	 * null and then does nothing.
	 */
	private FloatBuffer aaBuffer = null;
	private OpenGLBuffer aaGLBuffer = null;
	/**
	 * Vertex count handed to glDrawArrays in renderAA; the constructor never sets it, only
	 * setAAEdgeCount or the _aaEdgeNum property do.
	 */
	public int aaEdgeNum;
	/**
	 * Set to true only by initialize and cleared by the reset method name; the render methods do
	 * nothing while it is false.
	 */
	public boolean initialized = false;
	/**
	 * Opaque-colored white at 0.75 alpha, sent as the single color uniform by
	 * renderPortraitBackpage.
	 */
	private Color backpageColor = new Color(1.0, 1.0, 1.0, 0.75);
	
	/**
	 * Allocates and zero-fills the CPU buffers only; no GL work happens until initialize. For
	 * example 100 vertices give 600 floats.
	 */
	public DeformedPageRenderer(int indiceCount, int vertexCount,
			int aaEdgeCount ) {
		super();
		vertices = FloatBuffer
		.create(vertexCount * 6);

		for (int index = 0; index < (vertexCount * 6); index++) {
			vertices.set(index, 0.0);
		}

		indices = ShortBuffer.create(indiceCount);

		for (int index = 0; index < indiceCount; index++) {
			indices.set(index, 0);
		}
		
		// The antialiasing count is used directly as the float count, not multiplied by six.
		if ( aaEdgeCount > 0) {
			aaBuffer = FloatBuffer.create(aaEdgeCount);

			for (int index = 0; index < aaEdgeCount; index++) {
				aaBuffer.set(index, 0.0);
			}
		}
	}

	/**
	 * Reads the destination x at offset 3 of the vertex's six-float record, e.g. vertex 2 reads
	 * float 15; a negative index yields 0.0.
	 */
	public double getDestinationPosX(int vertexIndex) {
		if ((vertexIndex >= 0)
		&& (vertexIndex <= vertices.size())) {
			return vertices
					.get((vertexIndex * 6)
							+ 3);
		}
		return 0.0;
	}

	/**
	 * Same lookup as getDestinationPosX but at offset 4, so vertex 2 reads float 16.
	 */
	public double getDestinationPosY(int vertexIndex) {
		if ((vertexIndex >= 0)
		&& (vertexIndex <= vertices.size())) {
			return vertices
					.get((vertexIndex * 6)
							+ 4);

		}
		return 0.0;
	}

	/**
	 * Builds a new Vector3D from offsets 3 to 5; a negative index yields null instead of a vector.
	 */
	public Vector3D getDestinationPos( int vertexIndex) {
		if ((vertexIndex >= 0)
		&& (vertexIndex <= vertices.size())) {
			double x = vertices
					.get((vertexIndex * 6)
							+ 3 );
			double y = vertices
					.get((vertexIndex * 6)
							+ 4 );
			double z = vertices
					.get((vertexIndex * 6)
							+ 5 );
			return new Vector3D( x, y, z);
		}
		return null;
	}
	/**
	 * Unpacks the whole six-float record; the brightness slot becomes the alpha of a black color,
	 * which is the same field setAAEdgeVertice writes back to slot 2, so a vertex read here can be
	 * copied into the antialiasing buffer unchanged.
	 */
	public VertexAttributes getVertex( int vertexIndex) {
		if ((vertexIndex >= 0)
			&& (vertexIndex <= vertices.size())) {
	
			VertexAttributes vertex = new VertexAttributes();
			double texcoordX = vertices
					.get((vertexIndex * 6)
							+ 0);
			double texcoordY = vertices
					.get((vertexIndex * 6)
							+ 1);
			vertex.texcoord = new Vector2D( texcoordX, texcoordY);
			double alpha = vertices
					.get((vertexIndex * 6)
							+ 2);
					vertex.color= new Color( 0, 0, 0, alpha);
					
			double x = vertices.get((vertexIndex * 6)
							+ 3);
			double y = vertices
					.get((vertexIndex * 6)
							+ 4);
			double z = vertices
					.get((vertexIndex * 6)
							+ 5);
			vertex.position =  new Vector3D( x, y, z);
			return vertex;
		}
		return null;
	}
	/**
	 * Stores triangle number index in slots index*3 to index*3+2, e.g. triangle 4 fills 12, 13 and
	 * 14. The indices are drawn as GL_UNSIGNED_SHORT, so vertex numbers must fit in 16 bits.
	 */
	public void setIndices(int index, int vertexIndex1, int vertexIndex2,
			int vertexIndex3) {

		int offset = index * 3;
		this.indices.set(offset, vertexIndex1);
		this.indices.set(offset + 1, vertexIndex2);
		this.indices.set(offset + 2, vertexIndex3);
	}

	/**
	 * Needs indexGLBuffer from initialize. A size equal to the current one changes nothing;
	 * otherwise a new ShortBuffer replaces the old contents, so the caller must refill it with
	 * setIndices and upload with updateBufferData.
	 */
	public void resizeIndex(GL glCtx, int newSize) {
		if (newSize == indices.size()) {
			return;
		}

		indices = null;
		indices = ShortBuffer.create(newSize);

		glCtx.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
		// Two bytes per short, so 300 indices reserve 600 bytes in the GL buffer.
		glCtx.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.size()
				* 2, indices, GL.GL_DYNAMIC_DRAW);
		glCtx.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
	}

	/**
	 * Each GL buffer is deleted and every CPU buffer is cleared and nulled only if present, so
	 * repeated calls are harmless.
	 */
	public void shutdown(GL gl) {
		if (verticeGLBuffer != null) {
			gl.glDeleteBuffers(verticeGLBuffer);
			verticeGLBuffer = null;
		}

		if (indexGLBuffer != null) {
			gl.glDeleteBuffers(indexGLBuffer);
			indexGLBuffer = null;
		}
		
		if (aaGLBuffer != null) {
			gl.glDeleteBuffers(aaGLBuffer);
			aaGLBuffer = null;
		}

		if (vertices != null) {
			vertices.clear();
			vertices = null;
		}

		if (indices != null) {
			indices.clear();
			indices = null;
		}
		
		if (aaBuffer != null) {
			aaBuffer.clear();
			aaBuffer = null;
		}
	}
	
	/**
	 * Draws the same indexed mesh as render but uses only positions, filling every triangle with
	 * backpageColor.
	 */
	public void renderPortraitBackpage(GL gl, ShaderPipeline sc) {
		if (!initialized) {
			return;
		}

		sc.singleColorDrawShader.setActive(gl);
		
		int vertexPositionHandle = sc.singleColorDrawShader.positionHandle;

		/* set translation and scaling */
		OpenGLUniformLocation translation = sc.singleColorDrawShader.shaderTranslationHandle;
		OpenGLUniformLocation scaling = sc.singleColorDrawShader.shaderScaleHandle;

		// The shader receives the GL wrapper's current 2D translation and scale as two-component
		// uniforms.
		double uniformTransX = gl.getCurrentTranslationX();
		double uniformTransY = gl.getCurrentTranslationY();
		double uniformScaleX = gl.getCurrentScaleX();
		double uniformScaleY = gl.getCurrentScaleY();
		gl.glUniform2f(translation, uniformTransX, uniformTransY);
		gl.glUniform2f(scaling, uniformScaleX, uniformScaleY);
		
		/* set single color */
		Color color = this.backpageColor;
		
		gl.glUniform4f(sc.singleColorDrawShader.singleColorHandle, 
				color.red,color.green,color.blue,
				 color.alpha );

		// bind the vertex buffer to be drawn
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, verticeGLBuffer);
		gl.glEnableVertexAttribArray(vertexPositionHandle);
		
		// Stride 24 is six floats of four bytes; offset 12 skips texcoord x, texcoord y and
		// brightness to reach destination x.
		gl.glVertexAttribPointer(vertexPositionHandle, 3, GL.GL_FLOAT,
				 false, 24,
				12);

		// Draws every index slot, not only the triangles that setIndices has filled.
		int indexNumber = indices.size();
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);

		gl.glDrawElements(GL.GL_TRIANGLES, indexNumber, GL.GL_UNSIGNED_SHORT, 0);
		
		// unbind the buffer
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);

		gl.glDisableVertexAttribArray(vertexPositionHandle);

		gl.checkGLErrorDebugOnly("PageCurlShadowRenderer.renderShadowBelow");
	}
	
	/**
	 * Buffer objects are generated only when absent, so a second call after reset reuses them and
	 * just uploads the current CPU data again.
	 */
	public void initialize(GL gl) {
		if (verticeGLBuffer == null) {
			verticeGLBuffer = gl.glGenBuffers(1);
		}

		if (indexGLBuffer == null) {
			indexGLBuffer = gl.glGenBuffers(1);
		}
		
		if (aaBuffer != null) {
			if (aaGLBuffer == null) {
				aaGLBuffer =  gl.glGenBuffers(1);
			}
		}

		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, verticeGLBuffer);
		// Four bytes per float, so 600 floats upload 2400 bytes.
		gl.glBufferData(GL.GL_ARRAY_BUFFER, vertices.size()
				* 4, vertices,
				GL.GL_DYNAMIC_DRAW);
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
		gl.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.size()
				* 2, indices, GL.GL_DYNAMIC_DRAW);
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
		
		// The antialiasing buffer is uploaded only when it was allocated, matching the conditional
		// creation of aaGLBuffer above.
		if (aaBuffer != null) {
			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, aaGLBuffer);
			gl.glBufferData(GL.GL_ARRAY_BUFFER, aaBuffer.size()
					* 4, aaBuffer,
					GL.GL_DYNAMIC_DRAW);
			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
		}

		gl.checkGLErrorDebugOnly("DeformedPageRenderer");
		
		initialized = true;
	}
	
	/**
	 * Re-uploads all CPU buffers in full with glBufferData; it must run after the setters and
	 * before rendering for changes to reach the GPU, and it needs the buffer objects from
	 * initialize.
	 */
	public void updateBufferData(GL gl) {
		// upload vertex data
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, verticeGLBuffer);
		gl.glBufferData(GL.GL_ARRAY_BUFFER, vertices.size()
				* 4, vertices,
				GL.GL_DYNAMIC_DRAW);
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
		
		gl.checkGLErrorDebugOnly("DeformedPageRenderer.updatebuffer vertices " + vertices.size() );
		
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
		gl.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.size()
				* 2, indices, GL.GL_DYNAMIC_DRAW);
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
		
		if (aaBuffer != null) {
			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, aaGLBuffer);
			gl.glBufferData(GL.GL_ARRAY_BUFFER, aaBuffer.size()
					* 4, aaBuffer,
					GL.GL_DYNAMIC_DRAW);
			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
		}
		
		gl.checkGLErrorDebugOnly("DeformedPageRenderer.updatebuffer index");
	}

	/**
	 * Writes slot 2 of the vertex record, which render feeds to the shader's brightness attribute.
	 */
	public void setBrightness(int vertexIndex, double brightness) {
		if ((vertexIndex >= 0)
		&& (vertexIndex <= vertices.size())) {
			vertices
					.set(
							(vertexIndex * 6)
									+ 2,
							brightness);
		}

	}

	/**
	 * Writes slots 3 to 5; nextSolutionPoint must not be null for a non-negative index.
	 */
	public void setDestinationPos(int vertexIndex, Vector3D nextSolutionPoint) {
		if ((vertexIndex >= 0)
				&& (vertexIndex <= vertices.size())) {
			vertices.set((vertexIndex * 6)
					+ 3,
					nextSolutionPoint.x);
			vertices.set((vertexIndex * 6)
					+ 4,
					nextSolutionPoint.y);
			vertices.set((vertexIndex * 6)
					+ 5,
					nextSolutionPoint.z);
		}
	}

	/**
	 * Writes slots 0 and 1, the two floats render binds to the texture coordinate attribute.
	 */
	public void setTextureCoord(int vertexIndex, Vector2D destCoord) {
		if ((vertexIndex >= 0)
		&& (vertexIndex <= vertices.size())) {
			vertices.set((vertexIndex * 6)
					+ 0,
					destCoord.x);
			vertices.set((vertexIndex * 6)
					+ 1,
					destCoord.y);
		}
	}
	/**
	 * Antialiasing Bereich rendern
	 */
	public void renderAA(GL gl, ShaderPipeline sc, 
			boolean isBackPage, double normScaleX, double normScaleY) {

		// Nothing is drawn before initialize, nor when the constructor got no antialiasing count.
		if (!initialized) {
			return;
		}
		if (aaBuffer == null) {
			return;
		}

		sc.pageCurlShader.setActive(gl);
		
		int textureCoordHandle = sc.pageCurlShader.textureCoordHandle;
		int brightnessHandle = sc.pageCurlShader.brightnessHandle;
		int vertexPositionHandle = sc.pageCurlShader.positionHandle;

		/* set translation and scaling */
		OpenGLUniformLocation translation = sc.pageCurlShader.shaderTranslationHandle;
		OpenGLUniformLocation scaling = sc.pageCurlShader.shaderScaleHandle;
		OpenGLUniformLocation textureFlip = sc.pageCurlShader.flipTextureHandle;
		OpenGLUniformLocation textureScale = sc.pageCurlShader.textureUVScaleHandle;

		double uniformTransX = gl.getCurrentTranslationX();
		double uniformTransY = gl.getCurrentTranslationY();
		double uniformScaleX = gl.getCurrentScaleX();
		double uniformScaleY = gl.getCurrentScaleY();
		// Unlike renderPortraitBackpage, this shader takes three-component uniforms, with 0 for
		// the z translation and 1 for the z scale.
		gl.glUniform3f(translation, uniformTransX, uniformTransY, 0.0f);
		gl.glUniform3f(scaling, uniformScaleX, uniformScaleY, 1.0f);

		// Back pages send -1 as the x component of the flip uniform and front pages 1; the y
		// component is 1 either way.
		if (isBackPage) {
			gl.glUniform2f(textureFlip, -1.0, 1.0);
		} else {
			gl.glUniform2f(textureFlip, 1.0, 1.0);
		}
		gl.glUniform2f(textureScale, normScaleX, normScaleY);

		/* Bind buffers */
		int aaVertexSize = 6;
		int stride  = aaVertexSize * 4;
		
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, aaGLBuffer);
		gl.glEnableVertexAttribArray(textureCoordHandle);
		gl.glVertexAttribPointer(textureCoordHandle, 2, GL.GL_FLOAT,
				 false, stride,
				0);
		
		gl.glEnableVertexAttribArray(brightnessHandle);
		gl.glVertexAttribPointer(brightnessHandle, 1, GL.GL_FLOAT,
				 false, stride,
				8);
		
		gl.glEnableVertexAttribArray(vertexPositionHandle);
		gl.glVertexAttribPointer(vertexPositionHandle, 3, GL.GL_FLOAT,
				 false, stride,
				12);

		/* draw */
		gl.glDrawArrays(GL.GL_TRIANGLES, 0, this.aaEdgeNum);

		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
		gl.glDisableVertexAttribArray(vertexPositionHandle);
		
		gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer.render");
		
	}
	
	/**
	 * Packs a VertexAttributes into six floats in the layout getVertex reads; ignored when no
	 * antialiasing buffer exists.
	 */
	public void setAAEdgeVertice(int vertexIndex, VertexAttributes vertex) {
		if (aaBuffer == null) {
			return;
		}
		if ((vertexIndex >= 0)
				&& (vertexIndex <= aaBuffer.size())) {
			aaBuffer.set((vertexIndex * 6)
							+ 0,
					vertex.texcoord.x);
			aaBuffer.set((vertexIndex * 6)
							+ 1,
					vertex.texcoord.y);
			aaBuffer.set((vertexIndex * 6)
					+ 2,
					vertex.color.alpha );
			
			aaBuffer.set((vertexIndex * 6)
					+ 3,
					vertex.position.x);
			aaBuffer.set((vertexIndex * 6)
					+ 4,
					vertex.position.y);
			aaBuffer.set((vertexIndex * 6)
					+ 5,
					vertex.position.z);
		}
	}

	/**
	 * Main textured draw: texture coordinates, brightness and position come from the interleaved
	 * buffer, and the triangles come from the full index buffer.
	 */
	public void render(GL gl, ShaderPipeline sc, 
			boolean isBackPage, double normScaleX, double normScaleY) {
		if (!initialized) {
			return;
		}
		/* activate the shader */
		sc.pageCurlShader.setActive3f(gl);
		
		// Handles are read from the shader after it is activated and reused for enabling, pointing
		// and disabling below.
		int textureCoordHandle = sc.pageCurlShader.textureCoordHandle;
		int brightnessHandle = sc.pageCurlShader.brightnessHandle;
		int vertexPositionHandle = sc.pageCurlShader.positionHandle;
	

		/* set translation and scaling */
		OpenGLUniformLocation translation = sc.pageCurlShader.shaderTranslationHandle;
		OpenGLUniformLocation scaling = sc.pageCurlShader.shaderScaleHandle;
		OpenGLUniformLocation textureFlip = sc.pageCurlShader.flipTextureHandle;
		OpenGLUniformLocation textureScale = sc.pageCurlShader.textureUVScaleHandle;

		double uniformTransX = gl.getCurrentTranslationX();
		double uniformTransY = gl.getCurrentTranslationY();
		double uniformScaleX = gl.getCurrentScaleX();
		double uniformScaleY = gl.getCurrentScaleY();
		gl.glUniform3f(translation, uniformTransX, uniformTransY, 0.0f);
		gl.glUniform3f(scaling, uniformScaleX, uniformScaleY, 1.0f);

		if (isBackPage) {
			gl.glUniform2f(textureFlip, -1.0, 1.0);
		} else {
			gl.glUniform2f(textureFlip, 1.0, 1.0);
		}
		
		gl.glUniform2f(textureScale, normScaleX, normScaleY);

		// bind the vertex buffer to be drawn
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, verticeGLBuffer);
		gl.glEnableVertexAttribArray(textureCoordHandle);
		// Two texcoord floats start at offset 0 and the brightness float at offset 8, before the
		// position at offset 12.
		gl.glVertexAttribPointer(textureCoordHandle, 2, GL.GL_FLOAT,
				false, 24,
				0);

		gl.glEnableVertexAttribArray(brightnessHandle);
		gl.glVertexAttribPointer(brightnessHandle, 1, GL.GL_FLOAT,
				 false, 24,
				8);
		
		gl.glEnableVertexAttribArray(vertexPositionHandle);
		gl.glVertexAttribPointer(vertexPositionHandle, 3, GL.GL_FLOAT,
				 false, 24,
				12);

		int indexNumber = indices.size();
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
		gl.glDrawElements(GL.GL_TRIANGLES, indexNumber, GL.GL_UNSIGNED_SHORT, 0);
		
		// unbind the buffer
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);

		// All three attribute arrays are disabled again so later draws with other shaders start
		// from a clean state.
		gl.glDisableVertexAttribArray(textureCoordHandle);
		gl.glDisableVertexAttribArray(brightnessHandle);
		gl.glDisableVertexAttribArray(vertexPositionHandle);
		gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer.render");
	}

	@Override
	public double setNumberProperty(String field, double value, boolean handleProperties) {
		// Only _aaEdgeNum is handled here; the cast truncates, so 7.9 becomes 7. Other names go to
		// BaseModel.
		if (field != null && field.equals("_aaEdgeNum")) {
			aaEdgeNum = (int) value;
			return value;
		}
		return super.setNumberProperty(field, value, handleProperties);
	}

	@Override
	public Object setProperty(String field, Object value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "_aaBuffer":
					aaBuffer = (FloatBuffer) value;
					return value;
				case "_verticeGLBuffer":
					verticeGLBuffer = (OpenGLBuffer) value;
					return value;
				case "_indexGLBuffer":
					indexGLBuffer = (OpenGLBuffer) value;
					return value;
				case "_aaGLBuffer":
					aaGLBuffer = (OpenGLBuffer) value;
					return value;
				case "_indices":
					indices = (ShortBuffer) value;
					return value;
				case "_verticeBuffer":
					vertices = (FloatBuffer) value;
					return value;
				case "_aaEdgeNum":
					aaEdgeNum = ValueConverter.toInt(value);
					return value;
				case "_initialized":
					initialized = ValueConverter.toBool((Boolean) value);
					return value;
				case "_portraitBackpageColor":
					backpageColor = (Color) value;
					return value;
				default:
					break;
			}
		}
		return super.setProperty(field, value, handleProperties);
	}

	@Override
	public Object getProperty(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "render":
					return new BoundMethod(this, "render");
				case "resizeIndex":
					return new BoundMethod(this, "resizeIndex");
				case "renderAA":
					return new BoundMethod(this, "renderAA");
				case "_aaBuffer":
					return aaBuffer;
				case "setDestinationPos":
					return new BoundMethod(this, "setDestinationPos");
				case "_verticeGLBuffer":
					return verticeGLBuffer;
				case "isInitialized":
					return new BoundMethod(this, "isInitialized");
				case "shutdown":
					return new BoundMethod(this, "shutdown");
				case "_indexGLBuffer":
					return indexGLBuffer;
				case "_aaGLBuffer":
					return aaGLBuffer;
				case "_indices":
					return indices;
				case "reset":
					return new BoundMethod(this, "reset");
				case "renderPortraitBackpage":
					return new BoundMethod(this, "renderPortraitBackpage");
				case "_verticeBuffer":
					return vertices;
				case "_aaEdgeNum":
					return aaEdgeNum;
				case "_initialized":
					return initialized;
				case "getDestinationPos":
					return new BoundMethod(this, "getDestinationPos");
				case "updateBufferData":
					return new BoundMethod(this, "updateBufferData");
				case "setIndices":
					return new BoundMethod(this, "setIndices");
				case "initialize":
					return new BoundMethod(this, "initialize");
				case "getVertex":
					return new BoundMethod(this, "getVertex");
				case "setTextureCoord":
					return new BoundMethod(this, "setTextureCoord");
				case "setBrightness":
					return new BoundMethod(this, "setBrightness");
				case "setAAEdgeVertice":
					return new BoundMethod(this, "setAAEdgeVertice");
				case "setAAEdgeCount":
					return new BoundMethod(this, "setAAEdgeCount");
				case "_portraitBackpageColor":
					return backpageColor;
				case "getDestinationPosX":
					return new BoundMethod(this, "getDestinationPosX");
				case "getDestinationPosY":
					return new BoundMethod(this, "getDestinationPosY");
				default:
					break;
			}
		}
		return super.getProperty(field, throwErrors, isCheck, handleProperties);
	}

	@Override
	public double getNumberProperty(String field, boolean throwErrors, boolean handleProperties) {
		// Mirrors setNumberProperty so _aaEdgeNum reads back as a double.
		if (field != null && field.equals("_aaEdgeNum")) {
			return aaEdgeNum;
		}
		return super.getNumberProperty(field, throwErrors, handleProperties);
	}

	@Override
	public Object invokeMethod(String field, Object[] args) {
		boolean callSuper = true;
		if (field != null) {
			switch (field) {
				case "render":
					render((GL) args[0], (ShaderPipeline) args[1], ValueConverter.toBool((Boolean) args[2]),
							ValueConverter.toDouble(args[3]), ValueConverter.toDouble(args[4]));
					callSuper = false;
					break;
				case "resizeIndex":
					resizeIndex((GL) args[0], ValueConverter.toInt(args[1]));
					callSuper = false;
					break;
				case "renderAA":
					renderAA((GL) args[0], (ShaderPipeline) args[1], ValueConverter.toBool((Boolean) args[2]),
							ValueConverter.toDouble(args[3]), ValueConverter.toDouble(args[4]));
					callSuper = false;
					break;
				case "setDestinationPos":
					setDestinationPos(ValueConverter.toInt(args[0]), (Vector3D) args[1]);
					callSuper = false;
					break;
				case "isInitialized":
					return initialized;
				case "shutdown":
					shutdown((GL) args[0]);
					callSuper = false;
					break;
				// Only clears the flag; buffers stay allocated, and rendering resumes after
				// initialize, which reuses the existing GL buffer objects.
				case "reset":
					initialized = false;
					callSuper = false;
					break;
				case "renderPortraitBackpage":
					renderPortraitBackpage((GL) args[0], (ShaderPipeline) args[1]);
					callSuper = false;
					break;
				case "getDestinationPos":
					return getDestinationPos(ValueConverter.toInt(args[0]));
				case "updateBufferData":
					updateBufferData((GL) args[0]);
					callSuper = false;
					break;
				case "setIndices":
					setIndices(ValueConverter.toInt(args[0]), ValueConverter.toInt(args[1]),
							ValueConverter.toInt(args[2]), ValueConverter.toInt(args[3]));
					callSuper = false;
					break;
				case "initialize":
					initialize((GL) args[0]);
					callSuper = false;
					break;
				case "getVertex":
					return getVertex(ValueConverter.toInt(args[0]));
				case "setTextureCoord":
					setTextureCoord(ValueConverter.toInt(args[0]), (Vector2D) args[1]);
					callSuper = false;
					break;
				case "setBrightness":
					setBrightness(ValueConverter.toInt(args[0]), ValueConverter.toDouble(args[1]));
					callSuper = false;
					break;
				case "setAAEdgeVertice":
					setAAEdgeVertice(ValueConverter.toInt(args[0]), (VertexAttributes) args[1]);
					callSuper = false;
					break;
				// Has no Java method of its own; it only sets the count renderAA draws.
				case "setAAEdgeCount":
					aaEdgeNum = ValueConverter.toInt(args[0]);
					callSuper = false;
					break;
				case "getDestinationPosX":
					return getDestinationPosX(ValueConverter.toInt(args[0]));
				case "getDestinationPosY":
					return getDestinationPosY(ValueConverter.toInt(args[0]));
				default:
					break;
			}
		}
		if (callSuper) {
			return super.invokeMethod(field, args);
		}
		return null;
	}

	@Override
	public void writeState(PropertyWriter fields) {
		fields.push("_portraitBackpageColor");
		fields.push("_aaGLBuffer");
		fields.push("_aaBuffer");
		fields.push("_aaEdgeNum");
		fields.push("_indexGLBuffer");
		fields.push("_indices");
		fields.push("_verticeGLBuffer");
		fields.push("_verticeBuffer");
		fields.push("_initialized");
		super.writeState(fields);
	}

}
