/*
 * Wraps an Android bitmap so native-side code can load, inspect and draw into it. A URL-based
 * instance is a Picasso Target: onBitmapLoaded stores the decoded bitmap unless cancel() ran
 * first, and onBitmapFailed records an error code, taken from the FileLoader when it has a nonzero
 * one. Once a native bitmap exists, copy, fill and clear work on its pixels. setPixel buffers
 * horizontal runs in _nativeBitmapRow, so callers must end a drawing pass with a negative x and y
 * to flush the last run.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.nio.Buffer;

import timber.log.Timber;

public class Bitmap implements Target {
	private final static int ERROR_UNKNOWN = -1;
	
	/**
	 * Stays null until a bitmap is supplied or loaded, and free() sets it back to null;
	 * available() reports this.
	 */
	android.graphics.Bitmap _nativeBitmap = null;
	boolean _cancelled = false;
	boolean _error = false;
	int _width, _height;
	int _errorCode;
	/**
	 * Scratch row of _width ints, allocated only by the constructor that takes a native bitmap;
	 * fill and setPixel need it.
	 */
	int[] _nativeBitmapRow;
	/**
	 * Start of the run being buffered by setPixel; -1 means no run is open.
	 */
	int _nativeBitmapRowX, _nativeBitmapRowY;
	int _nativeBitmapRowCount;
	/**
	 * Allocated on the first copy() at that call's width*height*4 bytes and reused by later calls.
	 */
	Buffer copyBuffer = null;
	String _url;
	FileLoader _fileLoader;

	// create an empty bitmap
	public Bitmap() {
		_cancelled = false;
		_errorCode = 0;
	}
	
	public Bitmap(String url) {
		_cancelled = false;
		_errorCode = 0;
		_url = url;
	}
	
	public Bitmap(String url, FileLoader fileLoader) {
		_cancelled = false;
		_errorCode = 0;
		_url = url;
		_fileLoader = fileLoader;
	}

	public Bitmap(android.graphics.Bitmap srcBitmap) {
		_nativeBitmap = srcBitmap;
		_width = srcBitmap.getWidth();
		_height = srcBitmap.getHeight();
		_nativeBitmapRow = new int[_width];
		_nativeBitmapRowCount = -1;
		_nativeBitmapRowX = -1;
		_nativeBitmapRowY = -1;
	}

	private boolean canDetermineError() {
		// An error code can be taken from the loader only when both a URL and a loader are set and
		// the loader reports a nonzero code for that URL.
		if (_url != null && _fileLoader != null && _fileLoader.getErrorCodeForUrl(_url) != 0)
			return true;
		return false;
	}

	public static Bitmap create(int width, int height) {
		android.graphics.Bitmap newNativeBitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
		return new Bitmap(newNativeBitmap);
	}
    
    public boolean available() {
        return _nativeBitmap != null;
    }
    
	public void cancel() {
		_cancelled = true;
	}

	public void clear() {
		if (_nativeBitmap == null) {
			Timber.w("Bitmap.clear() - bitmap missing");
			return;
		}
		_nativeBitmap.eraseColor(0);
	}

	public void copy(Bitmap dst) {
		if (_nativeBitmap == null) {
			Timber.w("Bitmap.copy() - bitmap missing");
			return;
		}
		if (dst == null) {
			Timber.w("Bitmap.copy() - dst bitmap missing");
			return;
		}
		// Four bytes per pixel, matching the ARGB_8888 config used by create().
		int size = _width * _height * 4;
		if (copyBuffer == null) {
			copyBuffer = java.nio.ByteBuffer.allocateDirect(size);
		}
		long startTime = System.currentTimeMillis();
		android.graphics.Bitmap nativeDstBitmap = dst.getNativeBitmap();
		// The buffer is rewound before reading pixels into it and set back to position 0 before
		// writing them out, so the destination reads the same bytes from the start.
		copyBuffer.rewind();
		_nativeBitmap.copyPixelsToBuffer(copyBuffer);
		copyBuffer.position(0);
		Log.debug("Bitmap.copy", "copyBuffer " + copyBuffer.remaining());
		nativeDstBitmap.copyPixelsFromBuffer(copyBuffer);
		Log.debug("Bitmap.copy", "took " + (System.currentTimeMillis() - startTime) + " ms");
	}

	public void fill(int startX, int startY, int endX, int endY, int color) {
		// A fill covering the whole bitmap uses one eraseColor call. Any other rectangle fills the
		// scratch row with endX-startX copies of the color, then writes it once per row. For
		// example, startX 2, endX 5, startY 1, endY 3 writes 3 pixels at rows 1 and 2.
		if (startX == 0 && startY == 0 && endX == _width && endY == _height) {
			_nativeBitmap.eraseColor(color);
		} else {
			int rowCount = endX - startX;
			for (int x = 0; x < rowCount; x++) {
				_nativeBitmapRow[x] = color;
			}
			for (int row = startY; row < endY; row++) {
				_nativeBitmap.setPixels(_nativeBitmapRow, 0, rowCount, startX, row, rowCount, 1);
			}
		}
	}

	public void  free() {
		if (_nativeBitmap != null) {
			// TODO recycle bitmap
			_nativeBitmap = null;
		}
		_nativeBitmapRow = null;
	}

	public int getErrorCode() {
		return _errorCode;
	}
	
	public int getHeight() {
		return _height;
	}

	public android.graphics.Bitmap getNativeBitmap() {
		return _nativeBitmap;
	}

	public int getWidth() {
		return _width;
	}
	
	public boolean hasError() {
		return _error;
	}
	
	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		_error = true;
		// The loader's code is used when it has one; otherwise the code becomes ERROR_UNKNOWN
		// (-1).
		if (canDetermineError())
			_errorCode = _fileLoader.getErrorCodeForUrl(this._url);
		else
			_errorCode = ERROR_UNKNOWN;
	}
	
	@Override
	public void onBitmapLoaded(android.graphics.Bitmap bitmap, Picasso.LoadedFrom from) {
		setNativeBitmap(bitmap);
	}
	
	@Override
	public void onPrepareLoad(Drawable placeholderDrawable) {
	}
	
	public void setError() {
		_error = true;
		_errorCode = ERROR_UNKNOWN;
	}
	
	public void setErrorCode(int errorCode) {
		_errorCode = errorCode;
	}

	public void setMockSize(int width, int height) {
		_width = width;
		_height = height;
	}

	public void setNativeBitmap(android.graphics.Bitmap nativeBitmap) {
		// After cancel(), a late load result is dropped, so size and pixels stay as they were.
		if (_cancelled) {
			// TODO recycle bitmap
			return;
		}
		_nativeBitmap = nativeBitmap;
		_width = nativeBitmap.getWidth();
		_height = nativeBitmap.getHeight();
	}

	public void setPixel(int x, int y, int pixel) {
		// Adjacent pixels on one row are collected into a single setPixels call. For example,
		// (5,2) opens a run, (6,2) extends it because 5+1 equals 6, and (0,3) writes the 2
		// buffered pixels at (5,2) before opening a new run. A call with x and y both negative
		// writes any pending run and closes it.
		if (_nativeBitmapRowX < 0) {
			_nativeBitmapRowX = x;
			_nativeBitmapRowY = y;
			_nativeBitmapRowCount = 0;
			_nativeBitmapRow[_nativeBitmapRowCount++] = pixel;
		} else if (x < 0 && y < 0) {
			if (_nativeBitmapRowCount > 0) {
			    _nativeBitmap.setPixels(_nativeBitmapRow, 0, _nativeBitmapRowCount, _nativeBitmapRowX, _nativeBitmapRowY, _nativeBitmapRowCount, 1);
			}
			_nativeBitmapRowX = -1;
			_nativeBitmapRowY = -1;
			_nativeBitmapRowCount = 0;
		} else if (_nativeBitmapRowY == y && _nativeBitmapRowX + _nativeBitmapRowCount == x) {
			_nativeBitmapRow[_nativeBitmapRowCount++] = pixel;
		} else {
			_nativeBitmap.setPixels(_nativeBitmapRow, 0, _nativeBitmapRowCount, _nativeBitmapRowX, _nativeBitmapRowY, _nativeBitmapRowCount, 1);
			_nativeBitmapRowX = x;
			_nativeBitmapRowY = y;
			_nativeBitmapRowCount = 0;
			_nativeBitmapRow[_nativeBitmapRowCount++] = pixel;
		}
	}
	
	public void setPixelPos(int x, int y) {
		Timber.w("Bitmap.setPixelPos() - unimplemented");
	}

}
