/*
 * Wraps one GL 2D texture with a known or later-learned width and height. The texture can be
 * filled from a bitmap or a pixel buffer, updated in regions, bound, and freed. Width and height
 * of 0 mean the size is not yet known: setImage then takes it from the bitmap after a successful
 * upload. The static members hold the maximum texture size, checked once against the GL limits.
 * The property methods map script names such as setSubImage and setBuffer onto these Java methods.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLTexture;

public final class TextureImage extends BaseModel {
	public OpenGLTexture glTexture;
	public int width;
	public int height;
	/**
	 * Shared by all instances; starts at 2048 and is replaced by the GL's reported limit in
	 * checkTextureLimits.
	 */
	private static int maxTextureSize = 2048;

	/**
	 * The GL argument is not used. Passing 0 for either size defers the size to setImage.
	 */
	public TextureImage(GL gl,int x,int y){
		this.width = x;
		this.height = y;
		this.glTexture = null;
	}
	/**
	 * The bitmap is freed before success is checked, so with keepBitmap false it is gone even when
	 * the upload failed. On success with width 0 and height 0, a 512x256 bitmap sets width 512 and
	 * height 256.
	 */
	public final boolean setImage(GL gl, int i, BitmapHandle bmp2,
			boolean keepBitmap) {
		Bitmap tempBitmap = bmp2.bitmap;
		
		glTexture = gl.createTexture(width, height, i,
				tempBitmap);

		if (!keepBitmap) {
			tempBitmap.free();
		}
		
		boolean ok=glTexture != null;
		
		if (ok) {
			// size was not known in advance, take it from the bitmap
			if(width==0 || height==0 ){
				Log.debug("Texture", "setSubImage update SIZE again: ");
				Point2D s = bmp2.getSize();
				if (s != null) {
					this.width = s.x;
					this.height = s.y;
					Log.debug("Texture", "setSubImage update SIZE again: "+width +" y "+
							height);
				} else
					Log.error("Texture", "Error getting bitmap size (null)");
			}
		
			
		}else{
			 Log.error("TextureImage", "FAIL " + "UPLOADING texture "+" id " );
		}
		
		return ok;

	}
	public static boolean isPow2Supported() {
		

		return GL.needPow2();

	}
	/**
	 * Stores the GL's maximum texture size and rejects anything below 2048. A GL reporting 1024
	 * logs an error, returns false and leaves maxTextureSize at 1024.
	 */
	public static boolean checkTextureLimits(GL _gl) {
		int valueCount = 0;

		valueCount = _gl.getMaxTextureUnits();

		valueCount = _gl.getMaxTextureSize();
		maxTextureSize = valueCount;
		if (maxTextureSize < 2048)
		{
			Log.error("Texture", "minimum needed textured size not available: "
					+ maxTextureSize);
			return false;
		}

		return true;
	}

	public static void staticInit() {

	}

	public static void unbind(GL _gl) {

		// 3553 = GL_TEXTURE_2D
		_gl.glBindTexture(3553, null);

	}

	/**
	 * Returns false when there is no texture yet, no handle, or no bitmap inside the handle.
	 */
	public final boolean updateFromBitmap(GL _gl, int x, int y, BitmapHandle bmp) {
		if (glTexture != null && bmp != null) {
			if (bmp.bitmap != null) {

				_gl.updateTexture(glTexture, x, y, bmp.bitmap);
				
				return true;
			}
		}
		return false;
	}

	public final boolean isValid() {
		return glTexture != null;
	}

	/**
	 * The field is set to null in every case, so isValid is false afterwards even if no texture
	 * existed.
	 */
	public final void freeTexture(GL _gl) {
		if (this.glTexture != null) {

			_gl.glDeleteTexture(this.glTexture);

		}

		this.glTexture = null;

	}

	public final void bind(GL _gl) {
		// active Texture first (33984 = GL_TEXTURE0)
		_gl.glActiveTexture(33984);
		// Always binds on unit 0; use bindToUnit for other units.
		_gl.glBindTexture(3553, glTexture);
	}

	

	/**
	 * Sends the stored width together with the offsets, so width must be valid first.
	 */
	public final boolean updateFromBuffer(GL _gl, int _xoffset, int _yoffset,
			int _format, int _elementType, int _type, PixelBuffer buf) {
		if (this.glTexture != null && buf != null) {
			_gl.updateTextureFromBuffer(this.glTexture, width, _xoffset,
					_yoffset, _format, _elementType, _type, buf.data);
			return true;
		}
		return false;
	}

	/**
	 * A null buffer passes null data, and the stored width and height are used as they are.
	 */
	public final boolean createFromBuffer(GL _gl, int _format
			,PixelBuffer buf) {
		boolean ok;
		glTexture = _gl.createTextureFromBuffer(width, height, _format,
				buf != null ? buf.data : null);

		ok = glTexture != null ;

		if (!ok) {
			Log.error("TextureImage", "FAIL " + "UPLOADING texture "+" id " );
		}

		return ok;

	}

	/**
	 * _unit goes straight to glActiveTexture, so it must be the GL enum (33984 plus n), not a
	 * plain index: unit 1 is 33985.
	 */
	public final void bindToUnit(GL _gl, int _unit) {
		_gl.glActiveTexture(_unit);
		_gl.glBindTexture(3553, glTexture);
	}

	/**
	 * _sizeX and _sizeY map to width and height, and the double is truncated to int.
	 */
	@Override
	public final double setNumberProperty(String _symbol, double _value,
			boolean _declareLocal) {
		if (_symbol == null) {
			return super.setNumberProperty(_symbol, _value, _declareLocal);
		}
		double r;
		switch (_symbol) {

		case "_sizeX" :
			width = (int) (_value);

			r = _value;

			break;

		case "_sizeY" :
			height = (int) (_value);

			r = _value;

			break;

		default :

			r = super.setNumberProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}

	@Override
	public final Object setProperty(String _symbol, Object _value,
			boolean _declareLocal) {
		if (_symbol == null) {
			return super.setProperty(_symbol, _value, _declareLocal);
		}
		Object r;
		switch (_symbol) {
		case "gltexture" :
			glTexture = (OpenGLTexture) _value;

			r = _value;

			break;

		case "_sizeX" :
			width = ValueConverter.toInt(_value);

			r = _value;

			break;
		case "_sizeY" :
			height = ValueConverter.toInt(_value);

			r = _value;

			break;

		default :

			r = super.setProperty(_symbol, _value, _declareLocal);
		}
		return r;
	}

	/**
	 * Script names differ from the Java names: setSubImage, setBuffer and setSubImageFromBuffer
	 * run updateFromBitmap, createFromBuffer and updateFromBuffer.
	 */
	@Override
	public final Object getProperty(String _symbol, boolean _onlyEnclosing,
			boolean _onlyContaining, boolean _shallowSearch) {
		if (_symbol == null) {
			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}
		switch (_symbol) {

		case "freeTexture" :
			return new BoundMethod(this, "freeTexture");

		case "_sizeX" :
			return width;

		case "_sizeY" :
			return height;

		case "unbind" :
			return new BoundMethod(this, "unbind");

		case "available" :
			return new BoundMethod(this, "available");

		case "setSubImage" :
			return new BoundMethod(this, "setSubImage");

		case "bind" :
			return new BoundMethod(this, "bind");

		case "setBuffer" :
			return new BoundMethod(this, "setBuffer");

		case "sizeX" :
			return new BoundMethod(this, "sizeX");

		case "sizeY" :
			return new BoundMethod(this, "sizeY");

		case "hasError" :
			return new BoundMethod(this, "hasError");

		case "setSubImageFromBuffer" :
			return new BoundMethod(this, "setSubImageFromBuffer");

		case "gltexture" :
			return glTexture;

		case "bindToUnit" :
			return new BoundMethod(this, "bindToUnit");

		case "getOpenGLTexture" :
			return new BoundMethod(this, "getOpenGLTexture");

		case "setImage" :
			return new BoundMethod(this, "setImage");

		case "isValid" :
			return new BoundMethod(this, "isValid");

		default :

			return super.getProperty(_symbol, _onlyEnclosing, _onlyContaining,
					_shallowSearch);
		}

	}

	@Override
	public final double getNumberProperty(String _symbol, boolean _onlyEnclosing,
			boolean _onlyContaining) {
		if (_symbol == null) {
			return super.getNumberProperty(_symbol, _onlyEnclosing,
					_onlyContaining);
		}
		double r = 0.0;
		switch (_symbol) {
		case "_sizeX" :
			r = width;
			break;
		case "_sizeY" :
			r = height;
			break;

		default :
			r = super.getNumberProperty(_symbol, _onlyEnclosing,
					_onlyContaining);
		}
		return r;

	}
	/**
	 * Each case casts _args by position, as listed in the calls below. available and hasError
	 * answer false when no texture exists.
	 */
	@Override
	public final Object invokeMethod(String _method, Object[] _args) {
		if (_method == null) {
			return super.invokeMethod(_method, _args);
		}
		Object r = null;
		boolean callSuper = false;

		switch (_method) {
		case "freeTexture" :

			freeTexture((GL) (_args[0]));

			break;
		case "unbind" :

			unbind((GL) (_args[0]));

			break;
		case "available" :

			r = this.glTexture != null ? this.glTexture
					.available() : false;

			break;
		case "setSubImage" :

			r = updateFromBitmap((GL) (_args[0]),
					ValueConverter.toInt(_args[1]),
					ValueConverter.toInt(_args[2]), (BitmapHandle) (_args[3]));

			break;
		case "bind" :

			bind((GL) (_args[0]));

			break;
		case "setBuffer" :

			r = createFromBuffer((GL) (_args[0]),
					ValueConverter.toInt(_args[1]),
					(PixelBuffer) (_args[2]));

			break;
		case "sizeX" :

			r = width;

			break;
		case "sizeY" :

			r = height;

			break;
		case "hasError" :

			r = this.glTexture != null ? this.glTexture
					.hasError() : false;

			break;
		case "setSubImageFromBuffer" :

			r = updateFromBuffer((GL) (_args[0]),
					ValueConverter.toInt(_args[1]),
					ValueConverter.toInt(_args[2]),
					ValueConverter.toInt(_args[3]),
					ValueConverter.toInt(_args[4]),
					ValueConverter.toInt(_args[5]),
					(PixelBuffer) (_args[6]));

			break;
		case "bindToUnit" :

			bindToUnit((GL) (_args[0]),
					ValueConverter.toInt(_args[1]));

			break;
		case "getOpenGLTexture" :

			r = this.glTexture;

			break;
		case "setImage" :

			// The fourth argument is cast to Boolean before conversion, so a non-Boolean value
			// throws ClassCastException.
			r = setImage((GL) (_args[0]), ValueConverter.toInt(_args[1]),
					(BitmapHandle) (_args[2]),
					ValueConverter.toBoolean((Boolean) (_args[3])));

			break;
		case "isValid" :

			r = isValid();

			break;

		default:
			callSuper = true;
		}

		if (callSuper)
			r = super.invokeMethod(_method, _args);
		return r;
	}

	/**
	 * Writes the three property names this class owns ahead of the inherited ones.
	 */
	@Override
	public final void writeState(PropertyWriter w) {
		w.writeName("gltexture");

		w.writeName("_sizeY");

		w.writeName("_sizeX");

		super.writeState(w);

	}

}
