/*
 * Wraps a TextureImage so it can be drawn as one textured quad. The constructor fixes the image
 * and texture sizes, create or createFromBuffer uploads pixels and builds a four-vertex buffer
 * with genVertices, and render or renderAtPosition draw that buffer with the texture shader. A
 * dirty flag ties these together: it is true from construction and after free, and only a
 * successful create or createFromBuffer clears it. Until then, bind, unbind, the update paths and
 * drawing do nothing or return false, and getOpenGLTexture returns null. The texture may be larger
 * than the image, and the ratios between them map image pixels into texture coordinates.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLTexture;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public final class TextureImage2 extends BaseModel {
    /**
     * Passed to TextureImage.setImage by create. The value 2 also turns off power-of-two rounding
     * in the constructor.
     */
    private int destinationFormat;

    /**
     * Visible image width in pixels. genVertices uses it as the quad's width, and create fills it
     * from the texture width when it is zero.
     */
    public int imageSizeX;

    public int imageSizeY;

    /**
     * Allocated texture width, which can be larger than imageSizeX when rounded. genVertices
     * divides pixel offsets by it to get texture coordinates.
     */
    private int textureSizeX;

    private int textureSizeY;

    /**
     * When true, genVertices moves the texture coordinates in by half a texel on each side. The
     * change takes effect only at the next genVertices call, which runs inside create and
     * createFromBuffer.
     */
    public boolean partOfTiled = false;

    /**
     * Image size over texture size, e.g. 300 / 512 = 0.5859 for a 300-pixel image in a 512
     * texture. It is 1.0 when no rounding happens.
     */
    public double textureToImageRatioX;

    public double textureToImageRatioY;

    /**
     * True until a successful create or createFromBuffer, and set again by free. While it is true,
     * the texture is treated as unusable.
     */
    private boolean dirty;

    private  TextureImage texture = null;
    /**
     * Holds the 16-float quad built by genVertices, and free deletes it and sets it back to null.
     */
    public OpenGLBuffer verticeBuffer = null;

    //---------------------------------------------------------------------------


    public TextureImage2(int w, int h, int format)
    {
        destinationFormat = format;

        imageSizeX = w;
        imageSizeY = h;

        // Rounding happens only when the format is not 2, TextureImage.isPow2Supported() returns
        // true and both sizes are positive. In every other case the texture size equals the image
        // size.
        if (destinationFormat != 2 && TextureImage.isPow2Supported() && w > 0 && h > 0)
        {
            // round the texture size up to the next power of two
            int textureWidth = 1;
            // Doubles from 1 until the value reaches w: w = 300 gives 512, w = 256 stays 256 and w
            // = 1 stays 1.
            while (textureWidth < w)
            {
                textureWidth <<= 1;
            }

            int textureHeight = 1;
            while (textureHeight < h)
            {
                textureHeight <<= 1;
            }

            textureSizeX = textureWidth;
            textureSizeY = textureHeight;
        }
        else
        {
            textureSizeX = w;
            textureSizeY = h;
        }

        // With a zero width or height the else branch copies zero, so this computes 0.0 / 0 and
        // gives NaN. create recomputes the ratios once the texture reports a positive size.
        textureToImageRatioX = (double)imageSizeX / textureSizeX;
        textureToImageRatioY = (double)imageSizeY / textureSizeY;

        // A new object has no uploaded texture, so it starts dirty and without a vertex buffer.
        dirty = true;
        verticeBuffer = null;
    }

    //---------------------------------------------------------------------------

    private final void genVertices(GL gl)
    {
        // Tiled parts move the first and last texture coordinate in by half a texel, while the
        // quad itself still spans 0 to imageSize. With a 512 texture and a 300-pixel image, tiled
        // gives tx1 = 0.5/512 ≈ 0.00098 and tx2 = 299.5/512 ≈ 0.585; untiled gives 0 and 300/512 ≈
        // 0.586.
        double lx1 = partOfTiled ? 0.5 : 0.0;
        double ly1 = partOfTiled ? 0.5 : 0.0;

        double lx2 = imageSizeX + 0.0;
        double ly2 = imageSizeY + 0.0;

        double tx1 = lx1 / textureSizeX;
        double ty1 = ly1 / textureSizeY;
        double tx2 = (imageSizeX -lx1) / textureSizeX;
        double ty2 = (imageSizeY -ly1) / textureSizeY;

        //---------------------------------
        // create vertice buffer (1. texture-positions, 2. positions)

        FloatBuffer buffer = FloatBuffer.create(16*1);
        // top right vertice
        buffer.set(0 ,tx2);
        // Each vertex is four floats, s, t, x, y. This matches the 16-byte stride and the offsets
        // 0 and 8 that renderAtPosition uses.
        buffer.set(1, ty1);
        buffer.set(2, lx2);
        // Positions are in pixels with y growing downward, so the top edge is y = 0 and the bottom
        // edge is ly2. The vertex shader flips y when it converts to clip space.
        buffer.set(3, - 0.0);

        // buttom right vertice
        buffer.set(4, tx2);
        buffer.set(5, ty2);
        buffer.set(6, lx2);
        buffer.set(7, ly2);


        // top left vertice
        buffer.set(8, tx1);
        // The order top-right, bottom-right, top-left, bottom-left lets GL_TRIANGLE_STRIP draw the
        // rectangle as the two triangles (TR, BR, TL) and (BR, TL, BL), which share the
        // bottom-right to top-left diagonal.
        buffer.set(9, ty1);
        buffer.set(10, - 0.0);
        buffer.set(11, - 0.0);

        // buttom left vertice
        buffer.set(12, tx1);
        buffer.set(13, ty2);
        buffer.set(14, - 0.0);
        buffer.set(15, ly2);


        // Creates a new GL buffer object on every call and stores it in verticeBuffer; free
        // deletes it.
        verticeBuffer = gl.glGenBuffers(1);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, verticeBuffer);
        // The byte size is the float count shifted left by two, so 16 floats × 4 bytes = 64.
        // GL_STATIC_DRAW marks the data as written once and drawn many times.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, buffer.size()<<2, buffer, GL.GL_STATIC_DRAW);
        // Unbinding after the upload keeps later array-buffer calls from reading or writing this
        // buffer.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        gl.checkGLErrorDebugOnly("TextureImage.genVertices");

        // The CPU-side floats can be released because glBufferData has already copied them into
        // GL.
        buffer.clear();
    }

    //---------------------------------------------------------------------------

    public final boolean isEmpty()
    {
        // True when either size is zero, e.g. for a 0 × 100 image.
        return imageSizeX == 0 || imageSizeY == 0;
    }

    //---------------------------------------------------------------------------

    public final boolean create(GL gl, BitmapHandle bmp, boolean firstAlphaCol)
    {
        // The TextureImage is created once with the texture size and reused on later calls. free
        // sets it to null, so the next create allocates a new one.
        if (texture == null)
            texture = new TextureImage(gl, textureSizeX, textureSizeY);

        // On failure none of the fields below change, dirty keeps its value and the error is
        // logged.
        boolean success = texture.setImage(gl, destinationFormat, bmp, firstAlphaCol);

        if (success == true)
        {
            // A zero texture size, which comes from a zero constructor size, is replaced with what
            // the uploaded texture reports.
            if (textureSizeX == 0 || textureSizeY == 0)
            {
                textureSizeX = texture.width;
                textureSizeY = texture.height;
            }

            // After that, a zero image size falls back to the whole texture, which gives ratios of
            // 1.0.
            if (imageSizeX == 0 || imageSizeY == 0)
            {
                imageSizeX = textureSizeX;
                imageSizeY = textureSizeY;
            }

            // Checking for positive sizes avoids dividing by zero when the texture still reports
            // zero.
            if (textureSizeX > 0 && textureSizeY > 0)
            {
                textureToImageRatioX = (double)imageSizeX / textureSizeX;
                textureToImageRatioY = (double)imageSizeY / textureSizeY;
            }

            // Vertices are built only after the sizes are final, because they are derived from
            // imageSize, textureSize and partOfTiled.
            genVertices(gl);

            dirty = false;
        }
        else
        {
            Log.error("TextureImage", "createTexture failed - no texture");
        }

        return success;
    }

    /**
     * Logs at debug level which of the two cases applies. A missing texture is checked first, so a
     * freed object reports "texture missing" even though it is also dirty.
     */
    public final boolean textureMissingOrDirty()
    {
        if (texture == null)
        {
            Log.debug("TextureImage", "texture missing");
            return true;
        }
        if (dirty)
        {
            Log.debug("TextureImage", "is dirty");
            return true;

        }
        return false;
    }

    /**
     * Returns null when the texture is missing, the object is dirty or the texture reports itself
     * invalid. Otherwise it returns the underlying GL texture handle.
     */
    public final OpenGLTexture getOpenGLTexture()
    {
        if (texture == null) return null;
        if (dirty) return null;
        if (!texture.isValid()) return null;
        return texture.glTexture;
    }

    @Override
    public double getNumberProperty(String propertyName, boolean forAccessor, boolean accessorOKOnly) {
        if (propertyName == null)
            return super.getNumberProperty(propertyName, forAccessor, accessorOKOnly);
        switch (propertyName)
        {
            case "_imageSizeY":
                return imageSizeY;
            case "_imageSizeX":
                return imageSizeX;
            case "_textureSizeX":
                return textureSizeX;
            case "_textureSizeY":
                return textureSizeY;
            case "_textureToImageRatioX":
                return textureToImageRatioX;
            case "_textureToImageRatioY":
                return textureToImageRatioY;
            case "_destinationFormat":
                return destinationFormat;
            default:
                return super.getNumberProperty(propertyName, forAccessor, accessorOKOnly);
        }
    }

    /**
     * Integer fields truncate the double, so 12.9 stores 12. Writing a size here does not
     * recompute the ratios or the vertices; only create and createFromBuffer do that.
     */
    @Override
    public double setNumberProperty(String propertyName, double value, boolean isAccessor)
    {
        if (propertyName == null)
            return super.setNumberProperty(propertyName, value, isAccessor);
        switch (propertyName)
        {
            case "_imageSizeY":
                imageSizeY = (int) value;
                return value;
            case "_imageSizeX":
                imageSizeX = (int) value;
                return value;
            case "_textureSizeX":
                textureSizeX = (int) value;
                return value;
            case "_textureSizeY":
                textureSizeY = (int) value;
                return value;
            case "_textureToImageRatioX":
                textureToImageRatioX = value;
                return value;
            case "_textureToImageRatioY":
                textureToImageRatioY = value;
                return value;
            case "_destinationFormat":
                destinationFormat = (int)value;
                return value;
            default:
                return super.setNumberProperty(propertyName, value, isAccessor);
        }
    }

    /**
     * Method names return a BoundMethod whose call comes back through invokeMethod. Field names,
     * plus textureVerticeBuffer, return the field's value directly.
     */
    @Override
    public Object getProperty(String propertyName, boolean throwErrors, boolean forAccessor, boolean accessorOKOnly) {
        if (propertyName == null)
            return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        switch (propertyName)
        {
            case "genVertices":
                return new BoundMethod(this, "genVertices");
            case "__bindHorizontallyFlipped":
                return new BoundMethod(this, "__bindHorizontallyFlipped");
            case "free":
                return new BoundMethod(this, "free");
            case "bind":
                return new BoundMethod(this, "bind");
            case "unbind":
                return new BoundMethod(this, "unbind");
            case "setPartOfTiledImage":
                return new BoundMethod(this, "setPartOfTiledImage");
            case "render":
                return new BoundMethod(this, "render");
            case "create":
                return new BoundMethod(this, "create");
            case "createFromBuffer":
                return new BoundMethod(this, "createFromBuffer");
            case "update":
                return new BoundMethod(this, "update");
            case "updateFromBuffer":
                return new BoundMethod(this, "updateFromBuffer");
            case "empty":
                return new BoundMethod(this, "empty");
            case "getImageWidth":
                return new BoundMethod(this, "getImageWidth");
            case "getImageHeight":
                return new BoundMethod(this, "getImageHeight");
            case "renderAtPosition":
                return new BoundMethod(this, "renderAtPosition");
            case "getTextureToImageRatioX":
                return new BoundMethod(this, "getTextureToImageRatioX");
            case "getTextureToImageRatioY":
                return new BoundMethod(this, "getTextureToImageRatioY");
            case "textureMissingOrDirty":
                return new BoundMethod(this, "textureMissingOrDirty");
            case "getOpenGLTexture":
                return new BoundMethod(this, "getOpenGLTexture");
            case "_partOfTiled":
                return partOfTiled;
            case "_texture":
                return texture;
            case "_textureToImageRatioX":
                return textureToImageRatioX;
            case "_textureToImageRatioY":
                return textureToImageRatioY;
            case "_imageSizeX":
                return imageSizeX;
            case "_imageSizeY":
                return imageSizeY;
            case "_textureSizeX":
                return textureSizeX;
            case "_textureSizeY":
                return textureSizeY;
            case "_isDirty":
                return dirty;
            case "_destinationFormat":
                return destinationFormat;
            case "textureVerticeBuffer":
                return verticeBuffer;
            default:
                return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        }
    }

    @Override
    public Object setProperty(String propertyName, Object value, boolean isAccessor) {
        if (propertyName == null)
            return super.setProperty(propertyName, value, isAccessor);
        switch (propertyName)
        {
            case "_partOfTiled":
                // The value is cast to Boolean first, so any other type throws ClassCastException
                // before the field changes.
                partOfTiled = ValueConverter.toBoolean((java.lang.Boolean) value);
                return value;
            case "_texture":
                // Replacing the texture here leaves dirty, the sizes and the vertex buffer
                // unchanged.
                texture =  (TextureImage)value;
                return value;
            case "_textureToImageRatioX":
                textureToImageRatioX =  ValueConverter.toDouble(value);
                return value;
            case "_textureToImageRatioY":
                textureToImageRatioY =  ValueConverter.toDouble(value);
                return value;
            case "_imageSizeX":
                imageSizeX = ValueConverter.toInt(value);
                return value;
            case "_imageSizeY":
                imageSizeY = ValueConverter.toInt(value);
                return value;
            case "_textureSizeX":
                textureSizeX = ValueConverter.toInt(value);
                return value;
            case "_textureSizeY":
                textureSizeY = ValueConverter.toInt(value);
                return value;
            case "_isDirty":
                dirty = ValueConverter.toBoolean((java.lang.Boolean) value);
                return value;

            case "_destinationFormat":
                destinationFormat = ValueConverter.toInt(value);
                return value;

            case "textureVerticeBuffer":
                verticeBuffer = (OpenGLBuffer) value;
                return value;

            default:
                return super.setProperty(propertyName, value, isAccessor);
        }
    }

    /**
     * Calls a method with the given name.
     * @param propertyName The methos name
     * @param arguments  The list of arguments to the method
     * @return The result of the call
     */
    @Override
    public Object invokeMethod(final String propertyName, Object[] arguments)
    {
        if (propertyName == null)
            return super.invokeMethod(propertyName, arguments);
        switch (propertyName)
        {
            case "genVertices":
                genVertices((GL)arguments[0]);
                return null;
            case "__bindHorizontallyFlipped":
                GL gl = (GL) arguments[0];
                // Makes the same checks and binds the same texture as bind.
                if((texture == null) || dirty) return false;
                texture.bind(gl);
                return true;
            case "free":
                free((GL)arguments[0]);
                return null;
            case "bind":
                return bind((GL)arguments[0]);
            case "unbind":
                return unbind((GL)arguments[0]);
            case "setPartOfTiledImage":
                // Only sets the flag. Existing vertices keep their coordinates until the next
                // create or createFromBuffer.
                partOfTiled = true;
                return null;
            case "render":
                render((GL)arguments[0], (ShaderPipeline) arguments[1]);
                return null;
            case "create":
                // The third argument must be a Boolean because of the cast.
                return create((GL)arguments[0], (BitmapHandle) arguments[1], ValueConverter.toBoolean((java.lang.Boolean) arguments[2]));
            case "createFromBuffer":
                GL glObj = (GL)arguments[0];
                final int textureFormat = ValueConverter.toInt(arguments[1]);
                // arguments 2 and 3 are converted but not used
                ValueConverter.toInt(arguments[2]);
                ValueConverter.toInt(arguments[3]);
                PixelBuffer pixelBuffer = (PixelBuffer) arguments[4];
                return TextureImage2.this.createFromBuffer(glObj, textureFormat, pixelBuffer);
            case "update":
                GL glObjTU = (GL)arguments[0];
                final int x = ValueConverter.toInt(arguments[1]);
                final int y = ValueConverter.toInt(arguments[2]);
                BitmapHandle bitmap = (BitmapHandle)arguments[3];
                // Requires a created, clean texture, and x and y are passed to
                // TextureImage.updateFromBitmap as given.
                if((texture == null) || dirty) return false;
                return texture.updateFromBitmap(glObjTU, x, y, bitmap);
            case "updateFromBuffer":
                GL glObjU = (GL)arguments[0];
                final int textureX = ValueConverter.toInt(arguments[1]);
                final int textureY = ValueConverter.toInt(arguments[2]);
                final int bufferImageSizeX = ValueConverter.toInt(arguments[3]);
                final int bufferImageSizeY = ValueConverter.toInt(arguments[4]);
                final int bufferFormat = ValueConverter.toInt(arguments[5]);
                PixelBuffer buffer = (PixelBuffer)arguments[6];
                return TextureImage2.this.updateFromBuffer(glObjU, textureX,textureY,bufferImageSizeX, bufferImageSizeY, bufferFormat,buffer);
            case "empty":
                return isEmpty();
            case "getImageWidth":
                return imageSizeX;
            case "getImageHeight":
                return imageSizeY;
            case "renderAtPosition":
                renderAtPosition((GL)arguments[0], (ShaderPipeline) arguments[1], ValueConverter.toDouble(arguments[2]), ValueConverter.toDouble(arguments[3]));
                return null;
            case "getTextureToImageRatioX":
                return textureToImageRatioX;
            case "getTextureToImageRatioY":
                return textureToImageRatioY;
            case "textureMissingOrDirty":
                return textureMissingOrDirty();
            case "getOpenGLTexture":
                return getOpenGLTexture();
            default:
                return super.invokeMethod(propertyName, arguments);
        }
    }

    @Override
    public void writeState(PropertyWriter writer) {
        // Registers the fields that make up this object's state before calling the parent.
        writer.addProperty("_partOfTiled");
        writer.addProperty("textureVerticeBuffer");
        writer.addProperty("_textureToImageRatioY");
        writer.addProperty("_textureToImageRatioX");
        writer.addProperty("_destinationFormat");
        writer.addProperty("_imageSizeY");
        writer.addProperty("_imageSizeX");
        writer.addProperty("_textureSizeY");
        writer.addProperty("_textureSizeX");
        writer.addProperty("_texture");
        writer.addProperty("_isDirty");
        super.writeState(writer);
    }



    /**
     * Returns false without calling the texture unless a create or createFromBuffer has succeeded
     * since construction or the last free.
     */
    public final boolean updateFromBuffer(GL gl, int format, int xoffset, int yoffset, int bufferImageSizeX, int bufferImageSizeY, PixelBuffer buffer)
    {
        if((texture == null) || dirty) return false;
        return texture.updateFromBuffer(gl, format, xoffset,  yoffset,  bufferImageSizeX, bufferImageSizeY, buffer);
    }

    /**
     * Follows the same steps as create, but the pixels come from a PixelBuffer in the given
     * format, and destinationFormat is not used.
     */
    public final boolean createFromBuffer(GL gl, int format, PixelBuffer buffer)
    {
        if (texture == null)
            texture = new TextureImage(gl, textureSizeX, textureSizeY);

        boolean success = texture.createFromBuffer(gl, format, buffer);

        if (success == true)
        {
            if (textureSizeX == 0 || textureSizeY == 0)
            {
                textureSizeX  = texture.width;
                textureSizeY = texture.height;
            }

            if (imageSizeX == 0 || imageSizeY == 0)
            {
                imageSizeX = textureSizeX;
                imageSizeY = textureSizeY ;
            }

            if (textureSizeX > 0 && textureSizeY > 0)
            {
                textureToImageRatioX = (double)imageSizeX / textureSizeX;
                textureToImageRatioY = (double)imageSizeY / textureSizeY;
            }

            genVertices(gl);

            dirty = false;
        }
        else
        {
            Log.error("TextureImage", "createTexture failed - no texture");
        }

        return success;
    }

    //---------------------------------------------------------------------------

    public final void render(GL gl, ShaderPipeline shaderPipeline)
    {
        // Draws at the current GL translation with no extra offset.
        renderAtPosition(gl, shaderPipeline, 0.0,0.0);
    }

    //---------------------------------------------------------------------------

    public final void free(GL gl)
    {
        // Marking the object dirty first makes bind, unbind, render and the update paths refuse it
        // from this point on.
        dirty = true;

        // Measures how long the release takes; a duration above 10 is logged as a warning.
        final int now = GL.getTime();

        // Calling free a second time reaches the else branch and logs an error. It still deletes
        // the vertex buffer if one remains.
        if (texture != null)
            texture.freeTexture(gl);
        else
            Log.error("UNLOAD", "Unload TextureImage -  UNABLE to unload texture ");

        // With texture set to null, a later create or createFromBuffer allocates a new
        // TextureImage from the current texture sizes.
        texture = null;
        if (verticeBuffer != null) {
            gl.glDeleteBuffers(verticeBuffer);
            verticeBuffer = null;
        }

        final int duration = GL.getTime() - now;
        if (duration > 10) Log.warn("TextureImage", "free took time " + duration + " ms");

    }

    /**
     * Returns false without touching GL when nothing is uploaded or the object is dirty, and
     * returns true after binding.
     */
    public final boolean bind(final GL gl)
    {
       if((texture == null) || dirty) return false;
        texture.bind(gl);
        return true;
    }

    public final boolean unbind(final GL gl)
    {
        // Uses the static TextureImage.unbind, but only when this object has a clean texture.
        if((texture == null) || dirty) return false;
        TextureImage.unbind(gl);
        return true;
    }


    public final void renderAtPosition(final GL gl, final ShaderPipeline shaderPipeline, final double atPositionX, final double atPositionY)
    {
        // A missing or dirty texture makes this return without drawing and without logging.
        if((texture == null) || dirty) return;
        texture.bind(gl);
        gl.checkGLErrorDebugOnly("TextureImage.render.start.texture bind");

        // The handles come from the pipeline's texture shader, whose vertex shader scales
        // a_position by u_scale and adds u_translation.
        final OpenGLUniformLocation shaderTranslationHandle = shaderPipeline.textureShader.shaderTranslationHandle;
        final OpenGLUniformLocation shaderScaleHandle = shaderPipeline.textureShader.shaderScaleHandle;
        final int shaderTextureCoordHandle = shaderPipeline.textureShader.shaderTextureCoordHandle;
        final int shaderPositionHandle = shaderPipeline.textureShader.shaderPositionHandle;

        final double translationX = gl.getCurrentTranslationX();
        final double translationY = gl.getCurrentTranslationY();
        final double scaleX = gl.getCurrentScaleX();
        final double scaleY = gl.getCurrentScaleY();

        // The per-draw offset is added to the current GL translation: a translation of (100, 50)
        // with a position of (10, 20) sends (110, 70).
        gl.glUniform2f(shaderTranslationHandle, translationX + atPositionX, translationY + atPositionY);
        gl.glUniform2f(shaderScaleHandle, scaleX, scaleY);

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, verticeBuffer);
        gl.checkGLErrorDebugOnly("TextureImage.render.bindBuffer");
        gl.glEnableVertexAttribArray(shaderTextureCoordHandle);
        // Texture coordinates are the first two floats of each 16-byte vertex, and positions are
        // the next two at byte offset 8, matching the layout written by genVertices.
        gl.glVertexAttribPointer(shaderTextureCoordHandle,2,GL.GL_FLOAT,false,16,0);

        gl.glEnableVertexAttribArray(shaderPositionHandle);
        gl.glVertexAttribPointer(shaderPositionHandle,2,GL.GL_FLOAT,false,16,8);

        // The four vertices, drawn as one triangle strip, form the quad.
        gl.glDrawArrays(GL.GL_TRIANGLE_STRIP, 0, 4);
        gl.checkGLErrorDebugOnly("TextureImage.render.start.texture draw");

        // Cleanup unbinds the array buffer, disables both attribute arrays and unbinds the texture
        // after drawing.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        gl.glDisableVertexAttribArray(shaderPositionHandle);
        gl.glDisableVertexAttribArray(shaderTextureCoordHandle);
        TextureImage.unbind(gl);
        gl.checkGLErrorDebugOnly("TextureImage.render.end");
    }
}
