/*
 * Uploads a rectangle's four corners to a GL vertex buffer once and draws them later as a filled,
 * single-color triangle strip through the pipeline's SingleColorDrawShader. The constructor fills
 * and uploads the buffer, render uses it each frame with the GL's current translation and scale,
 * and releaseBuffer deletes it. The property methods give scripts the names color, positionBuffer,
 * render and free.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class SolidRectangle extends BaseModel {

	/**
	 * GPU buffer with the corner positions. It is null after releaseBuffer, and render then binds
	 * null.
	 */
	private OpenGLBuffer positionBuffer;

	private Color fillColor;

	/**
	 * Builds the corners in strip order: (x, bottom), (right, bottom), (x, origin.y), (right,
	 * origin.y). Four strip vertices form two triangles, 0-1-2 and 1-2-3, which together cover the
	 * rectangle.
	 */
	public SolidRectangle(GL gl, Rect2 rect, Color fillColor) {
		this.fillColor = fillColor;
		this.positionBuffer = null;

		FloatBuffer positionsData = FloatBuffer.create(8 * 2);

		// rectangle corners in triangle strip order
		positionsData.set(0, rect.origin.x);
		positionsData.set(1, rect.getBottom());
		positionsData.set(2, rect.getRight());
		positionsData.set(3, rect.getBottom());
		positionsData.set(4, rect.origin.x);
		positionsData.set(5, rect.origin.y);
		positionsData.set(6, rect.getRight());
		positionsData.set(7, rect.origin.y);

		// The 16-float buffer is 64 bytes at 4 bytes per float, which matches the byte count
		// passed to glBufferData; the eight floats set above are the first half of it.
		positionBuffer = gl.glGenBuffers(1);
		// 34962 = GL_ARRAY_BUFFER
		gl.glBindBuffer(34962, positionBuffer);

		// Upload data to GPU (35044 = GL_STATIC_DRAW)
		gl.glBufferData(34962, 64, positionsData,
				35044);

		// Unbinding leaves no array buffer bound, so later GL calls cannot write into this
		// rectangle's data by accident.
		gl.glBindBuffer(34962, null);

		positionsData.clear();

		gl.checkGLErrorDebugOnly("Rectangle");

	}

	/**
	 * Activating the shader also zeroes its z uniform. Translation and scale come from the GL's
	 * current transform at call time, not from the rectangle.
	 */
	public final void render(GL gl, ShaderPipeline renderContext) {
		SingleColorDrawShader shader = renderContext.singleColorDrawShader;

		// Tell OpenGL to use this program when rendering.
		shader.setActive(gl);

		// Get the attribute for shader

		OpenGLUniformLocation translationHandle = shader.shaderTranslationHandle;

		OpenGLUniformLocation scaleHandle = shader.shaderScaleHandle;

		int positionHandle = shader.positionHandle;
		OpenGLUniformLocation colorHandle = shader.singleColorHandle;

		double modelAnimationTransX, modelAnimationTransY, modelAnimationScaleX, modelAnimationScaleY;

		modelAnimationTransX = gl.getCurrentTranslationX();
		modelAnimationTransY = gl.getCurrentTranslationY();

		modelAnimationScaleX = gl.getCurrentScaleX();
		modelAnimationScaleY = gl.getCurrentScaleY();

		// Pass in the translation information
		gl.glUniform2f(translationHandle, modelAnimationTransX,
				modelAnimationTransY);
		// Pass in the scale information
		gl.glUniform2f(scaleHandle, modelAnimationScaleX,
				modelAnimationScaleY);

		// Color components are passed as stored, alpha included.
		gl.glUniform4f(colorHandle, fillColor.red, fillColor.green,
				fillColor.blue, fillColor.alpha);

		gl.glBindBuffer(34962, positionBuffer);

		// Each vertex is two tightly packed floats, which is why the stride and the offset are
		// both 0.
		gl.glEnableVertexAttribArray(positionHandle);

		// 5126 = GL_FLOAT
		gl.glVertexAttribPointer(positionHandle, 2, 5126, false,
				0, 0);
		// 5 = GL_TRIANGLE_STRIP
		gl.glDrawArrays(5, 0, 4);

		// Unbinding the buffer and disabling the attribute restore the state, so the next model's
		// draw is not fed this rectangle's vertices.
		gl.glBindBuffer(34962, null);

		gl.glDisableVertexAttribArray(positionHandle);

	}

	/**
	 * The null check lets this run twice without deleting the same buffer again.
	 */
	public final void releaseBuffer(GL gl) {
		if (positionBuffer != null) {
			gl.glDeleteBuffers(positionBuffer);
			this.positionBuffer = null;
		}
	}

	@Override
	public final Object setProperty(String _symbol, Object _value,
			boolean _declareLocal) {
		if (_symbol == null) {
			return super.setProperty(_symbol, _value, _declareLocal);
		}
		Object r;
		switch (_symbol) {
		case "color" :
			fillColor = (Color) _value;

			r = _value;

			break;
		case "positionBuffer" :
			positionBuffer = (OpenGLBuffer) _value;

			r = _value;

			break;

		default :

			r = super.setProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}

	@Override
	public final Object getProperty(String _symbol, boolean _onlyEnclosing,
			boolean _onlyContaining, boolean _shallowSearch) {
		if (_symbol == null) {
			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}
		switch (_symbol) {

		case "positionBuffer" :
			return positionBuffer;

		case "render" :
			return new BoundMethod(this, "render");

		case "free" :
			return new BoundMethod(this, "free");

		case "color" :
			return fillColor;

		default :

			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}

	}

	/**
	 * render expects a GL at index 0 and a ShaderPipeline at index 1, and free expects a GL at
	 * index 0. Both return null.
	 */
	@Override
	public final Object invokeMethod(String _method, Object[] _args) {
		if (_method == null) {
			return super.invokeMethod(_method, _args);
		}
		Object r = null;
		boolean callSuper = false;

		switch (_method) {
		case "render" :

			render((GL) (_args[0]), (ShaderPipeline) (_args[1]));

			break;
		case "free" :

			releaseBuffer((GL) (_args[0]));

			break;

		default:
			callSuper = true;
		}

		if (callSuper)
			r = super.invokeMethod(_method, _args);
		return r;
	}

	@Override
	public final void writeState(PropertyWriter w) {
		w.writeName("color");

		w.writeName("positionBuffer");

		super.writeState(w);

	}

}
