/*
 * Wraps Android's OpenGL ES 2.0 calls behind one object, so the engine works with typed handles
 * (programs, shaders, buffers, textures, framebuffers) and doubles, which are turned into the int
 * ids and floats that GLES20 takes. Textures are made in two ways. One takes a bitmap, pads it to
 * a power-of-two size and copies it into the top-left corner. The other takes a raw byte buffer,
 * whose format code picks the GL pixel format. Each new texture id is recorded in a map until it
 * is deleted. Viewport and scissor setters mirror their values in fields, so they can be saved and
 * restored without querying GL, and a small array-backed stack keeps a 2D scale and translation.
 * After prepareShutdown, error queries and the buffer, framebuffer, program and texture deletes
 * stop reaching GL, and several older fixed-function calls such as glMatrixMode and glRotatef are
 * empty.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import de.syritia.blaetterkatalog.xcore.android.util.SimpleMatrix;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Holds per-object state: the viewport and scissor mirrors, the matrix stack, the upload gate, the
 * timers and the texture id map. None of it is guarded by locks, and every GLES20 call acts on the
 * GL context that is current on the calling thread.
 */
public class GL
{
  private final static boolean CHECK_FOR_GL_ERROR_DEBUG_ONLY   = false;
	private final static boolean LOG_GL11        				= false;
	/**
	 * Number of preallocated matrix stack slots. glPushMatrix throws once the position reaches
	 * this value, so at most 9 pushes can be nested.
	 */
	static final int MAX_STACK_SIZE = 10;

  // GL constants the engine uses (values of GLES20)
  public static final int GL_ARRAY_BUFFER = GLES20.GL_ARRAY_BUFFER;
  public static final int GL_ELEMENT_ARRAY_BUFFER = GLES20.GL_ELEMENT_ARRAY_BUFFER;
  public static final int GL_FLOAT = GLES20.GL_FLOAT;
  public static final int GL_UNSIGNED_SHORT = GLES20.GL_UNSIGNED_SHORT;
  public static final int GL_STATIC_DRAW = GLES20.GL_STATIC_DRAW;
  public static final int GL_DYNAMIC_DRAW = GLES20.GL_DYNAMIC_DRAW;
  public static final int GL_TRIANGLES = GLES20.GL_TRIANGLES;
  public static final int GL_TRIANGLE_STRIP = GLES20.GL_TRIANGLE_STRIP;
  public static final int GL_LINES = GLES20.GL_LINES;
  public static final int GL_BLEND = GLES20.GL_BLEND;
  public static final int GL_DEPTH_TEST = GLES20.GL_DEPTH_TEST;
  public static final int GL_ONE = GLES20.GL_ONE;
  public static final int GL_ZERO = GLES20.GL_ZERO;
  public static final int GL_SRC_ALPHA = GLES20.GL_SRC_ALPHA;
  public static final int GL_ONE_MINUS_SRC_ALPHA = GLES20.GL_ONE_MINUS_SRC_ALPHA;
  public static final int GL_COLOR_BUFFER_BIT = GLES20.GL_COLOR_BUFFER_BIT;
  public static final int GL_DEPTH_BUFFER_BIT = GLES20.GL_DEPTH_BUFFER_BIT;
  public static final int GL_FRAMEBUFFER_COMPLETE = GLES20.GL_FRAMEBUFFER_COMPLETE;
  public static final int GL_TEXTURE1 = GLES20.GL_TEXTURE1;
	
  /**
   * Snapshot written by glSaveViewportAndScissor and replayed by glRestoreViewportAndScissor. The
   * viewport origin is not stored, so a restore always places it at 0,0.
   */
  int _savedScissorX, _savedScissorY, _savedScissorWidth, _savedScissorHeight;
  int _savedViewportWidth, _savedViewportHeight;

  /**
   * Mirror of the last values passed to glScissor and glViewport on this object. GL changes made
   * by other means are not reflected here, and all values start at zero.
   */
  int _currentScissorX, _currentScissorY, _currentScissorWidth, _currentScissorHeight;
  int _currentViewportWidth, _currentViewportHeight;
  
  /**
   * Set only by prepareShutdown and cleared only by the constructor. Once true, glGetError returns
   * 0 and the buffer, framebuffer, program and texture deletes return before their GL call.
   */
  private boolean SHUTDOWN = false;
  
	/**
	 * Format codes for the texture methods: 0 means 16-bit 5-6-5 RGB, 1 means 8 bits per channel
	 * RGBA, 2 means one-byte alpha. Any other code behaves like 0 in createTexture and like 1 in
	 * the buffer methods.
	 */
	private static int DESTINATION_FORMAT_RGB555   = 0;
	private static int DESTINATION_FORMAT_ARGB888  = 1;
	private static int DESTINATION_FORMAT_ALPHA_8  = 2;

  
  /**
   * Start times in milliseconds, keyed by title, for startTimer and stopTimer.
   */
  HashMap<String, Long> timers = new HashMap<String, Long>();
  long timer;

	/**
	 * Allocates the working matrix and every stack slot up front, so push and pop only copy fields
	 * and never allocate.
	 */
	public GL()
	{
		SHUTDOWN = false;
		
		//so rendering is able to operate
		currentMatrix 				= new SimpleMatrix();
		for(int i=0; i<MAX_STACK_SIZE; i++)
		    simpleMatrixStackEmulator[i] = new SimpleMatrix();
		    
	}

	/**
	 * Wall-clock milliseconds cut to the low 28 bits by TIMEMASK, so the value always fits a
	 * non-negative int. It is used for short differences such as the upload window.
	 */
	public static int getTime()
	{
		long t = System.currentTimeMillis() & GL.TIMEMASK;
		return (int) t;
	}

	//--- GLUtils Stuff ------------------------------------------------
	static final long TIMEMASK = 0x0fffffffL;

	/**
	 * Time of the last allowNewGPUUpload call, and whether the first upload since then has been
	 * granted.
	 */
	long lastGPUUpload;
	boolean gpuUploadDone;
	/**
	 * Opens a new upload window: the next canDoAnotherGPUUploadInThisFrame call is granted
	 * whatever the time.
	 */
	public void allowNewGPUUpload()
	{
		gpuUploadDone = false;
		lastGPUUpload = getTime();
	}
	/**
	 * The first call after allowNewGPUUpload returns true and sets the flag. Later calls return
	 * true only while fewer than 5 ms have passed since allowNewGPUUpload. Example: the window
	 * opens at t=1000; a call at 1001 is the first grant and returns true, a call at 1003 returns
	 * true (dif 3), and a call at 1006 returns false (dif 6).
	 */
	public boolean canDoAnotherGPUUploadInThisFrame()
	{
		if( !gpuUploadDone )
		{
			gpuUploadDone = true;
			return true;
		}
		
		long now = getTime();
		long dif = now - lastGPUUpload;

		// further uploads only within the first 5 ms after allowNewGPUUpload
		return dif < 5;
	}
  
  /**
   * Logs a pending GL error together with the caller's text. It reads one error flag through
   * glGetError below, so after prepareShutdown it never logs.
   */
  public void checkGLError(String txt)   //DO NOT CHANGE WITHOUT KNOWING WHAT YOU DO
  {
	String LOG_TAG = "GL";	  
    int res = glGetError();
    if( res != GLES20.GL_NO_ERROR )
        Log.error(LOG_TAG, "GLError " + res + ": " + txt);
  }
  
  public void checkGLErrorDebugOnly(String text) //DO NOT CHANGE WITHOUT KNOWING WHAT YOU DO
  {
    if(SHUTDOWN)return;
  }
  
  /**
   * Uploads a bitmap as a new 2D texture and returns its handle. It returns null when the native
   * bitmap is missing, when a padded copy cannot be made, or when the requested size is smaller
   * than the source. With a width or height of 0 the size is taken from the bitmap. The returned
   * texture is left bound to GL_TEXTURE_2D on the active unit.
   */
  public OpenGLTexture createTexture(int targetWidth, int targetHeight, int destinationFormat, Bitmap _bitmap)
  {
	  String LOG_TAG = "GL"; 
    checkGLErrorDebugOnly("before gpu bitmap upload");

    long t0 = System.currentTimeMillis();

    android.graphics.Bitmap bitmap = _bitmap.getNativeBitmap();
    if( bitmap == null ) { Log.error(LOG_TAG, "createTexture - nativeBitmap is null - cannot create texture");  return null; }
 
    // The config only matters for the padded copy; a bitmap that needs no padding is uploaded in
    // its own config.
    android.graphics.Bitmap.Config targetFormat = android.graphics.Bitmap.Config.RGB_565;
    if		   ( destinationFormat == DESTINATION_FORMAT_ARGB888 ) 
    		targetFormat = android.graphics.Bitmap.Config.ARGB_8888;
    else if( destinationFormat == DESTINATION_FORMAT_ALPHA_8 ) 
    		targetFormat = android.graphics.Bitmap.Config.ALPHA_8;
    
    android.graphics.Bitmap scaleBitmap = bitmap;
    
    // A zero in either dimension makes both dimensions be recomputed. needPow2 always answers
    // true, so the power-of-two branch is the one taken.
    if( targetWidth == 0 || targetHeight == 0 )
    {
    	if( needPow2() )
    	{
    	  // The doubling loops round each side up to the next power of two and leave exact powers
    	  // unchanged. Example: a 300x200 bitmap gives 512x256, while a 256x256 bitmap stays
    	  // 256x256.
    	  for(targetWidth = 1;  targetWidth < bitmap.getWidth();  targetWidth *= 2) { }
    	  for(targetHeight = 1; targetHeight < bitmap.getHeight(); targetHeight *= 2) { }
    	}
    	else
    	{
    	  targetWidth = bitmap.getWidth();
    	  targetHeight= bitmap.getHeight();
    	}
    }
        
    // When the size differs, a fresh bitmap of the target size is made. Pixels outside the copied
    // source keep the new bitmap's initial content.
    if( bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight )
    {
    	
    	scaleBitmap = android.graphics.Bitmap.createBitmap(targetWidth, targetHeight, targetFormat);
    	if( scaleBitmap == null ) 
    	{
    		Log.error(LOG_TAG, "unable to create bitmap of size "+targetWidth +"x "+targetHeight);
    		return null;
    	}

      // A target smaller than the source on either axis is rejected, because rows are copied
      // without scaling and would not fit.
      if( bitmap.getWidth() > scaleBitmap.getWidth() || bitmap.getHeight() > scaleBitmap.getHeight() )
      {
        Log.error(LOG_TAG, "fatal error " + bitmap.getWidth() + "x" + bitmap.getHeight() + " > " + scaleBitmap.getWidth() + "x" + scaleBitmap.getHeight() + " (" + targetWidth + "x" + targetHeight + ")");
        return null;
      }

      // copy the source row by row into the top-left corner of the larger bitmap
      int[] pixels = new int[bitmap.getWidth()];
      // One row buffer is reused for every line. The stride given to setPixels is the target
      // width, while only source-width pixels are written into each row.
      for(int i=0; i<bitmap.getHeight(); i++)
      {
          bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), 1);
          scaleBitmap.setPixels(pixels, 0, scaleBitmap.getWidth(), 0, i, bitmap.getWidth(), 1);
      }

    }

    // The id is generated before the upload so it can be recorded in textureIdMonitor;
    // glDeleteTexture removes it again.
    int[] textureIDs = new int[1];
    GLES20.glGenTextures(1, textureIDs, 0);

    int tid = textureIDs[0];
    
    textureIdMonitor.put(new Integer(tid), "");

    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
    // Minification is nearest and magnification is linear. No mipmaps are generated, so level 0 is
    // the only level.
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

    // GLUtils takes the GL format and type from the bitmap's config.
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, scaleBitmap, 0);
    
    checkGLErrorDebugOnly("bitmap gpu upload");
    
    // Only the padded copy made here is recycled; the caller's native bitmap stays alive.
    if( scaleBitmap != bitmap ) 
    {
    	if( LOG_GL11 ) Log.info(LOG_TAG, "scaleBitmap recycle "+scaleBitmap.getWidth()+"  "+scaleBitmap.getHeight());
    	scaleBitmap.recycle();
    }
    else
    {
    	if( LOG_GL11 ) Log.info(LOG_TAG, "nativeBitmap recycle "+bitmap.getWidth()+"  "+bitmap.getHeight());
    }
    
    long t1 = System.currentTimeMillis();
    t0 = t1;
    
    return new OpenGLTexture(tid);
  }
  

  /**
   * Creates a texture from raw pixel bytes of the given size. A null buffer allocates storage of
   * that size with no initial data, which updateTextureFromBuffer can fill in later. No
   * power-of-two padding happens here, so the caller supplies the final size. The new texture
   * stays bound on return.
   */
  public OpenGLTexture createTextureFromBuffer(int width, int height, int destinationFormat, byte[] buffer)  
  {   
      int externalFormat = GLES20.GL_RGBA;
      int externalType = GLES20.GL_UNSIGNED_BYTE;
      // Code 2 gives one byte per pixel of alpha, code 0 gives two bytes per pixel of 5-6-5 RGB,
      // and any other code gives four bytes of RGBA.
      if(destinationFormat == DESTINATION_FORMAT_ALPHA_8)
    	  externalFormat = GLES20.GL_ALPHA;
      else if(destinationFormat == DESTINATION_FORMAT_RGB555)
      {
          externalFormat = GLES20.GL_RGB;
          externalType = GLES20.GL_UNSIGNED_SHORT_5_6_5;
      }
	  
      // create gles textures
      int[] _tid = new int[1];
      GLES20.glGenTextures(1, _tid, 0);
      int tid = _tid[0];
      
      textureIdMonitor.put(new Integer(tid), "");

      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
      
      // GL starts each row at a multiple of the unpack alignment, which is 4 by default. One-byte
      // alpha rows whose width is not a multiple of 4 need a smaller alignment: width 6 sets 2,
      // width 7 sets 1, and width 8 leaves the setting alone. The value is not reset afterwards,
      // so it stays in effect for later uploads on this context.
      if(destinationFormat == DESTINATION_FORMAT_ALPHA_8 && (width % 4 != 0))
      {
    	  if(width % 2 != 0)
    		  GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1); // odd row width: byte alignment
    	  else
    		  GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2); // even row width: 2-byte alignment
      }
      
      // Alpha textures are sampled nearest and other formats linearly. Every format is clamped at
      // the edges, which GLES 2.0 requires for textures whose sides are not powers of two.
      if(destinationFormat == DESTINATION_FORMAT_ALPHA_8){
    	  GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    	  GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    	  GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
    	  GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
      } else {
    	  GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
          GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      }
      
      // create texture using external data
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, externalFormat, width, height, 0, externalFormat, externalType, 
                        buffer != null ? ByteBuffer.wrap(buffer) : null); 
      
      OpenGLTexture texture = new OpenGLTexture(tid);
      return texture;
  }


  
  /**
   * Read the scale and translation of the working 2D matrix, which glScalef, glTranslatef and the
   * push/pop stack maintain.
   */
  public double getCurrentScaleX() {return currentMatrix.sx;}
  public double getCurrentScaleY() {return currentMatrix.sy;}
  public double getCurrentTranslationX() {return currentMatrix.tx;}
  public double getCurrentTranslationY() {return currentMatrix.ty;}


  
  /**
   * Queries the driver on every call. The result is the largest side GL accepts for the textures
   * made here.
   */
  public int getMaxTextureSize() 
  {
	  int[] params = new int[1];
	  GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, params, 0);
	  return params[0];    
  }


  public int getMaxTextureUnits()
  {
	  int[] params = new int[1];
	  GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, params, 0);
		return params[0];
  }


  public void glActiveTexture(int texture) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glActiveTexture "+texture);
    GLES20.glActiveTexture(texture);  	
  }


  public void glAttachShader(OpenGLProgram openGLProgram, OpenGLShader openGLVertexshader) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glAttachShader "+openGLProgram+" / "+openGLVertexshader);
	  GLES20.glAttachShader(openGLProgram.getOpenGLProgramId(), openGLVertexshader.getOpenGLShaderId());
  }


  /**
   * A null buffer binds 0, which unbinds the target. glBindFramebuffer and glBindTexture follow
   * the same null rule.
   */
  public void glBindBuffer(int elementArrayBuffer, OpenGLBuffer buffer) 
  {
	 if( LOG_GL11 ) Log.debug("GL", "GL11: glBindBuffer "+elementArrayBuffer+" / "+buffer);
	  if(buffer == null)
		  GLES20.glBindBuffer(elementArrayBuffer, 0);
	  else
		  GLES20.glBindBuffer(elementArrayBuffer, buffer.getOpenGlBufferId());
  }

  /**
   * Always targets GL_FRAMEBUFFER; binding null sends drawing back to the default framebuffer.
   */
  public void glBindFramebuffer(OpenGLFrameBuffer frameBuffer) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glBindFramebuffer "+frameBuffer);
	  if(frameBuffer == null)
		  GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	  else
		  GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getOpenGLFrameBufferId());
	  
  }

  public void glBindTexture(int texture2d, OpenGLTexture texture) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: bindTexture "+texture2d+" / "+texture);
	  if(texture == null)
		  GLES20.glBindTexture(texture2d, 0);
	  else
	      GLES20.glBindTexture(texture2d, texture.getOpenGLTextureId());
  }


  public void glBlendFunc(int srcAlpha, int oneMinusSrcAlpha) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glBlendFunc "+srcAlpha+" / "+oneMinusSrcAlpha);
	  GLES20.glBlendFunc(srcAlpha, oneMinusSrcAlpha);
  }


  /**
   * The second argument is passed to GL as the size in bytes, and the fourth is the usage hint,
   * such as GL_STATIC_DRAW.
   */
  public void glBufferData(int arrayBuffer, int floatBuffer, FloatBuffer buffer, int staticDraw) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glBufferData "+arrayBuffer+" / "+floatBuffer);
	  GLES20.glBufferData(arrayBuffer, floatBuffer, buffer.getNativeFloatBuffer(), staticDraw);

  }


  /**
   * Writes into the buffer currently bound to the target, starting at the byte offset. The length
   * comes from vbuffer.size().
   */
  public void glBufferSubData(int arrayBuffer, int offset, FloatBuffer vbuffer) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glBufferSubData "+arrayBuffer+" / "+offset);
	  GLES20.glBufferSubData(arrayBuffer, offset, vbuffer.size(), vbuffer.getNativeFloatBuffer());	  
  }


  /**
   * Checks the framebuffer bound to GL_FRAMEBUFFER; compare the result with
   * GL_FRAMEBUFFER_COMPLETE.
   */
  public int glCheckFramebufferStatus() 
  {
	 if( LOG_GL11 ) Log.debug("GL", "GL11: glCheckFramebufferStatus ");
	 return GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
  }


  public void glClear(int colorBufferBit) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glClear "+colorBufferBit);
	  GLES20.glClear(colorBufferBit);
  }


  /**
   * The doubles are narrowed to float, and GL clamps each component to 0..1.
   */
  public void glClearColor(double aRed, double aGreen, double aBlue, double aAlpha) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glClearColor "+aRed+ " / "+aGreen+" / "+aBlue+" / "+aAlpha);
	  GLES20.glClearColor((float)aRed, (float)aGreen, (float)aBlue, (float)aAlpha);
  }


  /** does nothing **/
  public void glClearDepthf(double aValue) 
  {
	  
  }
  

  public void glColor4f(double sRed, double sGreen, double sBlue, double sAlpha) 
  {
	  
  }
  
  


  public void glCompileShader(OpenGLShader openGLVertexshader) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glCompileShader "+openGLVertexshader);
	  GLES20.glCompileShader(openGLVertexshader.getOpenGLShaderId());
  }


  /**
   * Logs every created program id at info level, whatever LOG_GL11 is set to.
   */
  public OpenGLProgram glCreateProgram() 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glCreateProgram ");
	  OpenGLProgram program = new OpenGLProgram(GLES20.glCreateProgram());
          Log.info("GL", "Create programm "+program.getOpenGLProgramId());
      return program;
  }


  public OpenGLShader glCreateShader(int vertexShader) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glCreateShader "+vertexShader);
	  return new OpenGLShader(GLES20.glCreateShader(vertexShader));	  
  }


  public void glCullFace(int front) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glCullFace "+front);
	  GLES20.glCullFace(front);
  }


  public void glDeleteBuffers(OpenGLBuffer buffer) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDeleteBuffers "+buffer);

	  int id = buffer.getOpenGlBufferId();
          int id_arr[] = new int[1];
          id_arr[0]=id;
          // After prepareShutdown this returns before the GL delete. The same early return appears
          // in the framebuffer, program and texture deletes.
          if(SHUTDOWN)return;


          GLES20.glDeleteBuffers(1, id_arr, 0);
  }


  public void glDeleteFramebuffers(OpenGLFrameBuffer openGLFrameBuffer) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDeleteFramebuffers "+openGLFrameBuffer);
	  
          int id = openGLFrameBuffer.getOpenGLFrameBufferId();
          int id_arr[] = new int[1];
          id_arr[0]=id;
          
	 if(SHUTDOWN)return;
	  
          GLES20.glDeleteFramebuffers(1, id_arr, 0);  
  }

  public void glDeleteProgram(OpenGLProgram blaterkatalogProgram) 
  {
	  if( LOG_GL11 ) Log.info("GL", "GL11: glDeleteProgram "+blaterkatalogProgram.getOpenGLProgramId());
	if(SHUTDOWN)return;

	  
          GLES20.glDeleteProgram(blaterkatalogProgram.getOpenGLProgramId());  
  }


  public void glDeleteShader(OpenGLShader openGLVertexshader) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDeleteShader "+openGLVertexshader);
	  GLES20.glDeleteShader(openGLVertexshader.getOpenGLShaderId());
  }
  
  /**
   * A null texture is ignored. The id leaves textureIdMonitor even during shutdown, so the map
   * lists only textures not yet passed here; only the GL delete is skipped after prepareShutdown.
   */
  public void glDeleteTexture(OpenGLTexture texture) 
  {
	  if(texture == null) return;
	  
	  int id = texture.getOpenGLTextureId();
          int id_arr[] = new int[1];
          id_arr[0]=id;
          
          textureIdMonitor.remove(new Integer(id_arr[0]));
	  
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDeleteTexture "+id_arr[0]);
	  
	if(SHUTDOWN)return;

          GLES20.glDeleteTextures(1, id_arr, 0);
  }
  
  /**
   * Ids of textures created by this object and not yet passed to glDeleteTexture. The values are
   * empty strings; only the keys carry data.
   */
  HashMap<Integer, String> textureIdMonitor = new HashMap<Integer, String>();
  
  public void showTextureIdMonitoring()
  {
  }
  

  public void glDepthMask(boolean depth) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDepthMask "+depth);
	  GLES20.glDepthMask(depth);
  }
  /** does nothing **/
  public void glDepthFunc(int lequal) 
  {
	  
  }
  public void glDisable(int caps)
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDisable "+caps);
	  GLES20.glDisable(caps);
  }

  /** does nothing **/
  public void glDisable(int caps, int param1, int param2, int param3) 
  {
	      
  }

  /** does nothing **/
  public void glDisableClientState(int vertexArray) 
  {
	  
  }


  public void glDisableVertexAttribArray(int colorAttribLoc) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDisableVertexAttribArray "+colorAttribLoc);
	  GLES20.glDisableVertexAttribArray(colorAttribLoc);
  }


  public void glDrawArrays(int triangles, int i, int y) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDrawArrays "+triangles+" / "+i+" / "+y);
	  GLES20.glDrawArrays(triangles, i, y);
  }


  public void glDrawElements(int triangles, int noTriangles, int unsignedShort, int offset) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glDrawElements "+triangles+" / "+noTriangles+" / "+unsignedShort+" / "+offset);
	  GLES20.glDrawElements(triangles, noTriangles, unsignedShort, offset);
  }


  public void glEnable(int depthTest) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glEnable "+depthTest);
	  GLES20.glEnable(depthTest);
  }


  public void glEnableVertexAttribArray(int colorAttribLoc)
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glEnableVertexAttribArray "+colorAttribLoc);
	  GLES20.glEnableVertexAttribArray(colorAttribLoc);
  }
  



  /**
   * After prepareShutdown this returns 0, the value of GL_NO_ERROR, so checkGLError stays quiet.
   */
  public int glGetError() 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glGetError");
	
	if(SHUTDOWN)return 0;
      return GLES20.glGetError();
  }

  public void glOrthof(double left, double right, double bottom, double top, double zNear, double zFar) 
  {
	  
  }

  public void glShadeModel(int smooth) 
  {
  }


  public void glShaderSource(OpenGLShader openGLVertexshader, String vShaderSource)
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glShaderSource "+openGLVertexshader+" / "+vShaderSource);
	  GLES20.glShaderSource(openGLVertexshader.getOpenGLShaderId(), vShaderSource);
  }


  public void glTexCoordPointer(int size, int type, int stride, FloatBuffer pointer) 
  {
  }

  public void glTexCoordPointer11(int size, int type, int stride, int bufferOffset) 
  {
  }

  public boolean isTexturePremultipliedAlpha() 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: isTexturePremultipliedAlpha ");	  
	  return true;
  }


  public void glUniform1i(OpenGLUniformLocation uniform, int sLightIntensityActive) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glUniform1i "+uniform+" / "+sLightIntensityActive);
	  GLES20.glUniform1i(uniform.getUniformLocationId(), sLightIntensityActive);
  }


  public void glUniform1f(OpenGLUniformLocation uniform, double value) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glUniform1f "+uniform+"/"+value);
	  GLES20.glUniform1f(uniform.getUniformLocationId(), (float)value);
  }


  public void glUniform2f(OpenGLUniformLocation uniform, double l, double m) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glUniform2f "+uniform+"/"+l+"/"+m);
	  GLES20.glUniform2f(uniform.getUniformLocationId(), (float)l, (float) m);
  }
  

  public void glUniform3f(OpenGLUniformLocation uniform, double f, double g, double h)
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glUniform3f "+uniform+"/"+f+"/"+g+"/"+h);
	  GLES20.glUniform3f(uniform.getUniformLocationId(), (float)f, (float)g, (float) h);
  }


  public void glUniform4f(OpenGLUniformLocation uniform, double f, double g, double h, double i) 
  {
	  GLES20.glUniform4f(uniform.getUniformLocationId(), (float) f, (float) g,(float) h, (float) i);
  }
  

  /**
   * Takes a raw uniform location int, unlike the other glUniform wrappers, which take an
   * OpenGLUniformLocation. The matrix array is read starting at offset.
   */
  public void glUniformMatrix4fv(int uniform, int i, boolean b, Matrix matrix, int offset) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glUniformMatrix4fv "+uniform+"/"+i+"/"+b+"/"+matrix+"/"+offset);
	  GLES20.glUniformMatrix4fv(uniform, i, b, matrix.getData(), offset);  
  }
  

  public void glUseProgram(OpenGLProgram blaterkatalogProgram) 
  {
	  if( LOG_GL11 ) Log.info("GL", "GL11: glUseProgram "+blaterkatalogProgram.getOpenGLProgramId());
	  GLES20.glUseProgram(blaterkatalogProgram.getOpenGLProgramId());
  }


  public void glVertexAttribPointer(int positionAttribLoc, int vertexShift, int gl_float, boolean b,int nativeBufferStride, int i) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glVertexAttribPointer "+positionAttribLoc+"/"+vertexShift+"/"+gl_float+"/"+b+"/"+nativeBufferStride+"/"+i);
	  GLES20.glVertexAttribPointer(positionAttribLoc, vertexShift, gl_float, b, nativeBufferStride, i);
  }


  public void glVertexAttribPointer(int positionAttribLoc, int vertexShift, int gl_float, boolean b, int nativeBufferStride, FloatBuffer vbuffer) 
  {
	  GLES20.glVertexAttribPointer(positionAttribLoc, vertexShift, gl_float, b, nativeBufferStride, vbuffer.getNativeFloatBuffer());
  }


  /**
   * Replays the snapshot through glViewport and glScissor, so the current mirrors match it
   * afterwards. Before any save, all values are zero, which gives an empty viewport and scissor
   * box.
   */
  public void glRestoreViewportAndScissor() 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glRestoreViewportAndScissor ");	  
	  glViewport(0, 0, _savedViewportWidth, _savedViewportHeight);
	  glScissor(_savedScissorX, _savedScissorY, _savedScissorWidth, _savedScissorHeight);	  
  }


  /**
   * Copies only the mirrored fields, with no GL query, so it captures what was last set through
   * this object.
   */
  public void glSaveViewportAndScissor() 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glSaveViewportAndScissor ");	  
	   _savedViewportWidth  = _currentViewportWidth;   //NO GL CALL
	   _savedViewportHeight = _currentViewportHeight;  //NO GL CALL
	   _savedScissorX       = _currentScissorX;        //NO GL CALL
	   _savedScissorY       = _currentScissorY;        //NO GL CALL
	   _savedScissorWidth   = _currentScissorWidth;    //NO GL CALL
	   _savedScissorHeight  = _currentScissorHeight;   //NO GL CALL	  
  }


  /**
   * The last two values are the scissor box width and height. The box only clips while
   * GL_SCISSOR_TEST is enabled.
   */
  public void glScissor(int x, int y, int viewportWidth, int viewportHeight) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glScissor "+x+" / "+y+" / "+viewportWidth+" / "+viewportHeight);
	  _currentScissorX      = x;                      //NO GL CALL
	   _currentScissorY      = y;                      //NO GL CALL
	   _currentScissorWidth  = viewportWidth;          //NO GL CALL
	   _currentScissorHeight = viewportHeight;         //NO GL CALL

	   GLES20.glScissor(x, y, viewportWidth, viewportHeight);	  
  }


  /**
   * The origin is passed to GL but not mirrored, which is why a restore uses 0,0.
   */
  public void glViewport(int i, int j, int viewportWidth, int viewportHeight) 
  {
	  if( LOG_GL11 ) Log.debug("GL", "GL11: glViewport "+i+" / "+j+" / "+viewportWidth+" / "+viewportHeight);
	  _currentViewportWidth  = viewportWidth;         //NO GL CALL
	   _currentViewportHeight = viewportHeight;        //NO GL CALL

	  GLES20.glViewport(i, j, viewportWidth, viewportHeight); 
  }


/** does nothing **/
  public void glVertexPointer(int i, int gl_float, int nativeBufferStride, FloatBuffer vbuffer) 
  {
  }
  
  /** does nothing **/
  public void glVertexPointer11(int i, int gl_float, int nativeByteStride, int vboOffset) 
  {
  }
  



  /**
   * Replaces a region of level 0 of an existing texture with a bitmap, placed at x=level and
   * y=yOffset, the region being the size of the bitmap. A missing texture, bitmap or native bitmap
   * logs an error and returns. The bitmap must fit inside the texture at that offset, or GL
   * rejects the update.
   */
  public void updateTexture(OpenGLTexture texture, int level, int yOffset, Bitmap nativeAlphaBitmap)
  {
		if( texture == null 		)
		{
			Log.error("GL", "updateTexture: texture missing");
			return;
		}
		if( nativeAlphaBitmap == null 		)
		{
			Log.error("GL", "updateTexture: bitmap missing");
			return;
		}

		android.graphics.Bitmap bitmap = nativeAlphaBitmap.getNativeBitmap();
	    if( bitmap == null ) { Log.error("GL", "updateTexture: nativeBitmap missing");  return; }

  	    // Binding first is required because the filter settings and texSubImage2D act on the bound
  	    // texture.
  	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getOpenGLTextureId());
  	    
  	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
  	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

  	    // mip level 0; the level argument is used as x offset
  	    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, level, yOffset, bitmap); 
  	    // Afterwards no texture is bound to GL_TEXTURE_2D on the active unit, so callers rebind
  	    // before drawing with it.
  	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0); 
	  
  }
  
  /**
   * Buffer version of updateTexture: it writes width x height pixels at xoffset/yoffset, using the
   * same format codes as createTextureFromBuffer. A null texture or buffer logs an error and
   * returns before any GL call.
   */
  public void updateTextureFromBuffer (OpenGLTexture texture, int level,int xoffset, int yoffset,   int width,  int height, int destinationFormat, byte[] buffer) 
  {
	  int externalFormat = GLES20.GL_RGBA;
	  int externalType = GLES20.GL_UNSIGNED_BYTE;
	  if(destinationFormat == DESTINATION_FORMAT_ALPHA_8)
		  externalFormat = GLES20.GL_ALPHA;
	  else if(destinationFormat == DESTINATION_FORMAT_RGB555)
	  {
          externalFormat = GLES20.GL_RGB;
          externalType = GLES20.GL_UNSIGNED_SHORT_5_6_5;
	  }
	  
	  if( texture == null 		)
		{
			Log.error("GL", "updateTexture: texture missing");
			return;
		}
	  
	  if( buffer == null 		)
		{
			Log.error("GL", "updateTexture: buffer missing");
			return;
		}
	 
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getOpenGLTextureId());
      
      
      // Same unpack-alignment rule as in createTextureFromBuffer. For example, width 10 sets 2,
      // width 5 sets 1 and width 12 leaves it unchanged.
      if(destinationFormat == DESTINATION_FORMAT_ALPHA_8 && (width % 4 != 0))
      {
    	  if(width % 2 != 0)
    		  GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1); // odd row width: byte alignment
    	  else
    		  GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2); // even row width: 2-byte alignment
      }
      
      // The sampling parameters are applied again on every update, replacing anything set on the
      // texture since it was created.
      if(destinationFormat == DESTINATION_FORMAT_ALPHA_8){
    	  GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    	  GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    	  GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
    	  GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
      } else {		
    	  GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
          GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    	  GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    	  GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      }
      
      // update texture region using external data (always mip level 0)
      GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, xoffset, yoffset, width, height, externalFormat, externalType, 
                         ByteBuffer.wrap(buffer));
      
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
       
  }
  
  /**
   * Index-buffer form of glBufferData taking a ShortBuffer. buffersize is the size in bytes given
   * to GL, and the buffer must already be bound to bufferType.
   */
  public void glIndexBufferData(int bufferType,  int buffersize,  ShortBuffer buffers, int drawType) {
      android.opengl.GLES20.glBufferData(bufferType, buffersize, buffers.getNativeShortBuffer(), drawType);
  }

  /**
   * glIndexBufferSubData native binding  
   */
  public void glIndexBufferSubData(int VBO, int offset, ShortBuffer vbuffer) {
	  // Writes into the buffer bound to the target given as VBO, at the byte offset, with the
	  // length taken from vbuffer.size().
	  android.opengl.GLES20.glBufferSubData(VBO, offset, vbuffer.size(), vbuffer.getNativeShortBuffer());					
  }
  

  /**
   * returns the info log of the program
   */
  public String glGetProgramInfoLog(OpenGLProgram programHandle) {
	return GLES20.glGetProgramInfoLog(programHandle.getOpenGLProgramId());
  }
  
  /**
   * Returns GL_TRUE (1) when the last link succeeded and GL_FALSE (0) otherwise;
   * glGetProgramInfoLog gives the details of a failure.
   */
  public int glGetProgramLinkStatus(OpenGLProgram programHandle) {
	  int[] linkStatus = new int[1];
      android.opengl.GLES20.glGetProgramiv(programHandle.getOpenGLProgramId(), GLES20.GL_LINK_STATUS, linkStatus, 0);
      return linkStatus[0];
  }
  
  /**
   * Returns GL_TRUE (1) after a successful compile and GL_FALSE (0) otherwise; glGetShaderInfoLog
   * gives the compiler messages.
   */
  public int glGetShaderCompiledStatus(OpenGLShader shaderHandle) {
	  int[] compileStatus = new int[1];
      android.opengl.GLES20.glGetShaderiv(shaderHandle.getOpenGLShaderId(), GLES20.GL_COMPILE_STATUS, compileStatus, 0);
      return compileStatus[0];
  }
  
  public String glGetShaderInfoLog(OpenGLShader shaderhndl) {
	 return android.opengl.GLES20.glGetShaderInfoLog(shaderhndl.getOpenGLShaderId());
  }
  
  /**
   * Attaches level 0 of the texture as color attachment 0 of the framebuffer currently bound to
   * GL_FRAMEBUFFER. The framebuffer must be bound first, and glCheckFramebufferStatus tells
   * whether the result is usable.
   */
  public void glFramebufferTexture2D( OpenGLTexture targetTextureId) 
  {
    android.opengl.GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
    		GLES20.GL_COLOR_ATTACHMENT0, 
    		GLES20.GL_TEXTURE_2D, 
    		targetTextureId.getOpenGLTextureId(), 
    		0);
  }
  
  /**
   * Only a single buffer is supported: any other count logs an error and returns null.
   */
  public OpenGLBuffer glGenBuffers(int n) 
  {
	  if( n != 1 )
	  {
		  Log.error("GL", "currently only glGenBuffer n=1 supported/used");
		  return null;
	  }
      int[] vboids = new int[n];
      GLES20.glGenBuffers(n, vboids, 0);      
      return new OpenGLBuffer(vboids[0]);      
  }
  
  public OpenGLFrameBuffer glGenFramebuffer()  
  {
      int[] fboids = new int[1];
      GLES20.glGenFramebuffers(1, fboids, 0); 
      return new OpenGLFrameBuffer(fboids[0]);
      
  }
  
  public int glGetAttribLocation ( OpenGLProgram openGLProgramId,  String name) 
  {
    return android.opengl.GLES20.glGetAttribLocation(openGLProgramId.getOpenGLProgramId(), name);
  }
  
  /**
   * A name that is not found in the linked program gives location -1, and GL silently ignores
   * glUniform calls with that location.
   */
  public OpenGLUniformLocation glGetUniformLocation(OpenGLProgram openGLProgramId, String ucConstant) 
  {
    return new OpenGLUniformLocation(android.opengl.GLES20.glGetUniformLocation(openGLProgramId.getOpenGLProgramId(), ucConstant));

  }
  
  public boolean glIsProgram( OpenGLProgram openGLProgramId) 
  {
    return android.opengl.GLES20.glIsProgram(openGLProgramId.getOpenGLProgramId());
  }
  
  public void glLinkProgram( OpenGLProgram openGLProgramId) 
  {
    android.opengl.GLES20.glLinkProgram(openGLProgramId.getOpenGLProgramId());
  }

      /**
       * Fixed to true, so createTexture always rounds automatically chosen sizes up to powers of
       * two.
       */
      public static boolean needPow2() {
          return true;
      }

      /**
       * This wrapper and the ones below make no GL call; they only log when LOG_GL11 is on.
       */
      public void glLineWidth(double i) {
          if(LOG_GL11) Log.debug("GL", "GL11: glLineWidth FAKE");

      }

      public void glEnableClientState(int vertexArray) {
          if(LOG_GL11) Log.debug("GL", "GL11: glEnableClientState FAKE");

      }

      public void glFrontFace(int front) {
          if(LOG_GL11) Log.debug("GL", "GL11: glFrontFace FAKE");

      }

      public void glHint(int desc, int desc2) {
          if(LOG_GL11) Log.debug("GL", "GL11: glHint FAKE");

      }

      public void glMatrixMode(int gl_projection) {
          if(LOG_GL11) Log.debug("GL", "GL11: glMatrixMode FAKE");


      }

      public void glRotatef(double angle, double rx, double ry, double rz) {
          if(LOG_GL11) Log.debug("GL", "GL11: glRotatef FAKE");

      }
      
      /**
       * Sets the SHUTDOWN flag, which nothing in this object clears again; from then on deletes
       * and error checks return early.
       */
      public void prepareShutdown() {
    	  Log.debug("GL", "prepare shutdown");
    	  SHUTDOWN = true;
      }

  
      /**
       * Starting a title again overwrites its start time.
       */
      public void startTimer(String title) {
    	  timers.put(title, new Long(System.currentTimeMillis()));
      }

      /**
       * The entry is kept after stopping, so stopping the same title twice measures both times
       * from the same start.
       */
      public void stopTimer(String title) {
    	  Long start = timers.get(title);
    	  if(start != null) 
    	  {
    		  Log.debug("GL TIMER", "******************************************************* TIMER: " + title + " :: " + (System.currentTimeMillis() - start.longValue()) + " ms");
    	  } else {
    		  Log.warn("GL TIMER WARN", "******************************************************* TIMER:  " + title + " was never started !");
    	  }
      }
      
      
	  // --- MatrixStack ------------------------------------------------
	  SimpleMatrix currentMatrix;
	  /**
	   * The stack slots receive copies of the four matrix fields, not references to currentMatrix,
	   * so later changes to the working matrix leave saved entries intact.
	   */
	  SimpleMatrix[] simpleMatrixStackEmulator = new SimpleMatrix[MAX_STACK_SIZE];  //-- bad emulation for android
	  // -- MatrixStack - emulation fields
	  int currentMatrixStackPos = 0;
	  int maxMatrixStackSize = 0;
	  
	  /**
	   * Translation and scale change only the Java-side matrix and make no GL call. Callers read
	   * the values back through getCurrentScaleX and the related getters.
	   */
	  public void glTranslatef(double x, double y)
	  {
		  if( LOG_GL11 ) Log.debug("GL", "GL11: glTranslatef "+x+" / "+y);
		  currentMatrix.translate(x, y);
	  }

	  public void glScalef(double x, double y)
	  {
		  if( LOG_GL11 ) Log.debug("GL", "GL11: glScalef "+x+" / "+y);
		  currentMatrix.scale(x, y);
	  }
	  
	  /**
	   * Resets the working matrix only; the saved stack slots and the stack position are
	   * untouched.
	   */
	  public void glLoadIdentity()
	  {
		  if( LOG_GL11 ) Log.debug("GL", "GL11: glLoadIdentity ");
		  currentMatrix.identity();
	  }

      // --- MatrixStack ------------------------------------------------

      public void glPopMatrix()
      {
  	  // The position is decremented first and then checked, so a pop without a matching push
  	  // throws with the position already at -1.
  	  currentMatrixStackPos--;

  	  //which should also be controlled above !!
  	  if(currentMatrixStackPos<0) throw new RuntimeException("FATAL ERROR - MatrixStack push/pop error");

  	  // Copies the four fields back into the existing currentMatrix object, so references to it
  	  // held elsewhere see the restored values.
  	  currentMatrix.tx = simpleMatrixStackEmulator[currentMatrixStackPos].tx;
  	  currentMatrix.ty = simpleMatrixStackEmulator[currentMatrixStackPos].ty;
  	  currentMatrix.sx = simpleMatrixStackEmulator[currentMatrixStackPos].sx;
  	  currentMatrix.sy = simpleMatrixStackEmulator[currentMatrixStackPos].sy;
      	  
      }
      /**
       * Saves into the slot at the current position, then advances. With 10 slots, pushes at
       * positions 0 to 8 succeed, while the push at position 9 fills the last slot and then
       * throws. Example: after 3 pushes the position is 3, and three pops restore slots 2, 1 and 0
       * in that order.
       */
      public void glPushMatrix()
      {
  	simpleMatrixStackEmulator[currentMatrixStackPos].tx = currentMatrix.tx;
  	simpleMatrixStackEmulator[currentMatrixStackPos].ty = currentMatrix.ty;
  	simpleMatrixStackEmulator[currentMatrixStackPos].sx = currentMatrix.sx;
  	simpleMatrixStackEmulator[currentMatrixStackPos].sy = currentMatrix.sy;

  	currentMatrixStackPos++;

  	//which should also be controlled above !!
  	if(currentMatrixStackPos>=MAX_STACK_SIZE) throw new RuntimeException("FATAL ERROR - MatrixStack exceeded");
      }
}
