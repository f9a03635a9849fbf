/*
 * Compiles and links a vertex/fragment shader pair whose sources come from overridable getters,
 * then looks up four fixed uniforms plus any a subclass adds, and uploads render size and offset
 * into them when the program is made active. setRenderSize stores the target area and derives a
 * global scale, and setActive or setActive3f then uploads those values. Both therefore belong
 * after setRenderSize and a successful setupShaderProgram. shutdown deletes the GL program and
 * clears the handles, while reset only clears fields. The property and invoke methods map string
 * names onto these fields and methods so they can be read, written and called by name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLProgram;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLShader;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public class AbstractShader extends BaseModel {
	
	
	/**
	 * Target area stored by setRenderSize. The global scale is the full width or height divided by
	 * these render sizes, and all of them stay zero until it is called.
	 */
	private int renderOffsetX;
	private int renderOffsetY;
	private int renderWidth;
	private int renderHeight;
	private double globalRenderScaleX;
	private double globalRenderScaleY;

	/**
	 * Program and uniform handles are filled by setupShaderProgram. This class never uploads
	 * anything through the translation and scale handles; the resolution and global-translation
	 * handles feed setActive and setActive3f.
	 */
	public OpenGLProgram program;
	public OpenGLUniformLocation shaderTranslationHandle;
	private OpenGLUniformLocation shaderGlobalTranslationHandle;
	public OpenGLUniformLocation shaderScaleHandle;
	private OpenGLUniformLocation shaderResolutionHandle;

	/**
	 * Returns an instance to its zero state without any GL call, so a program still held by x is
	 * dropped rather than deleted; call shutdown first when the GL program must be freed.
	 */
	protected static void reset(AbstractShader x) {
		x.program = null;
		x.shaderTranslationHandle = null;
		x.shaderGlobalTranslationHandle = null;
		x.shaderScaleHandle = null;
		x.shaderResolutionHandle = null;
		x.renderOffsetX = 0;
		x.renderOffsetY = 0;
		x.renderWidth = 0;
		x.renderHeight = 0;
		x.globalRenderScaleX = 0;
		x.globalRenderScaleY = 0;
	}
	
	/**
	 * Deletes the GL program at most once, since program is nulled after deletion and a second
	 * call skips it. The uniform handles are cleared because they belong to that program, but
	 * render size and scale are kept.
	 */
	public void shutdown(GL gl) {
		if (this.program!=null) {
			gl.glDeleteProgram(this.program);
			Log.debug("AbstractShader", "program deleted");
			this.program = null;
		}

		this.shaderTranslationHandle = null;
		this.shaderGlobalTranslationHandle = null;
		this.shaderScaleHandle = null;
		this.shaderResolutionHandle = null;
	}


	/**
	 * Each stage runs only if the one before it gave a non-null result, so the first failure
	 * short-circuits the rest and the method returns false after logging. It returns true only
	 * once the four base uniforms and getAdditionalShaderHandles all succeed.
	 */
	public final boolean setupShaderProgram(GL gl) {
		// compile shaders
		String vsSrc = this.getVertexShaderSource();
		String fsSrc = this.getFragementShaderSource();
		OpenGLShader vShader = compileShader(gl, 35633 /* GL_VERTEX_SHADER */, vsSrc);
		// The fragment shader is compiled only after the vertex shader succeeded, and a program is
		// created only if both compiled.
		OpenGLShader fShader = vShader!=null ? compileShader(gl, 35632 /* GL_FRAGMENT_SHADER */, fsSrc) : null;

		// create program
		OpenGLProgram program = fShader!=null ? gl.glCreateProgram() : null;

		// init program
		if (program!=null) {
			gl.glAttachShader(program, vShader);
			gl.glAttachShader(program, fShader);
			gl.glLinkProgram(program);
			// On a failed link the program is deleted and set to null, so the null check below
			// reports the failure.
			if (gl.glGetProgramLinkStatus(program)!=1) {
				Log.error("Shader", "Could not link program: ");
				Log.error("Shader", gl.glGetProgramInfoLog(program));
				gl.glDeleteProgram(program);
				program = null;
			}
		}

		// delete shaders
		if (fShader!=null) {
			// OpenGL only flags attached shaders for deletion, so the linked program stays usable
			// after these calls.
			gl.glDeleteShader(vShader);
			gl.glDeleteShader(fShader);
		}
		
		// update program
		this.program = program;


		// any error?
		if (program==null) {
			Log.error("AbstractShader", "createProgram failed");
			return false;
		}
		

		// setup program
		gl.glUseProgram(program);
		// From here on this.program already holds the linked program, so each false return below
		// leaves it set for shutdown to delete.
		if (!gl.glIsProgram(this.program)) {
			Log.error("AbstractShader", "setup program failed - no program");
			return false;
		}

		// look up the uniform locations

		this.shaderResolutionHandle = gl.glGetUniformLocation(program, "u_resolution");

		// The base uniforms are looked up in the order u_resolution, u_translation,
		// u_global_translation, u_scale. The first null lookup ends setup with false, and the
		// later ones are not looked up.
		if (shaderResolutionHandle==null) {
			Log.error("AbstractShader", "Could not get attrib location for u_resolution");
			return false;
		}
		this.shaderTranslationHandle = gl.glGetUniformLocation(program, "u_translation");
		if (shaderTranslationHandle==null) {
			Log.error("AbstractShader", "Could not get attrib location for u_translation");
			return false;
		}
		this.shaderGlobalTranslationHandle = gl.glGetUniformLocation(program, "u_global_translation");
		if (this.shaderGlobalTranslationHandle==null) {
			Log.error("AbstractShader", "Could not get attrib location for u_global_translation");
			return false;
		}
		this.shaderScaleHandle = gl.glGetUniformLocation(program, "u_scale");
		if (this.shaderScaleHandle==null) {
			Log.error("AbstractShader", "Could not get attrib location for u_scale");
			return false;
		}

		// ask for other handles
		if (!this.getAdditionalShaderHandles(gl)) {
			// The base getAdditionalShaderHandles returns false, so setup only succeeds for a
			// subclass that overrides it to return true after finding its own uniforms.
			return false;
		}

		// The result of this check does not change the return value.
		gl.checkGLError("AbstractShader");

		return true;
	}
	/* compiles one shader of the given type (GL_VERTEX_SHADER / GL_FRAGMENT_SHADER); null if it does not compile */
	private OpenGLShader compileShader(GL gl, int type, String source) {
		// If glCreateShader gives null there is nothing to delete, so the method returns at once.
		OpenGLShader shader = gl.glCreateShader(type);
		if (shader==null) {
			Log.error("Shader", "Could not create shader " + type);
			return null;
		}
		gl.glShaderSource(shader, source);
		gl.glCompileShader(shader);
		// A shader that fails to compile is deleted here, so a null return never leaves a GL
		// shader behind.
		if (gl.glGetShaderCompiledStatus(shader)!=1) {
			Log.error("Shader", "Could not compile shader " + type + ":");
			Log.error("Shader", gl.glGetShaderInfoLog(shader));
			gl.glDeleteShader(shader);
			return null;
		}
		return shader;
	}
	/**
	 * Subclasses override these two getters to supply GLSL source; the base versions return null,
	 * which would be handed on to glShaderSource.
	 */
	public String getVertexShaderSource() {
		return null;
	}
	public String getFragementShaderSource() {
		return null;
	}
	public boolean getAdditionalShaderHandles(GL gl) {
		return false;
	}

	/**
	 * Resolution is the render size times the global scale, which equals the full width and height
	 * passed to setRenderSize. With setRenderSize(1000, 600, 0, 0, 500, 400) the scales are 2.0
	 * and 1.5, so u_resolution becomes (1000, 600). Global translation is the render offset.
	 */
	public void setActive(GL gl) {
		gl.glUseProgram(this.program);
		
		// we want scale coords manually
		gl.glUniform2f(this.shaderResolutionHandle, this.renderWidth*this.globalRenderScaleX, this.renderHeight*this.globalRenderScaleY);
		gl.glUniform2f(this.shaderGlobalTranslationHandle, this.renderOffsetX, this.renderOffsetY);
	}

	/**
	 * Same upload as setActive but for vec3 uniforms, with 1 as the third component of both;
	 * unlike setActive it cannot be overridden.
	 */
	public final void setActive3f(GL gl) {
		gl.glUseProgram(this.program);
		
		// we want scale coords manually
		gl.glUniform3f(this.shaderResolutionHandle, this.renderWidth*this.globalRenderScaleX, this.renderHeight*this.globalRenderScaleY, 1);
		gl.glUniform3f(this.shaderGlobalTranslationHandle, this.renderOffsetX, this.renderOffsetY, 1);
	}

	/**
	 * width and height are the full size and the render values are the sub-area. Dividing in
	 * double keeps fractions, so 600/400 gives 1.5, not 1.
	 */
	public final void setRenderSize(int width, int height, int renderOffsetX, int renderOffsetY, int renderWidth, int renderHeight) {
		this.renderOffsetX = renderOffsetX;
		this.renderOffsetY = renderOffsetY;
		this.renderWidth = renderWidth;
		this.renderHeight = renderHeight;
		// With renderWidth or renderHeight zero, the double division yields Infinity, or NaN when
		// the numerator is also zero, instead of throwing.
		this.globalRenderScaleX = width/(double)renderWidth;
		this.globalRenderScaleY = height/(double)renderHeight;
	}
	/**
	 * Numeric writes map the six render fields by underscore-prefixed name. Int fields truncate
	 * the value (2.9 stores 2), yet the method returns the value it was given. Unknown names go to
	 * the superclass.
	 */
	@Override
	public double setNumberProperty(String name, double value, boolean fireChangeEvent) {
		if (name == null) {
			return super.setNumberProperty(name, value, fireChangeEvent);
		}
		// The null check above is needed because a switch on a null String throws
		// NullPointerException.
		switch (name) {
		case "_renderOffsetY": this.renderOffsetY = (int)value;break;
		case "_globalRenderScaleY": this.globalRenderScaleY = value;break;
		case "_globalRenderScaleX": this.globalRenderScaleX = value;break;
		case "_renderHeight": this.renderHeight = (int)value;break;
		case "_renderWidth": this.renderWidth = (int)value;break;
		case "_renderOffsetX": this.renderOffsetX = (int)value;break;
		default: return super.setNumberProperty(name, value, fireChangeEvent);
		}

		return value;
	}
	/**
	 * Same mapping as setNumberProperty plus the program and handle fields. Those are cast
	 * directly and throw ClassCastException for a value of another type, while the numeric fields
	 * convert through ValueConverter.
	 */
	@Override
	public Object setProperty(String name, Object value, boolean fireChangeEvent) {
		if (name == null) {
			return super.setProperty(name, value, fireChangeEvent);
		}
		switch (name) {
		case "_shaderResolutionHandle": this.shaderResolutionHandle = (OpenGLUniformLocation) value;break;
		case "_globalRenderScaleY": this.globalRenderScaleY = ValueConverter.toDouble(value);break;
		case "_globalRenderScaleX": this.globalRenderScaleX = ValueConverter.toDouble(value);break;
		case "_renderHeight": this.renderHeight = ValueConverter.toInt(value);break;
		case "_shaderTranslationHandle": this.shaderTranslationHandle = (OpenGLUniformLocation) value;break;
		case "_shaderGlobalTranslationHandle": this.shaderGlobalTranslationHandle = (OpenGLUniformLocation) value;break;
		case "_renderWidth": this.renderWidth = ValueConverter.toInt(value);break;
		case "_program": this.program = (OpenGLProgram) value;break;
		case "_shaderScaleHandle": this.shaderScaleHandle = (OpenGLUniformLocation) value;break;
		case "_renderOffsetY": this.renderOffsetY = ValueConverter.toInt(value);break;
		case "_renderOffsetX": this.renderOffsetX = ValueConverter.toInt(value);break;
		default: return super.setProperty(name, value, fireChangeEvent);
		}

		return value;
	}
	/**
	 * Underscore names return field values, boxed for numbers; method names return a new
	 * BoundMethod wrapping this instance and that name.
	 */
	@Override
	public Object getProperty(String name, boolean getOriginal, boolean forBinding, boolean stringify) {
		if (name == null) {
			return super.getProperty(name, getOriginal, forBinding, stringify);
		}
		switch (name) {
		case "_shaderResolutionHandle": return this.shaderResolutionHandle;
		case "setActive3f": return new BoundMethod(this, "setActive3f");
		case "_globalRenderScaleY": return this.globalRenderScaleY;
		case "_globalRenderScaleX": return this.globalRenderScaleX;
		case "setRenderSize": return new BoundMethod(this, "setRenderSize");
		case "_renderHeight": return this.renderHeight;
		case "setActive": return new BoundMethod(this, "setActive");
		case "_shaderTranslationHandle": return this.shaderTranslationHandle;
		case "_shaderGlobalTranslationHandle": return this.shaderGlobalTranslationHandle;
		case "_renderWidth": return this.renderWidth;
		case "_program": return this.program;
		case "getAdditionalShaderHandles": return new BoundMethod(this, "getAdditionalShaderHandles");
		case "getVertexShaderSource": return new BoundMethod(this, "getVertexShaderSource");
		case "getProgram": return new BoundMethod(this, "getProgram");
		case "getShaderResolutionHandle": return new BoundMethod(this, "getShaderResolutionHandle");
		case "shutdown": return new BoundMethod(this, "shutdown");
		case "_shaderScaleHandle": return this.shaderScaleHandle;
		case "setupShaderProgram": return new BoundMethod(this, "setupShaderProgram");
		case "_renderOffsetY": return this.renderOffsetY;
		case "getFragementShaderSource": return new BoundMethod(this, "getFragementShaderSource");
		case "_renderOffsetX": return this.renderOffsetX;
		case "getShaderScaleHandle": return new BoundMethod(this, "getShaderScaleHandle");
		case "getShaderTranslationHandle": return new BoundMethod(this, "getShaderTranslationHandle");
		default: return super.getProperty(name, getOriginal, forBinding, stringify);
		}
	}
	/**
	 * Numeric counterpart of getProperty covering only the six render fields; the program and
	 * handles are not numbers and fall to the superclass.
	 */
	@Override
	public double getNumberProperty(String name, boolean getOriginal, boolean forBinding) {
		if (name == null) {
			return super.getNumberProperty(name, getOriginal, forBinding);
		}
		switch (name) {
		case "_renderOffsetY": return this.renderOffsetY;
		case "_globalRenderScaleY": return this.globalRenderScaleY;
		case "_globalRenderScaleX": return this.globalRenderScaleX;
		case "_renderHeight": return this.renderHeight;
		case "_renderWidth": return this.renderWidth;
		case "_renderOffsetX": return this.renderOffsetX;
		default: return super.getNumberProperty(name, getOriginal, forBinding);
		}
	}
	/**
	 * Arguments are positional and cast without length checks: setRenderSize reads args[0] to
	 * args[5] in its own parameter order. The get…Handle and getProgram names return the field
	 * directly.
	 */
	@Override
	public Object invokeMethod(String name, Object[] args) {
		if (name == null) {
			return super.invokeMethod(name, args);
		}
		switch (name) {
		case "shutdown": this.shutdown((GL)(args[0]));break;
		case "setupShaderProgram": return this.setupShaderProgram((GL)(args[0]));
		case "getShaderScaleHandle": return this.shaderScaleHandle;
		case "setRenderSize": this.setRenderSize(ValueConverter.toInt(args[0]),ValueConverter.toInt(args[1]),ValueConverter.toInt(args[2]),ValueConverter.toInt(args[3]),ValueConverter.toInt(args[4]),ValueConverter.toInt(args[5]));break;
		case "getShaderTranslationHandle": return this.shaderTranslationHandle;
		case "setActive": this.setActive((GL)(args[0]));break;
		case "getVertexShaderSource": return this.getVertexShaderSource();
		case "getProgram": return this.program;
		case "getShaderResolutionHandle": return this.shaderResolutionHandle;
		case "getFragementShaderSource": return this.getFragementShaderSource();
		case "getAdditionalShaderHandles": return this.getAdditionalShaderHandles((GL)(args[0]));
		case "setActive3f": this.setActive3f((GL)(args[0]));break;
		default: return super.invokeMethod(name, args);
		}
		// The void methods break out of the switch and return null.
		return null;
	}  
	/**
	 * Pushes this class's property names before the superclass adds its own.
	 */
	@Override
	public void writeState(PropertyWriter w) {
		w.push("_shaderResolutionHandle");
		w.push("_shaderScaleHandle");
		w.push("_shaderGlobalTranslationHandle");
		w.push("_shaderTranslationHandle");
		w.push("_program");
		w.push("_globalRenderScaleY");
		w.push("_globalRenderScaleX");
		w.push("_renderHeight");
		w.push("_renderWidth");
		w.push("_renderOffsetY");
		w.push("_renderOffsetX");
		super.writeState(w);			
	}

}
