/*
 * Draws geometry in one flat color at a chosen depth and exposes its GL handles to the same
 * symbol-based property layer as the other shaders. getAdditionalShaderHandles looks up one
 * attribute (a_position) and two uniforms, the color and the z position, from the built program.
 * setActive then resets the depth uniform to zero on every activation, and drawing code sets the
 * color through singleColorHandle. The property methods read and write the same public fields, and
 * unknown names go to the superclass.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public final class SingleColorDrawShader extends AbstractShader {
	
	/**
	 * Uses the same pixel-to-clip mapping as the palette shader, with the x and y translations,
	 * u_resolution and the y flip. It has no texture coordinates, and it takes clip-space z from
	 * u_zposition instead of a fixed 0.
	 */
	private static String vertexSource ="attribute vec2 a_position;\n"
			+"uniform vec2   u_resolution;\n"+"uniform vec2   u_translation;\n"+"uniform vec2   u_global_translation;\n"+"uniform vec2   u_scale;\n"+"uniform float  u_zposition;\n"+"void main() {\n"+"    vec2 scaledPosition = a_position * u_scale;\n"+"    vec2 translatedPosition = scaledPosition +  u_translation + u_global_translation;\n"+"    vec2 zeroToOne = translatedPosition / u_resolution;\n"+"    vec2 zeroToTwo = zeroToOne * 2.0;\n"+"    vec2 clipSpace = zeroToTwo - 1.0;\n"+"    gl_Position = vec4(clipSpace * vec2(1, -1), u_zposition, 1);\n"+"}\n";

	/**
	 * Every fragment gets u_singlecolor unchanged, including its alpha.
	 */
	private static String fragmentSource ="precision mediump float;\n"+"uniform vec4 u_singlecolor;\n"+"void main() {\n"+"  gl_FragColor   = u_singlecolor; }\n";


	public int positionHandle;

	/**
	 * Uniform for the RGBA fill color; it is null after a failed lookup and after shutdown.
	 */
	public OpenGLUniformLocation singleColorHandle;

	/**
	 * Uniform feeding gl_Position.z, which setActive writes on each activation.
	 */
	public OpenGLUniformLocation zPositionHandle;
	
	/**
	 * Only the position handle has a numeric setter here; the double is truncated to int but
	 * returned unchanged.
	 */
	@Override
	public final double setNumberProperty(String _symbol, double _value,
			boolean _declareLocal) {
		if (_symbol == null) {
			return super.setNumberProperty(_symbol, _value, _declareLocal);
		}
		double r;
		switch (_symbol) {
		case "_shaderPositionHandle" :
			
			positionHandle = (int) (_value);

			r = _value;

			break;

		default :

			r = super.setNumberProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}
	public SingleColorDrawShader() {
		EmptyMarker g = EmptyMarker.EMPTY;

		reset(this);

	}

	@Override
	public final String getVertexShaderSource() {

		return vertexSource;
	}

	@Override
	public final String getFragementShaderSource() {
		return fragmentSource;
	}

	@Override
	public final void shutdown(GL _gl) {
		super.shutdown(_gl);

		singleColorHandle = null;

		zPositionHandle = null;

	}

	/**
	 * Stops at the first missing handle, logging it and returning false, in the order position,
	 * color, z. Fields found before the failure keep their values.
	 */
	@Override
	public final boolean getAdditionalShaderHandles(GL _gl) {
		this.positionHandle = _gl.glGetAttribLocation(this.program,
				"a_position");
		if (this.positionHandle < 0) {
			Log.error("SingleColorDrawShader",
					"Could not get attrib location for a_position");
			return false;
		}

		this.singleColorHandle = _gl.glGetUniformLocation(this.program,
				"u_singlecolor");
		if (singleColorHandle == null) {
			Log.error("SingleColorDrawShader",
					"Could not get attrib location for u_singlecolor");
			return false;
		}

		this.zPositionHandle = _gl.glGetUniformLocation(this.program,
				"u_zposition");
		if (this.zPositionHandle == null) {
			Log.error("SingleColorDrawShader",
					"Could not get attrib location for u_zposition");
			return false;
		}
		return true;
	}

	/**
	 * After the inherited activation, z is forced to 0.0, so a depth set earlier does not carry
	 * over into the next draw. This call needs zPositionHandle from a successful
	 * getAdditionalShaderHandles.
	 */
	@Override
	public final void setActive(GL _gl) {
		super.setActive(_gl);

		_gl.glUniform1f(this.zPositionHandle, 0.0);

	}

	/**
	 * The two uniform names are cast directly to OpenGLUniformLocation, and a value of another
	 * type throws ClassCastException.
	 */
	@Override
	public final Object setProperty(String _symbol, Object _value,
			boolean _declareLocal) {
		if (_symbol == null) {
			return super.setProperty(_symbol, _value, _declareLocal);
		}
		Object r;
		switch (_symbol) {
		case "_shaderPositionHandle" :
			positionHandle = ValueConverter.toInt(_value);

			r = _value;

			break;
		case "_shaderSingleColorHandle" :
			singleColorHandle = (OpenGLUniformLocation) _value;

			r = _value;

			break;
		case "_shaderZPositionHandle" :
			zPositionHandle = (OpenGLUniformLocation) _value;

			r = _value;

			break;

		default :

			r = super.setProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}

	/**
	 * Field names return the stored handles and method names return BoundMethod wrappers for
	 * invokeMethod. Everything else, including a null name, goes to the superclass.
	 */
	@Override
	public final Object getProperty(String _symbol, boolean _onlyEnclosing,
			boolean _onlyContaining, boolean _shallowSearch) {
		if (_symbol == null) {
			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}

		switch (_symbol) {

		case "_shaderZPositionHandle" :
			return zPositionHandle;

		case "_shaderPositionHandle" :
			return positionHandle;

		case "getShaderPositionHandle" :
			return new BoundMethod(this, "getShaderPositionHandle");

		case "getShaderZPositionHandle" :
			return new BoundMethod(this, "getShaderZPositionHandle");

		case "_shaderSingleColorHandle" :
			return singleColorHandle;

		case "shutdown" :
			return new BoundMethod(this, "shutdown");

		case "setActive" :
			return new BoundMethod(this, "setActive");

		case "getAdditionalShaderHandles" :
			return new BoundMethod(this, "getAdditionalShaderHandles");

		case "getShaderSingleColorHandle" :
			return new BoundMethod(this, "getShaderSingleColorHandle");

		case "getVertexShaderSource" :
			return new BoundMethod(this, "getVertexShaderSource");

		case "getFragementShaderSource" :
			return new BoundMethod(this, "getFragementShaderSource");

		default :

			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}

	}

	@Override
	public final double getNumberProperty(String _symbol, boolean _onlyEnclosing,
			boolean _onlyContaining) {
		if (_symbol == null) {
			return super.getNumberProperty(_symbol, _onlyEnclosing, _onlyContaining);
		}
		double r = 0.0;
		switch (_symbol) {
		case "_shaderPositionHandle" :
			r = positionHandle;
			break;

		default :
			r = super.getNumberProperty(_symbol, _onlyEnclosing, _onlyContaining);
		}
		return r;

	}
	/**
	 * Handle getters return the fields directly, and the five real methods go through
	 * ValueConverter.dispatch.
	 */
	@Override
	public final Object invokeMethod(String _method, Object[] _args) {

		switch (_method) {
		case "getShaderPositionHandle" :

			return positionHandle;

		case "getShaderSingleColorHandle" :

			return singleColorHandle;

		case "shutdown" :
		case "setActive" :
		case "getAdditionalShaderHandles" :
		case "getVertexShaderSource" :
		case "getFragementShaderSource" :

			return ValueConverter.dispatch(this, _method, _args);
		case "getShaderZPositionHandle" :

			return zPositionHandle;

		}

		return super.invokeMethod(_method, _args);
	}

	/**
	 * Writes this class's three property names before the superclass adds its own.
	 */
	@Override
	public final void writeState(PropertyWriter w) {
		w.writeName("_shaderZPositionHandle");

		w.writeName("_shaderSingleColorHandle");

		w.writeName("_shaderPositionHandle");

		super.writeState(w);

	}

}
