/*
 * Loads a GIF's bytes through a file loader, decodes its frames either on a background
 * AnimationManager or synchronously on the calling thread, and composites each frame into an
 * offscreen framebuffer texture that getSingleTexture hands out. updateFrameBuffer is the
 * repeatedly called entry point: it runs handleAnimation, which walks through loading, decoder
 * setup, texture setup and frame fetching, one stage per call, and calls renderIntoFrameBuffer
 * once updateFrame has uploaded a new frame. The isRendering flag links the two public calls:
 * getSingleTexture sets it, and updateFrameBuffer consumes and clears it. Calls that arrive
 * without it are counted, and past a limit the textures and decoder are freed. The property and
 * invoke switches expose fields and methods by string key.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLFrameBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * State 4 (error) and state 6 (forbidden) stop all decoding work, and the texture handed out is
 * the base class's textureImage, used as the framebuffer's color target.
 */
public final class AnimationResource extends ImageResource
{
    /**
     * Raw GIF bytes from the file loader. Null until loadImage runs; handleAnimation polls
     * hasError and available on it before any decoding starts.
     */
    private ByteReader animationData;
    /**
     * Created lazily once the data is available and set back to null by resetDecoderToInvisible,
     * which forces a full setup again on the next visible call.
     */
    private GifDecoder gifDecoder;
    /**
     * Only used when useThread is true. Every frame taken with getFrame is handed back with
     * returnProcessedFrame.
     */
    private AnimationManager animationManager;
    /**
     * Reused target frame for synchronous decoding, allocated at sizeX x sizeY.
     */
    private GifFrame synchronGifFrame;
    /**
     * Multiplies each frame's delay. For example, a frame delay of 10 with a factor of 3 gives
     * currentFrameDelay 30.
     */
    private int syncSlowDown = 1;
    

    /**
     * Created on the first composite and kept through resetDecoderToInvisible; only unload deletes
     * it.
     */
    private OpenGLFrameBuffer frameBuffer; // opengl fbo


    // filler for the background disposal of the previous frame
    private SolidRectangle filler;
    /**
     * Unit rectangle from 0,0 to 1,1, scaled at draw time to the previous frame's width and
     * height.
     */
    private Rect2 fillerRect;
    /**
     * Overwritten with the previous frame's background color by setFrom before every
     * background-fill draw.
     */
    private Color fillerColor;

    /**
     * Snapshot of the composite taken before drawing a frame that needs restore-to-previous. It is
     * drawn back over the whole target when that frame is disposed.
     */
    private TextureImage2 previousImage;
    /**
     * Per-frame palette-index image, created with format 2 and sized to the whole canvas.
     */
    private TextureImage2 indexedColorTexture;
    /**
     * Color table of 256 x 1 entries that the palette shader looks indices up in.
     */
    private TextureImage indexedColorPalette;

    // current frame
    private GifFrame2 gifFrameControl;
    // previous frame for disposal handling
    private GifFrame2 gifPreviousFrameControl;
    /**
     * Counts updateFrame calls since the last loop restart or reset.
     */
    private int frameCounter;
    /**
     * Time of the last frame upload. Together with currentFrameDelay it paces synchronous
     * decoding.
     */
    private int frameTimestamp;
    private int currentFrameDelay;
    /**
     * Number of consecutive updateFrameBuffer calls made without an intervening getSingleTexture.
     */
    private int delayShutdownCounter;
    /**
     * Completed passes through the animation. It is compared with the decoder's loop count only in
     * synchronous mode.
     */
    private int synchronIterations;
    /**
     * Idle-call limit before resources are freed. With 180, the 181st idle call frees them.
     */
    private int delayInvisibleShutdown = 180;
    
    // set once a frame has been rendered into the framebuffer
    private boolean frameBufferReady;
    /**
     * When true, the next composite first clears the whole texture to transparent. It is set at
     * construction, on every loop restart and on reset.
     */
    private boolean initialClear;
	/**
	 * Cleared at the start of each updateFrameBuffer and set by updateFrame when a new frame was
	 * uploaded during that call.
	 */
	private boolean needFrameBufferUpdate;
	/**
	 * Visibility signal: set by getSingleTexture, cleared at the end of updateFrameBuffer and by
	 * unload.
	 */
	private boolean isRendering;
	/**
	 * Selects background decoding through AnimationManager (true) or inline decoding in
	 * handleAnimation (false). It can be switched through the USE_THREAD property.
	 */
	private boolean useThread = true;        
    
    
	/**
	 * The extension is appended only when it is non-null. For example, name "a", extension "gif"
	 * and size 10 x 20 give "AnimationResource: name: a.gif   size: 10 x 20    state: " followed
	 * by the state.
	 */
	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		
		sb.append( "AnimationResource: name: " );
		sb.append( filename );
		if ( this.fileExtension != null ) {
			sb.append(  "." + this.fileExtension );
		}
		sb.append( "   size: " );
		sb.append(  this.sizeX );
		sb.append(  " x " );
		sb.append(  this.sizeY );
		sb.append(  "    state: " );
		sb.append(  this.state );
		return sb.toString();
	}

	
	 /**
	  * Initializes the base resource, resets every field, then allocates the objects that
	  * rendering reads without null checks, and registers with OffscreenRenderer. The error branch
	  * of updateFrameBuffer and unload unregister it again.
	  */
	 public AnimationResource( final String filename, final String fileExtension, final EmptyDescription operationContext, int sizeX, int sizeY )
	 {	
		EmptyMarker operationPlaceHolder = EmptyMarker.EMPTY;
				 
		ImageResource.initialize( this, filename, fileExtension, operationContext, sizeX, sizeY );
		Log.debug( "AnimationResource", "NEW" );
		
        this.animationData = null;

		
        this.gifDecoder = null;
        this.gifFrameControl = null;
        this.gifPreviousFrameControl = null;
        
        this.synchronGifFrame = null;
        this.synchronIterations =0;
        
        this.initialClear = true;
        this.frameCounter = 0;
        this.frameTimestamp = 0;
        this.currentFrameDelay = 0;
        this.delayShutdownCounter = 0;

        this.animationManager = null;
		this.frameBuffer = null;
		this.previousImage = null;
		this.indexedColorTexture = null;
		this.indexedColorPalette = null;
        this.filler = null;
        this.fillerRect = null;
        this.fillerColor = null;
		
        // Must exist before the first composite, because renderIntoFrameBuffer reads its
        // disposalMethod and handleAnimation resets it at loop end.
        this.gifPreviousFrameControl = new GifFrame2();
		this.fillerRect = new Rect2( new Vector2D( 0., 0. ), new Vector2D( 1., 1. ) );
		this.fillerColor = new Color( 0., 0., 1., 1.);		

		this.frameBufferReady = false;
        this.isRendering = false;

		OffscreenRenderer.getInstance().register(this);
        
	}
	
	
	/**
	 * Performs at most one stage per call, and each early return leaves the rest for a later call.
	 * The stages are: start the load, wait for the data, build and check the decoder, create the
	 * textures, then fetch one frame. A new frame goes through updateFrame, which sets
	 * needFrameBufferUpdate for the caller.
	 */
	private void handleAnimation( GL renderContext )
	{
	
       /* 
		 * - load data
		 * - setup decoder
		 * - setup textures 
		 * - setup animationmanager
		 * - get frame -> updateFrame */
       // state 4: error
       if ( this.state == 4)
        {
            return;
        }

        // state 6: forbidden
        if ( this.state == 6)
        {
            return;
        }
        
        // The first call with no data starts the load; later calls fall through to the polling
        // below.
        if ( this.animationData == null)
        {
            Log.debug("AnimationResource", "loadTextureImage - decoded image still missing");
            this.loadImage();
            return;
        }
        // An error code of 403 sets the forbidden state 6 and any other code sets the error state
        // 4. Both make later calls return at the top and make loadImage skip.
        if (this.animationData.hasError() )
        {            
            Log.error("AnimationResource", "unable to load animation - error " + this.animationData.getErrorCode() );
            if ( this.animationData.getErrorCode() == 403)
            {
                this.state = 6;
            }
            else
            {
                this.state = 4;
            }
            return;
        }
        
        // Loading is not finished yet, so it is polled again on the next call.
        if ( this.animationData.available() == false)
        {
            return;
        }
        // The loader is no longer needed once the bytes are complete.
        this.fileLoader = null;
        
        // Decoder setup runs once per visibility cycle, since resetDecoderToInvisible nulls the
        // decoder.
        if (this.gifDecoder == null)
        {            
            Log.debug("AnimationResource", "setup new gifdecoder");            
            this.gifDecoder = new GifDecoder( this.animationData );            
            if (this.gifDecoder.checkData() == false)
            {
                Log.error("AnimationResource", "check gif animation failed");
                this.state = 4;
                return;
            }
            this.gifDecoder.startDecodeGif();            
            // The logged time covers only the countFrames call made after decoding was started.
            final int startTime = GL.getTime();
            Log.debug("AnimationResource", "GIF HAS " + this.gifDecoder.countFrames() + " FRAMES " + ( GL.getTime() - startTime ) + " ms");
            

            // The decoder's width and height replace the sizes given to the constructor; all
            // textures and the viewport use them.
            this.sizeX = this.gifDecoder.getWidth();
            this.sizeY = this.gifDecoder.getHeight();
            
            if ( this.sizeX <= 0 ||  this.sizeY <= 0)
            {
                Log.error("AnimationResource", "Gif width/height invalid " + this.sizeX + " x " + this.sizeY );
                this.state = 4;
                return;
            }
            
            this.gifFrameControl = new GifFrame2();

            // In threaded mode the manager is started and this call ends, so the textures are
            // created on the next call.
            if (this.useThread)
            {
                animationManager = new AnimationManager( this.gifDecoder );
                animationManager.start();
                return;
            }
        }

        // redundant to check invalid decoder states here or at various other places ?! but it doesnt hurt
        if ( this.gifDecoder.failed)
        {
            Log.error("AnimationResource", "Gif parsing error state" );
            this.state = 4;
            return;
        }

        // textureImage gets storage at once with null data so it can serve as the framebuffer
        // target. The index texture and palette receive their pixel data later, in updateFrame.
        if ( this.textureImage == null)
        {
            this.textureImage = new TextureImage2( this.sizeX, this.sizeY, 1);
            this.textureImage.createFromBuffer( renderContext, 1, null);
        }

        if ( this.indexedColorTexture == null)
        {
            this.indexedColorTexture = new TextureImage2( this.sizeX, this.sizeY, 2);
        }

        if ( this.indexedColorPalette == null)
        {
            this.indexedColorPalette = new TextureImage( renderContext, 256 , 1);
        }

        // Takes at most one decoded frame per call. This path does not check frame delay or loop
        // count itself. An eof frame marks a loop end: timing and disposal state are reset and the
        // iteration is counted. Every frame taken, eof or not, is handed back to the manager.
        if (this.useThread)
        {
            if (this.animationManager != null)
            {
                final GifFrame decodedFrame = this.animationManager.getFrame();
                if (decodedFrame != null)
                {
                    if ( decodedFrame.eof)
                    {                        
                        this.frameCounter = 0;
                        this.frameTimestamp = GL.getTime();
                        this.currentFrameDelay = 0;
                        this.initialClear = true;       
                        this.gifPreviousFrameControl.reset();   // clear background not until updateFrame
                        this.synchronIterations++;
                    }
                    else
                    {                    
                        this.updateFrame( renderContext, decodedFrame );
                    }
                    this.animationManager.returnProcessedFrame( decodedFrame );
                }
                // Returns even when no frame was ready, so the synchronous path below never runs
                // while a manager exists.
                return;
            }
        }

        if (this.synchronGifFrame == null)
        {
            this.synchronGifFrame = new GifFrame( this.sizeX, this.sizeY );
        }
        
        // A loop count above zero limits playback. For example, with loops 2, after two restarts
        // no more frames are read and the last composite stays. A count of zero plays endlessly.
        if (this.gifDecoder.loops > 0) 
        {
            if ( this.synchronIterations >= this.gifDecoder.loops)
            {
                return;
            }
        }
        int time = GL.getTime();
        // Waits until the previous frame's delay has elapsed. For example, a frame uploaded at
        // time 1000 with delay 100 makes every call before time 1100 return here.
        int deltaTime = time - this.frameTimestamp - this.currentFrameDelay;
        if ( deltaTime < 0)
        {                
            return;
        }
        // A result of 1 means the end of the stream and 0 means a new frame in synchronGifFrame;
        // any other result does nothing this call.
        final int result = this.gifDecoder.readNextFrame( this.synchronGifFrame);
        if ( result == 1)
        {
            // we have to restart the gif
            this.gifDecoder.rewind();
            // After rewind the header is checked and decoding restarted again, as in the first
            // setup, before frames can be read.
            this.gifDecoder.checkData();
            this.gifDecoder.startDecodeGif();
            
            this.frameCounter = 0;
            this.frameTimestamp = time;
            this.currentFrameDelay = 0;
            this.initialClear = true;          
            this.gifPreviousFrameControl.reset();
            this.synchronIterations++;
        }
        else if (result == 0)
        {
            this.updateFrame( renderContext, this.synchronGifFrame);
        }
	}
	
	/**
	 * Composites the current frame over the existing texture contents. It requires all three
	 * textures to exist and be uploaded, and returns quietly otherwise. The order matters: clear,
	 * dispose the previous frame, snapshot if needed, draw the new frame, then remember it for the
	 * next disposal.
	 */
	private void renderIntoFrameBuffer(GL renderContext, ShaderPipeline pipeline )
	{
    
    if ( this.textureImage == null)
    {
        return;
    }

    if ( this.textureImage.textureMissingOrDirty() == true)
    {        
        return;
    }
    
    if ( this.indexedColorTexture == null)
    {
        return;
    }

    if ( this.indexedColorTexture.textureMissingOrDirty() == true)
    {        
        return;
    }

    if ( this.indexedColorPalette == null)
    {
        return;
    }

    if ( this.indexedColorPalette.isValid() == false)
    {       
        return;
    }

    if ( this.gifFrameControl == null)
    {
        Log.error("AnimationResource", "renderIntoFrameBuffer - no control" );
        return;
    }

    // Created on first use and reused afterwards; its completeness is checked only at creation.
    if (this.frameBuffer == null )
    {
        this.frameBuffer = renderContext.glGenFramebuffer();
        final int fbStatus = renderContext.glCheckFramebufferStatus();
        if (fbStatus != GL.GL_FRAMEBUFFER_COMPLETE)
        {
            Log.error("AnimationResource", "error creating framebuffer " + fbStatus );
            return;
        }
        Log.debug("AnimationResource", "framebuffer created" );        
    }
    
    // Attaching textureImage as the color target makes every draw below land in it. Viewport,
    // scissor and matrix are saved here and restored at the end.
    renderContext.glBindFramebuffer( this.frameBuffer );
    renderContext.glFramebufferTexture2D(textureImage.getOpenGLTexture());
    renderContext.glSaveViewportAndScissor();
    renderContext.glViewport( 0, 0, this.sizeX, this.sizeY);
    renderContext.glScissor(0, 0, this.sizeX, this.sizeY);
    renderContext.glPushMatrix();
    renderContext.glLoadIdentity();        
    // Flips Y so that GIF rows map top-down: a vertex y becomes sizeY - y, so with sizeY 100 a y
    // of 10 lands at 90.
    renderContext.glTranslatef( 0, this.sizeY);
    renderContext.glScalef(1,-1);

    
    // Runs once per loop start, so a new pass does not draw over the last frame of the previous
    // pass.
    if ( this.initialClear == true)
    {       
        renderContext.glClearColor( 0.0, 0.0, 0.0, 0.0);
        renderContext.glClear( GL.GL_COLOR_BUFFER_BIT );        
        this.initialClear = false;
    }

    // dispose the previous frame
    if ( this.gifPreviousFrameControl != null && this.gifPreviousFrameControl.disposalMethod == DisposalMethod.fillBackground )
    {
        if ( this.filler == null)
        {
            this.filler = new SolidRectangle( renderContext, this.fillerRect, this.fillerColor );
        }
        renderContext.glBlendFunc( GL.GL_ONE, GL.GL_ZERO );
        this.fillerColor.setFrom( this.gifPreviousFrameControl.backgroundColorFill );

        // draw it
        final SingleColorDrawShader solidDrawProgram = pipeline.singleColorDrawShader;
        solidDrawProgram.setRenderSize( this.sizeX, this.sizeY, 0, 0, this.sizeX, this.sizeY );

        // render background of previous frame. only in frame
        renderContext.glPushMatrix();
        
            renderContext.glTranslatef( this.gifPreviousFrameControl.x, this.gifPreviousFrameControl.y );
            renderContext.glScalef(  this.gifPreviousFrameControl.width, this.gifPreviousFrameControl.height );

            this.filler.render( renderContext, pipeline );

        renderContext.glPopMatrix();
    }
    else if ( this.gifPreviousFrameControl.disposalMethod == DisposalMethod.renderPrevious && this.previousImage != null )
    {
        final TextureShader texShader = pipeline.textureShader;
        texShader.setRenderSize( this.sizeX, this.sizeY, 0, 0, this.sizeX, this.sizeY );

        texShader.setActive( renderContext );
        this.previousImage.render( renderContext, pipeline );
    }

    // we have to render this frame later.. so we have to copy it now !!
    


    if ( this.gifFrameControl.needRestoreToPrevious() )
    {
        Log.debug("AnimationResource", "this frame will need restore to previous !");
        // copy the texture because its content is needed for disposal after render
        if (this.previousImage == null)
        {
            this.previousImage = new TextureImage2( this.sizeX, this.sizeY, 1);        
            this.previousImage.createFromBuffer( renderContext, 1, null );
        }
        renderContext.glFramebufferTexture2D(previousImage.getOpenGLTexture());
        final TextureShader texShader = pipeline.textureShader;
        texShader.setRenderSize( this.sizeX, this.sizeY, 0, 0, this.sizeX, this.sizeY );
        texShader.setActive( renderContext );
        renderContext.glUniform1f(texShader.shaderAlphaHandle, 1.0 );
        this.textureImage.render( renderContext, pipeline );

        renderContext.glFramebufferTexture2D(textureImage.getOpenGLTexture());
    }

    
    // Moves the origin to the frame's offset. The scissor keeps writes inside the frame's
    // rectangle.
    renderContext.glTranslatef( this.gifFrameControl.x, this.gifFrameControl.y );
    renderContext.glScissor(this.gifFrameControl.x, this.gifFrameControl.y, this.gifFrameControl.width, this.gifFrameControl.height);


    // Alpha blending lets transparent palette entries keep whatever the disposal step left
    // underneath.
    renderContext.glBlendFunc( GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA );

    // The palette shader receives the current translation and scale as uniforms, read from the
    // context's matrix state after the flip and the frame offset.
    final PaletteShader shader = pipeline.paletteShader;
    shader.setRenderSize( this.sizeX, this.sizeY, 0, 0, this.sizeX, this.sizeY );

    shader.setActive(renderContext);

    final OpenGLUniformLocation shaderTranslationHandle = shader.shaderTranslationHandle;
    final OpenGLUniformLocation shaderScaleHandle = shader.shaderScaleHandle;
    final int positionAttribute = shader.textureCoordHandle;
    final int shaderAlphaHandle = shader.positionHandle;
    final double translateX = renderContext.getCurrentTranslationX();
    final double translateY = renderContext.getCurrentTranslationY();
    final double scaleX = renderContext.getCurrentScaleX();
    final double scaleY = renderContext.getCurrentScaleY();

    // set transformation ...
    renderContext.glUniform2f( shaderTranslationHandle, translateX, translateY );
    renderContext.glUniform2f( shaderScaleHandle, scaleX, scaleY );

    final OpenGLUniformLocation indexColorTextureHandle = shader.indexColorTextureHandle;
    final OpenGLUniformLocation colorTableHandle = shader.colorTableHandle;
    
    // The index image is read from texture unit 0 and the color table from unit 1.
    renderContext.glUniform1i(indexColorTextureHandle, 0);
    renderContext.glUniform1i(colorTableHandle, 1);

    this.indexedColorTexture.bind( renderContext);

    this.indexedColorPalette.bindToUnit( renderContext, GL.GL_TEXTURE1 );
    
    // Each vertex holds 4 floats, a 16-byte stride. The pair at offset 0 and the pair at byte
    // offset 8 feed the shader's two attributes, and the four vertices draw one quad as a triangle
    // strip.
    renderContext.glBindBuffer(GL.GL_ARRAY_BUFFER, this.indexedColorTexture.verticeBuffer );
    renderContext.checkGLErrorDebugOnly("TextureImage.render.bindBuffer");

    // put out vertices to shader variable
    renderContext.glEnableVertexAttribArray( positionAttribute );
    renderContext.glVertexAttribPointer( positionAttribute, 2, GL.GL_FLOAT, false, 4 * 4, 0);

    // put  texture coords to shader variable
    renderContext.glEnableVertexAttribArray( shaderAlphaHandle );
    renderContext.glVertexAttribPointer( shaderAlphaHandle, 2, GL.GL_FLOAT, false, 4 * 4, 2 * 4 );

    renderContext.glDrawArrays( GL.GL_TRIANGLE_STRIP, 0, 4 );
    renderContext.glBindBuffer( GL.GL_ARRAY_BUFFER, null );
    renderContext.glDisableVertexAttribArray( shaderAlphaHandle );
    renderContext.glDisableVertexAttribArray( positionAttribute );
    
    this.indexedColorTexture.unbind( renderContext);

    
    // save renderstate, just save the last drawn frame
    this.gifPreviousFrameControl.copyFrameInformationFrom( this.gifFrameControl );
    
    // Undoes the setup steps: detach the framebuffer, pop the matrix and restore viewport and
    // scissor.
    renderContext.glBindFramebuffer( null );
    renderContext.glPopMatrix();
    renderContext.glRestoreViewportAndScissor();

	}

	/**
	 * Setting isRendering marks the animation as visible even when null is returned, so the next
	 * updateFrameBuffer advances it. It returns null in the error state (without setting the
	 * flag), before the first composite, and while textureImage is freed.
	 */
	@Override
	public final TextureImage2 getSingleTexture(GL renderContext, ShaderPipeline pipeline )
	{
		if ( this.state == 4 )
		{
			return null;
		}
		this.isRendering = true;

		if ( this.frameBufferReady == false )
		{
			return null;
		}

		if ( this.textureImage != null )
		{
			return this.textureImage;
		}

		return null;
	}

	/**
	 * Returns false when nothing was advanced. The error state frees resources and unregisters. A
	 * call without a prior getSingleTexture only counts toward the idle limit. Otherwise one
	 * animation step runs, and a composite follows if a new frame arrived. isRendering is cleared
	 * at the end, so each step needs a fresh getSingleTexture.
	 */
	public final boolean updateFrameBuffer( GL renderContext, ShaderPipeline pipeline )
	{
		if ( this.state == 4 )
		{
			resetDecoderToInvisible( renderContext, false );
			Log.debug("AnimationResource", "updateFrameBuffer state error - unregister");
			OffscreenRenderer.getInstance().unregister(this);
			return false;
		}

		if ( this.isRendering == false )
		{
			// increase counter !!
			this.delayShutdownCounter++;

			// The counter restarts after freeing, so with the default limit of 180 the next free
			// comes after another 181 idle calls.
			if ( this.delayShutdownCounter > this.delayInvisibleShutdown )
			{
				resetDecoderToInvisible( renderContext, false );
				this.delayShutdownCounter = 0;
			}
			return false;
		}

		// Any visible call restarts the idle count.
		this.delayShutdownCounter = 0;
		this.needFrameBufferUpdate = false;

		this.handleAnimation( renderContext );
		if ( this.needFrameBufferUpdate == true )
		{
			if ( this.gifFrameControl.eof )
			{
				Log.error("AnimationResource", "SHOULD NOT HAPPEN");
			}
			this.renderIntoFrameBuffer( renderContext, pipeline );
			this.frameBufferReady = true;
		}

		this.isRendering = false;

		return true;
	}


	

	/**
	 * Frees the textures and the decoder so the next visible call rebuilds them from the start.
	 * animationData is only rewound, so no reload is needed, and the framebuffer is kept.
	 * eraseData is passed through to the manager's or decoder's shutdown.
	 */
	private void resetDecoderToInvisible( GL renderContext, boolean eraseData )
	{

    if ( this.animationData != null )
    {
        // A decoder built later reads from the first byte.
        this.animationData.rewind();
    }
    
    if ( this.textureImage != null )
    {
        this.textureImage.free( renderContext );
        this.textureImage = null;
    }

    if ( this.indexedColorTexture != null )
    {
        this.indexedColorTexture.free( renderContext );
        this.indexedColorTexture = null;
    }

    if ( this.indexedColorPalette != null )
    {
        this.indexedColorPalette.freeTexture( renderContext );
        this.indexedColorPalette = null;
    }

    if ( this.previousImage != null )
    {
        this.previousImage.free( renderContext );
        this.previousImage = null;
    }

    if (this.useThread)
    {
        if ( this.animationManager != null )
        {
            Log.debug("AnimationResource", "is invisible - shutdown animationmanager");            
            this.animationManager.shutdown( eraseData );
            this.animationManager = null;
        }
    }

    if (this.useThread == false)
    {
        if ( this.synchronGifFrame != null )
        {            
            this.synchronGifFrame.free();
            this.synchronGifFrame = null;        
        }
    }
    
    
    if ( this.gifDecoder != null )
    {
        Log.debug("AnimationResource", "is invisible - shutdown decoder");
        // In threaded mode only the manager's shutdown is called; the decoder reference is just
        // dropped.
        if (this.useThread == false)
        {
            this.gifDecoder.shutdown( eraseData );
        }        
        this.gifDecoder = null;
        this.frameCounter = 0;
        this.currentFrameDelay = 0;
        this.initialClear = true;        
        this.gifFrameControl = null;
        this.synchronIterations=0;
    }
}

	/**
	 * Full teardown: resetDecoderToInvisible plus deleting the framebuffer and filler, dropping
	 * the data and loader, and unregistering, before the base unload runs.
	 */
	@Override
	public final boolean unload( GL renderContext )
	{
		Log.debug("AnimationResource", "UNLOAD");

		this.isRendering = false;
		this.resetDecoderToInvisible( renderContext, true ); // reset decoder

		if ( this.frameBuffer != null )
		{

			Log.debug("AnimationResource", "free framebuffer");
			renderContext.glDeleteFramebuffers( this.frameBuffer );
			this.frameBuffer = null;
		}
		if ( this.filler != null )
		{
			this.filler.releaseBuffer( renderContext );
			this.filler = null;
		}

		if ( this.animationData != null )
		{
			// The byte data is cleared only in synchronous mode; in threaded mode the reference is
			// just dropped.
			if (this.useThread == false)
			{
				this.animationData.clear();
			}
			this.animationData = null;
		}

		this.fileLoader = null;

		// unregister from offscreenRenderer
		OffscreenRenderer.getInstance().unregister( this );

		return super.unload( renderContext );    
	}

	/**
	 * Does nothing in the error or forbidden state, or once a load has started. Otherwise it
	 * creates a fresh loader, which loadBitmap2 requires, and starts loading. The path is filename
	 * plus "." and the extension when present: "intro" with "gif" gives "intro.gif", and a null
	 * extension gives "intro".
	 */
	@Override
	public final void loadImage()
	{ 
    Log.debug("AnimationResource", "loadImage");

    if ( this.state == 4 )
    {
        Log.debug("AnimationResource", "loadImage - skip - there is an ERROR" );            
        return;
    }
    
    if ( this.state == 6 )
    {
        Log.error("AnimationResource", "loadImage - failed forbidden" );            
        return;
    }
    

    if ( this.animationData != null )
    {
        return;
    }

    this.fileLoader = FileLoaderFactory.create();
    
    Log.debug("AnimationResource", "loadImage: start loading with prio " + this.loadingPriority );

     this.animationData = loadBitmap2( this.filename + (( this.fileExtension != null ) ? ( "." + this.fileExtension ) : ""), this.loadingPriority );                
}
	

    /**
     * Uploads one decoded frame's palette and index image, stamps its time and scaled delay, flags
     * a composite for the caller, and copies its placement and disposal data into gifFrameControl
     * for renderIntoFrameBuffer.
     */
    private void updateFrame( GL renderContext, GifFrame frame )
    {        
        this.frameTimestamp = GL.getTime();
        this.currentFrameDelay = frame.delay * this.syncSlowDown;
        // update palette !
        if ( frame.colorPalette != null )
        {
            // The palette texture gets storage on the first frame that carries a palette; later
            // palettes overwrite all 256 entries. Frames without a palette keep the last one.
            if (this.indexedColorPalette.isValid() == false)
            {
                this.indexedColorPalette.createFromBuffer( renderContext, 1, frame.colorPalette );
            }
            else
            {
                this.indexedColorPalette.updateFromBuffer( renderContext, 0, 0, 256, 1, 1, frame.colorPalette );
            }
        }


        final PixelBuffer indexColorBuffer = frame.indexColorImage;
        if ( indexColorBuffer != null )
        {
            // On first upload, a frame smaller than the canvas makes a canvas-sized texture with
            // no data, then copies the frame into its top-left corner. For example, a 40 x 30
            // frame on a 100 x 80 canvas fills only 0..40 by 0..30. A full-size frame creates the
            // texture directly from its data.
            if (this.indexedColorTexture.textureMissingOrDirty() == true)
            {
                if ( frame.width < this.sizeX || frame.height < this.sizeY )
                {
                    this.indexedColorTexture.createFromBuffer( renderContext, 2, null );
                    this.indexedColorTexture.updateFromBuffer( renderContext, 0, 0, frame.width, frame.height, 2, indexColorBuffer );
                }
                else
                {
                    this.indexedColorTexture.createFromBuffer( renderContext, 2, frame.indexColorImage );                
                }
            }
            else
            {             
                // Later frames always go to the top-left corner; their offset is applied at draw
                // time by the translation in renderIntoFrameBuffer.
                this.indexedColorTexture.updateFromBuffer( renderContext, 0, 0, frame.width, frame.height, 2, indexColorBuffer );
            }
 
        }
        else
        {
            // Even without an index image, the frame is still marked for compositing below.
            Log.error("AnimationResource", "invalid current frame");
        }

        this.needFrameBufferUpdate = true;
        
        this.gifFrameControl.copyFrameInformationFrom( frame );
        this.frameCounter++;        
    }


    @Override
	public final boolean abortLoading()
	{
		Log.debug("AnimationResource", "ABORT");

		return super.abortLoading();
	}

	/**
	 * Returns null when no loader exists, which leaves animationData null, so handleAnimation
	 * calls loadImage again on its next pass.
	 */
	private ByteReader loadBitmap2( final String path, final int priority )
	{
		if ( this.fileLoader == null )
		{
			Log.error("AnimationResource", "loadBitmap state error - no fileloader");
			return null;
		}
		Log.debug("AnimationResource", "GIF: load binary");
		return this.fileLoader.loadBinary( path, priority );
	}

	
	/**
	 * Numeric keys set int fields, truncating through the cast (for example, 2.9 stores 2).
	 * Unknown or null keys fall through to the base class.
	 */
	@Override
	public final double setNumberProperty(String key, double value, boolean suppressEvent )
	{

		if ( key != null )
		{
		switch( key )
		{
		case "_frameTimestamp": this.frameTimestamp = (int)value; return( value );
		case "_synchronIterations": this.synchronIterations = (int)value; return( value );
		case "SYNC_SLOW_DOWN": this.syncSlowDown = (int)value; return( value );
		case "_delayShutdownCounter": this.delayShutdownCounter = (int)value; return( value );
		case "_currentFrameDelay": this.currentFrameDelay = (int)value; return( value );
		case "_frameCounter": this.frameCounter = (int)value; return( value );
		case "DELAY_INVISIBLE_SHUTDOWN": this.delayInvisibleShutdown = (int)value; return( value );

		}
		}

		return( super.setNumberProperty( key, value, suppressEvent ) );

	}

	/**
	 * Values are cast to each field's type, so a value of the wrong type throws
	 * ClassCastException. Boolean keys expect a Boolean object.
	 */
	@Override
	public final Object setProperty(String key, Object value, boolean suppressEvent )
	{

		if ( key != null )
		{
		switch( key )
		{
		case "_isRendering": this.isRendering = ValueConverter.toBoolean((Boolean)value); return( value );
		case "_frameBuffer": this.frameBuffer = (OpenGLFrameBuffer)value; return( value );
		case "_frameTimestamp": this.frameTimestamp = ValueConverter.toInt(value); return( value );
		case "_synchronIterations": this.synchronIterations = ValueConverter.toInt(value); return( value );
		case "_gifPreviousFrameControl": this.gifPreviousFrameControl = (GifFrame2)value; return( value );
		case "_indexedColorTexture": this.indexedColorTexture = (TextureImage2)value; return( value );
		case "SYNC_SLOW_DOWN": this.syncSlowDown = ValueConverter.toInt(value); return( value );
		case "_needFrameBufferUpdate": this.needFrameBufferUpdate = ValueConverter.toBoolean((Boolean)value); return( value );
		case "_delayShutdownCounter": this.delayShutdownCounter = ValueConverter.toInt(value); return( value );
		case "_indexedColorPalette": this.indexedColorPalette = (TextureImage)value; return( value );
		case "_currentFrameDelay": this.currentFrameDelay = ValueConverter.toInt(value); return( value );
		case "_frameBufferReady": this.frameBufferReady = ValueConverter.toBoolean((Boolean)value); return( value );
		case "_frameCounter": this.frameCounter = ValueConverter.toInt(value); return( value );
		case "_gifFrameControl": this.gifFrameControl = (GifFrame2)value; return( value );
		case "_fillerRect": this.fillerRect = (Rect2)value; return( value );
		case "_synchronGifFrame": this.synchronGifFrame = (GifFrame)value; return( value );
		case "_animationData": this.animationData = (ByteReader)value; return( value );
		case "_animationManager": this.animationManager = (AnimationManager)value; return( value );
		case "_filler": this.filler = (SolidRectangle)value; return( value );
		case "USE_THREAD": this.useThread = ValueConverter.toBoolean((Boolean)value); return( value );
		case "DELAY_INVISIBLE_SHUTDOWN": this.delayInvisibleShutdown = ValueConverter.toInt(value); return( value );
		case "_fillerColor": this.fillerColor = (Color)value; return( value );
		case "_initialClear": this.initialClear = ValueConverter.toBoolean((Boolean)value); return( value );
		case "m_previous_image": this.previousImage = (TextureImage2)value; return( value );
		case "_gifDecoder": this.gifDecoder = (GifDecoder)value; return( value );

		}
		}

		return( super.setProperty( key, value, suppressEvent ) );

	}

	/**
	 * Texture setup happens inside handleAnimation instead, so this and prefetch do nothing.
	 */
	@Override
	public final void loadTextureImage( GL renderContext )
	{}

	@Override
	public final void prefetch (GL engine, ShaderPipeline graphics)
	{}

	/**
	 * Method names return a BoundMethod bound to this instance, and field keys return the current
	 * field value. Unknown or null keys fall through to the base class.
	 */
	@Override
	public final Object getProperty(String key,  boolean autoCreate, boolean callHandler, boolean avoidCallingeters )
	{

		if ( key != null )
		{
		switch( key )
		{
		case "loadAnimation": return( new BoundMethod( this, "loadAnimation" ) );
		case "_isRendering": return( this.isRendering );
		case "loadTextureImage": return( new BoundMethod( this, "loadTextureImage" ) );
		case "toString": return( new BoundMethod( this, "toString" ) );
		case "updateFrameBuffer": return( new BoundMethod( this, "updateFrameBuffer" ) );
		case "textureImage": return( new BoundMethod( this, "textureImage" ) );
		case "prefetch": return( new BoundMethod( this, "prefetch" ) );
		case "_frameBuffer": return( this.frameBuffer );
		case "_frameTimestamp": return( this.frameTimestamp );
		case "renderIntoFrameBuffer": return( new BoundMethod( this, "renderIntoFrameBuffer" ) );
		case "_synchronIterations": return( this.synchronIterations );
		case "unload": return( new BoundMethod( this, "unload" ) );
		case "_gifPreviousFrameControl": return( this.gifPreviousFrameControl );
		case "updateFrame": return( new BoundMethod( this, "updateFrame" ) );
		case "_indexedColorTexture": return( this.indexedColorTexture );
		case "SYNC_SLOW_DOWN": return( this.syncSlowDown );
		case "_needFrameBufferUpdate": return( this.needFrameBufferUpdate );
		case "_delayShutdownCounter": return( this.delayShutdownCounter );
		case "_indexedColorPalette": return( this.indexedColorPalette );
		case "_currentFrameDelay": return( this.currentFrameDelay );
		case "resetDecoderToInvisible": return( new BoundMethod( this, "resetDecoderToInvisible" ) );
		case "_frameBufferReady": return( this.frameBufferReady );
		case "_frameCounter": return( this.frameCounter );
		case "_gifFrameControl": return( this.gifFrameControl );
		case "_fillerRect": return( this.fillerRect );
		case "_synchronGifFrame": return( this.synchronGifFrame );
		case "_animationData": return( this.animationData );
		case "_animationManager": return( this.animationManager );
		case "loadImage": return( new BoundMethod( this, "loadImage" ) );
		case "_filler": return( this.filler );
		case "USE_THREAD": return( this.useThread );
		case "DELAY_INVISIBLE_SHUTDOWN": return( this.delayInvisibleShutdown );
		case "_fillerColor": return( this.fillerColor );
		case "abortLoading": return( new BoundMethod( this, "abortLoading" ) );
		case "_initialClear": return( this.initialClear );
		case "m_previous_image": return( this.previousImage );
		case "_gifDecoder": return( this.gifDecoder );
		case "handleAnimation": return( new BoundMethod( this, "handleAnimation" ) );

		}
		}

		return( super.getProperty( key, autoCreate, callHandler, avoidCallingeters ) );

	}

	/**
	 * The key must not be null, because a switch on a null String throws NullPointerException.
	 * Arguments are positional: the render context first, then the pipeline, frame or flag.
	 */
	@Override
	public final Object invokeMethod(String key, Object[] args)
	{

		switch( key )
		{
		case "loadAnimation": return( loadBitmap2( ValueConverter.asString( args[0] ), ValueConverter.toInt( args[1] ) ) );
		case "toString":
		case "abortLoading":
		case "unload":
		case "loadImage":
		case "loadTextureImage":
		case "prefetch":
		// These calls are dispatched by name through ValueConverter.invokeMember with the raw
		// argument array.
		case "textureImage": return( ValueConverter.invokeMember( this, key, args ) );
		case "updateFrameBuffer": return( this.updateFrameBuffer( (GL)args[0], (ShaderPipeline)args[1] ) );
		case "renderIntoFrameBuffer": this.renderIntoFrameBuffer( (GL)args[0], (ShaderPipeline)args[1] ); return( null );
		case "updateFrame": this.updateFrame( (GL)args[0], (GifFrame)args[1] ); return( null );
		case "resetDecoderToInvisible": this.resetDecoderToInvisible( (GL)args[0], ValueConverter.toBoolean( (Boolean)args[1] ) ); return( null );
		case "handleAnimation": this.handleAnimation( (GL)args[0] ); return( null );

		}

		return( super.invokeMethod( key, args ) );

	}

	/**
	 * Int fields are widened to double. Unknown or null keys fall through to the base class.
	 */
	@Override
	public final double getNumberProperty(String key, boolean autoCreate, boolean isRH )
	{

		if ( key != null )
		{
		switch( key )
		{
		case "_frameTimestamp": return( this.frameTimestamp );
		case "_synchronIterations": return( this.synchronIterations );
		case "SYNC_SLOW_DOWN": return( this.syncSlowDown );
		case "_delayShutdownCounter": return( this.delayShutdownCounter );
		case "_currentFrameDelay": return( this.currentFrameDelay );
		case "_frameCounter": return( this.frameCounter );
		case "DELAY_INVISIBLE_SHUTDOWN": return( this.delayInvisibleShutdown );

		}
		}

		return( super.getNumberProperty( key, autoCreate, isRH ) );

	}

	/**
	 * Every key registered here has a matching case in both getProperty and setProperty, so a new
	 * stateful field needs an entry in all three.
	 */
	@Override
	public final void writeState( PropertyWriter propertyWriter )
	{
		propertyWriter.addProperty( "_isRendering" );
		propertyWriter.addProperty( "_fillerColor" );
		propertyWriter.addProperty( "_fillerRect" );
		propertyWriter.addProperty( "_filler" );
		propertyWriter.addProperty( "_indexedColorPalette" );
		propertyWriter.addProperty( "_indexedColorTexture" );
		propertyWriter.addProperty( "m_previous_image" );
		propertyWriter.addProperty( "_needFrameBufferUpdate" );
		propertyWriter.addProperty( "_frameBufferReady" );
		propertyWriter.addProperty( "_initialClear" );
		propertyWriter.addProperty( "_frameBuffer" );
		propertyWriter.addProperty( "_animationManager" );
		propertyWriter.addProperty( "_currentFrameDelay" );
		propertyWriter.addProperty( "_frameTimestamp" );
		propertyWriter.addProperty( "_delayShutdownCounter" );
		propertyWriter.addProperty( "_frameCounter" );
		propertyWriter.addProperty( "_synchronIterations" );
		propertyWriter.addProperty( "_synchronGifFrame" );
		propertyWriter.addProperty( "SYNC_SLOW_DOWN" );
		propertyWriter.addProperty( "_gifFrameControl" );
		propertyWriter.addProperty( "_gifPreviousFrameControl" );
		propertyWriter.addProperty( "_gifDecoder" );
		propertyWriter.addProperty( "_animationData" );
		propertyWriter.addProperty( "DELAY_INVISIBLE_SHUTDOWN" );
		propertyWriter.addProperty( "USE_THREAD" );

		super.writeState( propertyWriter );

	}



}
