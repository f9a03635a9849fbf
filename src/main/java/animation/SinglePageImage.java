/*
 * Wraps one ImageResource as a page image and answers PageImage's loading, size, error, texture
 * and render queries from it. When no resource is held, each query falls back to an empty-state
 * answer: zero size, not loaded, an error, or a null texture. The resource is created in
 * initialize from path, filename and options, and can be swapped through the m_image_resource
 * property. isReleasable unloads the resource from the GL context and drops it. update prefetches
 * the resource, and render then draws its single texture with blending, using the context's
 * current translation and scale. The property and invokeMethod overrides expose fields and methods
 * by string name, and pass unknown names to the superclass.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public class SinglePageImage extends PageImage {
  /**
   * Null before initialization, after isReleasable, or after a null m_image_resource is set, which
   * is why every accessor below checks it first.
   */
  public ImageResource image;
  
  public SinglePageImage() {
    super();
  }

  /**
   * Runs the base setup with the identifier, the priority and the expected size before creating
   * the resource. The resource comes from the non-final createImageResource, so an override of
   * that factory decides which resource is built.
   */
  protected static void initialize( SinglePageImage instance, String identifier, int lazyloading_priority, int expected_width, int expected_height, String path, String filename, EmptyDescription options, int type, int detail_level )
  {
    PageImage.initialize( instance, identifier, lazyloading_priority, expected_width, expected_height );
    instance.image = instance.createImageResource( path, filename, options, type, detail_level );
  }

  /**
   * Returns 403 only when the resource flags an auth error. A missing resource and every other
   * failure give 0, so hasError, not this code, is the general failure test.
   */
  @Override
  public final int getErrorCode() {
    if (image == null) {
      return 0;
    }
    if (image.isAuthError()) {
      return 403;
    }
    return 0;
  }
  
  /**
   * Uses the resource's own width once it is non-zero; while it is 0 the answer comes from
   * PageImage instead. For example, sizeX 0 defers to super, and sizeX 800 returns 800. With no
   * resource the answer is 0, not the superclass value.
   */
  @Override
  public final int getSizeX() {
    if (image == null) {
      return 0;
    }
    
    if (image.sizeX == 0) {
      return super.getSizeX();
    }
    
    return image.sizeX;
  }
  
  /**
   * Same rule as getSizeX, applied to the height.
   */
  @Override
  public final int getSizeY() {
    if (image == null) {
      return 0;
    }
    
    if (image.sizeY == 0) {
      return super.getSizeY();
    }
    
    return image.sizeY;
  }
  
  /**
   * An error always gives false. An aborted resource counts as loaded (true), while wouldRender
   * returns false for the same state, so the two methods disagree on aborted images.
   */
  @Override
  public final boolean isLoaded() {
    if (image == null) {
      return false;
    }
    
    if (this.image.isError()) {
      return false;
    }
    
    if (this.image.isAborted()) {
      return true;
    }
    
    return this.image.isLoaded();
  }
  
  /**
   * True only when the resource's state equals exactly 2; any other state, or no resource, gives
   * false.
   */
  @Override
  public final boolean isLoading() {
    if (image == null) {
      return false;
    }
    
    return image.state == 2;
  }
  
  /**
   * Only sets the resource's isPartOfTiledImage flag to true; invokeMethod routes the scripted
   * name setPartOfTiledImage here. Does nothing when no resource is held.
   */
  public final void requestAbort() {
    if (image == null) {
      return;
    }
    
    image.isPartOfTiledImage = true;
  }
  
  /**
   * Calls the base implementation and ignores its result, then returns whatever the resource's
   * abortLoading reports. With no resource it returns true. Tile.abort reaches this method to stop
   * a tile's load.
   */
  @Override
  public boolean isDirty() {
    super.isDirty();
    if (image == null) {
      return true;
    }
    
    return image.abortLoading();
  }
  
  /**
   * The base release runs first and its answer is ignored. The reference is cleared even when
   * unload returns false, so a second call skips GL entirely and returns true.
   */
  @Override
  public boolean isReleasable( GL gl_context ) {
    super.isReleasable(gl_context);
    boolean result = true;
    if( image != null ) {
      result = image.unload( gl_context );
    }
    this.image = null;
    return result;
  }
  
  @Override
  public final TextureImage2 getSingleTexture(GL gl_context, ShaderPipeline shader_pipeline) {
    if (image == null) {
      return null;
    }
    return image.getSingleTexture(gl_context, shader_pipeline);
  }
  
  /**
   * A missing resource counts as an error, so a released page reports a failure here.
   */
  @Override
  public final boolean hasError() {
    if (image == null) {
      return true;
    }
    return image.isError();
  }
  
  @Override
  public String toString()
  {
    if( image == null )
      return "SinglePageImage::  unloaded - no m_image_resource";
    return "SinglePageImage::  "+image.toString();
  }

  /**
   * Builds the object with the no-argument chain, then runs the same static initialize that
   * subclasses can call on their own instances.
   */
  public SinglePageImage( String identifier, int lazyloading_priority, int expected_width, int expected_height, String path, String filename, EmptyDescription options, int type, int detail_level )
  {
    super();
    initialize( this, identifier, lazyloading_priority, expected_width, expected_height, path, filename, options, type, detail_level );
  }

  /**
   * Passes path and filename through ValueConverter.asString before building the resource. Scripts
   * reach this method through invokeMethod, which converts the last two arguments to int.
   */
  public ImageResource createImageResource( String path, String filename, EmptyDescription options, int type, int detail_level )
  {
    ImageResource image_resource = new ImageResource( ValueConverter.asString( path ), ValueConverter.asString( filename ), options, type, detail_level );
    return image_resource;
  }
  
  /**
   * Marks the page visible before any check, so visible becomes true even when nothing is drawn.
   * Returns false with no resource, with a null or empty texture, or when the texture is missing
   * or dirty. Returns true without any GL calls when shader_pipeline is null. The clipping
   * rectangle, the offsets and shift_pressed are not read here.
   */
  @Override
  public final boolean render( GL gl_context, ShaderPipeline shader_pipeline, Rect2 clipping_rectangle, double x_offset, double y_offset, boolean shift_pressed, double alpha )
  {
    this.visible = true;
    if( this.image == null )
    {
      return false;
    }
    TextureImage2 single_texture = this.image.getSingleTexture( gl_context, shader_pipeline );
    if( single_texture == null || single_texture.isEmpty() )
    {
      return false;
    }
    if( single_texture.textureMissingOrDirty() )
    {  
      return false;
    }
    if( shader_pipeline == null )
    {
      return true;
    }
    
    // 3042 = GL_BLEND, 2929 = GL_DEPTH_TEST
    gl_context.glEnable(3042);
    gl_context.glDisable(2929);
    
    // 1 = GL_ONE, 770 = GL_SRC_ALPHA, 771 = GL_ONE_MINUS_SRC_ALPHA
    if( alpha == 1.0 && gl_context.isTexturePremultipliedAlpha() ) {
      gl_context.glBlendFunc(1, 771);
    }else{
      gl_context.glBlendFunc(770, 771);  
    }  
    
    
    // The shader is activated before its uniforms are written, because glUniform calls apply to
    // the currently bound program.
    shader_pipeline.textureShader.setActive(gl_context);
    
    // Placement comes from the context's current translation and scale, which are fed to the
    // texture shader; x_offset and y_offset play no part.
    double translation_x = gl_context.getCurrentTranslationX();
    double translation_y = gl_context.getCurrentTranslationY();

    double scale_x       = gl_context.getCurrentScaleX();
    double scale_y       = gl_context.getCurrentScaleY();
    
    AbstractShader tshader = shader_pipeline.textureShader;
    
    gl_context.glUniform2f( tshader.shaderTranslationHandle, translation_x, translation_y  );
    
    gl_context.glUniform2f( tshader.shaderScaleHandle, scale_x, scale_y  );
    
    gl_context.glUniform1f(shader_pipeline.textureShader.shaderAlphaHandle, alpha);
    gl_context.checkGLErrorDebugOnly( "SinglePageImage.render.blend" );
    
    single_texture.render(gl_context, shader_pipeline);
    
    // Only blending is reset afterwards; depth testing, disabled above, stays off for whatever
    // draws next.
    gl_context.glDisable(3042);
    
    gl_context.checkGLErrorDebugOnly( "SinglePageImage.render.end" );

    return true;
  }
  
  /**
   * Base update first, then prefetch, so the resource can start loading before render asks for its
   * texture.
   */
  @Override
  public final void update(GL gl_context, ShaderPipeline shader_pipeline)
  {
    super.update(gl_context, shader_pipeline);
    if( this.image == null )
    {
      return;
    }
    this.image.prefetch( gl_context, shader_pipeline );
  }
  
  /**
   * Stricter than isLoaded: an aborted resource gives false here, so only a loaded resource with
   * no error and no abort is drawable.
   */
  @Override
  public final boolean wouldRender(Rect2 clipping_rectangle)
  {
    if( this.image == null )
    {
      return false;
    }
    if( this.image.isError() )
    {
      return false;
    }
    if( this.image.isAborted() )
    {
      return false;
    }
    return this.image.isLoaded();
  }
  
  /**
   * m_image_resource replaces the resource by a direct cast, so a value of another type throws
   * ClassCastException. A null value puts the page into the unloaded state.
   */
  @Override
  public Object setProperty( String field_name, Object value, boolean errorOnReadonly )
  {     
    if( field_name != null )
    {
  	switch( field_name ) 
  	{
  		case "m_image_resource": {
  			this.image = (ImageResource)value;
  			return value;
  		}
  	}
    }
  	return super.setProperty( field_name, value, errorOnReadonly );
  }

  /**
   * Returns the resource for m_image_resource, and a BoundMethod for each scripted method name.
   * Those BoundMethod names are the ones invokeMethod later dispatches, including names such as
   * sizeX, singleTexture and unload.
   */
  @Override
  public Object getProperty(String fieldName, boolean errorOnMissing, boolean errorOnReadonly, boolean errorOnWriteOnly) {
    if (fieldName != null) {
    switch(fieldName) {
        case "toString" : {
            return new BoundMethod(this, "toString");
        }
        case "createImageResource" : {
            return new BoundMethod(this, "createImageResource");
        }
        case "prefetch" : {
            return new BoundMethod(this, "prefetch");
        }
        case "m_image_resource" : {
            return image;
        }
        case "setPartOfTiledImage" : {
            return new BoundMethod(this, "setPartOfTiledImage");
        }
        case "render" : {
            return new BoundMethod(this, "render");
        }
        case "unload" : {
            return new BoundMethod(this, "unload");
        }
        case "isLoaded" : {
            return new BoundMethod(this, "isLoaded");
        }
        case "isLoading" : {
            return new BoundMethod(this, "isLoading");
        }
        case "wouldRender" : {
            return new BoundMethod(this, "wouldRender");
        }
        case "sizeX" : {
            return new BoundMethod(this, "sizeX");
        }
        case "sizeY" : {
            return new BoundMethod(this, "sizeY");
        }
        case "hasError" : {
            return new BoundMethod(this, "hasError");
        }
        case "getErrorCode" : {
            return new BoundMethod(this, "getErrorCode");
        }
        case "singleTexture" : {
            return new BoundMethod(this, "singleTexture");
        }
        case "abortLoading" : {
            return new BoundMethod(this, "abortLoading");
        }
    }
    }
    return super.getProperty(fieldName, errorOnMissing, errorOnReadonly, errorOnWriteOnly);
}
  
  /**
   * A null name throws NullPointerException, because Java's switch on a String rejects null. For
   * createImageResource, arguments[2] is cast to EmptyDescription and arguments 3 and 4 are
   * converted to int; for example, {"p", "f", opts, 1, 2} builds a resource. The listed names are
   * forwarded by name to ValueConverter.callMethod, setPartOfTiledImage returns null, and any
   * other name goes to the superclass.
   */
  @Override
  public final Object invokeMethod(String name, Object[] arguments) {
      boolean invoked =false;
      switch(name) {
          case "setPartOfTiledImage": {
              this.requestAbort();
              break;
          }
          case "createImageResource": {
              return this.createImageResource(ValueConverter.asString(arguments[0]), ValueConverter.asString(arguments[1]), (EmptyDescription)arguments[2], ValueConverter.asInt(arguments[3]), ValueConverter.asInt(arguments[4]));
          }
          case "toString":
          case "render":
          case "unload":
          case "isLoaded":
          case "getErrorCode":
          case "singleTexture":
          case "abortLoading":
          case "sizeX":
          case "sizeY":
          case "hasError":
          case "wouldRender":
          case "isLoading":
          case "prefetch": {
              return ValueConverter.callMethod(this, name, arguments);
          }
          default: {
              invoked = true;
          	break;
          }
      }
      if(invoked) {
          return super.invokeMethod(name, arguments);
      }
      return null;
  }

  /**
   * Writes m_image_resource before the superclass fields.
   */
  @Override
  public void writeState(PropertyWriter writer) {
    //Own fields:
	  writer.writeProperty("m_image_resource");
    //Super fields:
    super.writeState(writer);
  }
}
