/*
 * Draws an indexed-color image by reading each pixel's color index and looking it up in a
 * 256-entry palette texture. The class also exposes its GL handles to a symbol-based property
 * layer. Once the program built from the two sources exists, getAdditionalShaderHandles fills two
 * attribute locations and two uniform locations in the public fields, which drawing code then
 * reads. The property methods map script names such as _shaderPositionHandle onto those same
 * fields and pass every other name to the superclass, so both access paths share one set of
 * handles.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public final class PaletteShader extends AbstractShader {


	/**
	 * Turns pixel coordinates into clip space. The position is scaled, shifted by the per-model
	 * and global translations, divided by u_resolution and stretched to -1..1, and then y is
	 * flipped so pixel row 0 lands at the top. With resolution 800x600, unit scale and no
	 * translation, (400, 150) becomes (0.5, 0.25), then (0, -0.5), and finally clip (0, 0.5).
	 */
	private static String vertexSource = "attribute vec2 a_position;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "uniform vec2 u_resolution;\n" + "uniform vec2 u_translation;\n"
			+ "uniform vec2 u_global_translation;\n"
			+ "uniform vec2 u_scale;\n" + "varying vec2 v_texCoord;\n"

			+ "void main() {\n"
			+ "    vec2 scaledPosition = a_position * u_scale;\n"
			+ "    vec2 translatedPosition = scaledPosition +  u_translation + u_global_translation;\n"
			+ "    vec2 zeroToOne = translatedPosition / u_resolution;\n"
			+ "    vec2 zeroToTwo = zeroToOne * 2.0;\n"
			+ "    vec2 clipSpace = zeroToTwo - 1.0;\n"
			+ "    gl_Position = vec4(clipSpace * vec2(1, -1), 0, 1);\n"
			+ "    v_texCoord = a_texCoord;\n" + "}\n";

	/**
	 * Takes the index texture's alpha as a 0..255 index and samples the palette at that texel's
	 * centre. For alpha 1.0 the index is 255 and the coordinate is 255.5 / 256, about 0.998, so
	 * the lookup lines up with texel centres only for a 256-wide palette.
	 */
	private static String fragmentSource = "precision mediump float;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "uniform sampler2D u_indexedcolortexture;\n"
			+ "uniform sampler2D u_palette;\n" + "void main() {\n"
			+ "  // Pick up a color index \n"
			+ "  float index = texture2D(u_indexedcolortexture, v_texCoord).a * 255.0; \n"
			+ "  // Retrieve the actual color from the palette \n"
			+ "  vec4 texel = texture2D(u_palette, vec2((index + 0.5) / 256.0, 0.5)); \n"
			+ "  gl_FragColor = texel;   //Output the color \n" + "}\n";

	/**
	 * Attribute locations from glGetAttribLocation; a negative value means the lookup failed.
	 */
	public int positionHandle;
	public int textureCoordHandle;

	public OpenGLUniformLocation indexColorTextureHandle;
	public OpenGLUniformLocation colorTableHandle;
	
	/**
	 * Truncates the double to int for the field but returns the untruncated value; a null name or
	 * any other name goes to the superclass.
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
		case "_shaderTextureCoordHandle" :
			
			textureCoordHandle = (int) (_value);

			r = _value;

			break;

		default :

			r = super.setNumberProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}
	public PaletteShader() {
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

	/**
	 * Runs the inherited shutdown first and then drops the uniform locations. The int attribute
	 * handles keep their old values, so the handles have to be looked up again before the next
	 * use.
	 */
	@Override
	public final void shutdown(GL _gl) {
		super.shutdown(_gl);

		indexColorTextureHandle = null;

		colorTableHandle = null;

	}

	/**
	 * Looks the handles up in a fixed order, stopping at the first one missing; it logs that name
	 * and returns false. Handles found before the failure stay assigned. GL answers these lookups
	 * only for a linked program, so this.program must already be one.
	 */
	@Override
	public final boolean getAdditionalShaderHandles(GL _gl) {
		this.positionHandle = _gl.glGetAttribLocation(this.program,
				"a_position");
		if (this.positionHandle < 0) {
			Log.error("PaletteShader",
					"Could not get attrib location for a_position");
			return false;
		}

		this.textureCoordHandle = _gl.glGetAttribLocation(this.program,
				"a_texCoord");
		if (this.textureCoordHandle < 0) {
			Log.error("PaletteShader",
					"Could not get attrib location for a_texCoord");
			return false;
		}

		this.indexColorTextureHandle = _gl.glGetUniformLocation(this.program,
				"u_indexedcolortexture");
		if (this.indexColorTextureHandle == null) {
			Log.error("PaletteShader",
					"Could not get attrib location for u_indexedcolortexture");

			return false;
		}

		this.colorTableHandle = _gl.glGetUniformLocation(this.program,
				"u_palette");
		if (this.colorTableHandle == null) {
			Log.error("PaletteShader",
					"Could not get attrib location for u_palette");

			return false;
		}
		return true;
	}

	/**
	 * Uniform handles are cast directly, so a value of another type throws ClassCastException;
	 * attribute handles are converted through ValueConverter.toInt.
	 */
	@Override
	public final Object setProperty(String _symbol, Object _value,
			boolean _declareLocal) {
		if (_symbol == null) {
			return super.setProperty(_symbol, _value, _declareLocal);
		}
		Object r;
		switch (_symbol) {
		case "_shaderColorTableHandle" :
			colorTableHandle = (OpenGLUniformLocation) _value;

			r = _value;

			break;
		case "_shaderIndexColorTextureHandle" :
			indexColorTextureHandle = (OpenGLUniformLocation) _value;

			r = _value;

			break;
		case "_shaderPositionHandle" :
			positionHandle = ValueConverter.toInt(_value);
			r = _value;

			break;
		case "_shaderTextureCoordHandle" :
			textureCoordHandle = ValueConverter.toInt(_value);

			r = _value;

			break;

		default :

			r = super.setProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}

	/**
	 * Field names return the current handle, with ints boxed. Method names return a BoundMethod
	 * that is later run through invokeMethod. Any other name is resolved by the superclass.
	 */
	@Override
	public final Object getProperty(String _symbol, boolean _onlyEnclosing,
			boolean _onlyContaining, boolean _shallowSearch) {
		if (_symbol == null) {
			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}
		switch (_symbol) {

		case "_shaderPositionHandle" :
			return positionHandle;

		case "getShaderPositionHandle" :
			return new BoundMethod(this, "getShaderPositionHandle");

		case "shutdown" :
			return new BoundMethod(this, "shutdown");

		case "getShaderColorTableHandle" :
			return new BoundMethod(this, "getShaderColorTableHandle");

		case "getAdditionalShaderHandles" :
			return new BoundMethod(this, "getAdditionalShaderHandles");

		case "_shaderTextureCoordHandle" :
			return textureCoordHandle;

		case "_shaderColorTableHandle" :
			return colorTableHandle;

		case "getVertexShaderSource" :
			return new BoundMethod(this, "getVertexShaderSource");

		case "getShaderTextureCoordHandle" :
			return new BoundMethod(this, "getShaderTextureCoordHandle");

		case "getFragementShaderSource" :
			return new BoundMethod(this, "getFragementShaderSource");

		case "getShaderIndexColorTextureHandle" :
			return new BoundMethod(this, "getShaderIndexColorTextureHandle");

		case "_shaderIndexColorTextureHandle" :
			return indexColorTextureHandle;

		default :

			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}

	}

	/**
	 * Only the two int attribute handles have numeric forms; uniform handle names fall through to
	 * the superclass.
	 */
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
		case "_shaderTextureCoordHandle" :
			r = textureCoordHandle;
			break;

		default :
			r = super.getNumberProperty(_symbol, _onlyEnclosing, _onlyContaining);
		}
		return r;

	}
	/**
	 * Getter names are answered straight from the fields. The four real methods are forwarded to
	 * ValueConverter.dispatch with the raw arguments.
	 */
	@Override
	public final Object invokeMethod(String _method, Object[] _args) {

		switch (_method) {
		case "getShaderIndexColorTextureHandle" :

			return indexColorTextureHandle;

		case "getShaderTextureCoordHandle" :

			return textureCoordHandle;

		case "getShaderColorTableHandle" :

			return colorTableHandle;
		case "shutdown" :
		case "getAdditionalShaderHandles" :
		case "getFragementShaderSource" :
		case "getVertexShaderSource" :

			return ValueConverter.dispatch(this, _method, _args);
		case "getShaderPositionHandle" :

			return positionHandle;

		}

		return super.invokeMethod(_method, _args);
	}

	/**
	 * Writes this class's own property names before the inherited ones.
	 */
	@Override
	public final void writeState(PropertyWriter w) {
		w.writeName("_shaderColorTableHandle");

		w.writeName("_shaderIndexColorTextureHandle");

		w.writeName("_shaderPositionHandle");

		w.writeName("_shaderTextureCoordHandle");

		super.writeState(w);

	}

}
