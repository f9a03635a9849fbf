/*
 * Tracks one image through a loading life cycle held in the integer state field. loadImage asks a
 * new FileLoader for a bitmap and wraps it in a BitmapHandle. Repeated calls to loadTextureImage
 * then poll that handle until its data is available and, when the GL allows another upload in the
 * current frame, build a TextureImage2 from it and release the decoded bitmap. Handle errors
 * become state 6 for code 403 and state 4 otherwise, and both states make loadImage and
 * loadTextureImage return at once. abortLoading and unload cancel and drop the loader, handle and
 * texture, while the string-keyed getProperty, setProperty, invokeMethod and writeState switches
 * expose the same fields and methods by name to the BaseModel property layer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;
import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class ImageResource extends BaseModel {

    public String filename;
    public String fileExtension;
    private EmptyDescription dataDir;

    public int loadingPriority;
    /**
     * sizeX and sizeY stay 0 until loadTextureImage copies the decoded image's size just before
     * creating the texture, so before upload they do not describe the image.
     */
    public int sizeX;
    public int sizeY;
    /**
     * Handed to the TextureImage2 constructor at upload time; changing it after upload has no
     * effect on the existing texture.
     */
    private int destinationFormat;

    /**
     * The no-argument constructor leaves this at 0, while initialize sets it to 1 even though no
     * request is issued until loadImage runs.
     */
    public int state;


    // image states -------------
    // 0 clean
    // 1 loading
    // 2 (pending) image is loaded but not uploaded as texture
    // 3 aborted (set by abortLoading )
    // 4(error) images could not be loaded
    // 5(loaded) has texture uploaded
    // 6 (auth error) - file resource not available because of authorization

    public boolean isPartOfTiledImage;


    // resources
    public FileLoader fileLoader;
    /**
     * Non-null from a successful loadImage until upload, abort, unload or an empty size; while
     * set, loadImage returns without starting a second request.
     */
    private BitmapHandle decodedImage; //holds loaded image data for further processing
    /**
     * Once non-null, loadTextureImage returns immediately, so a resource uploads at most once
     * until unload clears it.
     */
    public TextureImage2 textureImage;

    /**
     * Shared setup used by the five-argument constructor; it resets every resource reference to
     * null and both sizes to 0, so it must not be called on an instance that still holds a loader,
     * handle or texture, because those would be dropped without being cancelled or freed.
     */
    protected static void initialize(ImageResource instance, String filename,
            String fileExtension, EmptyDescription dataDir, int destinationFormat,
            int loadingPriority) {

        instance.isPartOfTiledImage = false;
        instance.state = 1;
        instance.state = 1;

        instance.fileLoader = null;
        instance.decodedImage = null;
        instance.textureImage = null;
        instance.filename = filename;
        instance.fileExtension = fileExtension;
        instance.dataDir = dataDir;
        instance.destinationFormat = destinationFormat;

        instance.loadingPriority = loadingPriority;
        instance.sizeX = 0;
        instance.sizeY = 0;

    }

    /**
     * Leaves every field at its Java default (state 0, null references, sizes 0); initialize is
     * not run.
     */
    public ImageResource() {}


    /**
     * Called by loadImage when the loader returns no bitmap; state 4 stops every later loadImage
     * and loadTextureImage call for this instance.
     */
    public void handleBitmapNotAvailable() {
        Log.error("ImageResource", "error loading bitmap from url " + this.filename);
        this.state = 4;
    }

    // ------------- result values ------------------------

    public final boolean isAuthError() {
        return (this.state == 6);
    }


    public final boolean isLoaded() {
        return this.state == 5;
    }


    /**
     * Only states 4 and 6 count as errors. A handle whose error flag loadTextureImage has not yet
     * examined does not, so while state is still 2 this returns false even after freeing that
     * handle's bitmap.
     */
    public final boolean isError() {

        if (this.state == 4) {
            return true;
        }
        if (this.state == 6) {
            return true;
        }

        if (this.decodedImage != null) {

// if the bitmap-handle has the error flag but the state is not error
// we can free the bitmap despite it has not been used
            if (this.decodedImage.hasError()) {
                this.decodedImage.releaseBitmap();
            }
        }

        if (this.state == 4) {
            return true;
        }
        if (this.state == 6) {
            return true;
        }
        return false;
    }


    public final boolean isAborted() {
        return this.state == 3;
    }


    /**
     * Cancels before releasing so the handle stops work before its bitmap is freed. Always returns
     * true and sets state 3, but state 3 does not block loadImage, so a later loadImage starts a
     * fresh request because decodedImage is now null.
     */
    public boolean abortLoading() {

        if (this.decodedImage != null) {
            this.decodedImage.cancel();
            this.decodedImage.releaseBitmap();
            this.decodedImage = null;
        }

        if (this.fileLoader != null) {
            this.fileLoader.cancel();
            this.fileLoader = null;
        }

        this.state = 3;
        return true;
    }


    /**
     * abortLoading runs first, so after unload the state is 3 and isLoaded is false; the GL is
     * needed to free the uploaded texture.
     */
    public boolean unload(GL gl) {

        abortLoading();

        if (this.textureImage != null) {
            this.textureImage.free(gl);
            this.textureImage = null;
        }


// delete bitmap
        if (this.decodedImage != null) {
            this.decodedImage.releaseBitmap();
            this.decodedImage = null;
        }

        return true;
    }


    @Override
    public String toString() {

        return "ImageResource: name: "
                + this.filename
                + (this.fileExtension != null ? ("." + this.fileExtension) : "")
                + "   size: " + this.sizeX + " x " + this.sizeY + "    state: " + this.state;
    }


    public ImageResource(String filename, String fileExtension, EmptyDescription dataDir,
            int destinationFormat, int loadingPriority) {

        ImageResource.initialize(this, filename, fileExtension, dataDir, destinationFormat,
                loadingPriority);
    }


    /**
     * Performs a single loading step exactly like getSingleTexture but discards the result; it
     * must be called repeatedly for the upload to complete.
     */
    public void prefetch(GL gl, ShaderPipeline shaderPipeline) {

        this.loadTextureImage(gl);

        return;
    }

    /**
     * Requires fileLoader to be set, which loadImage does just before calling it; a direct call
     * through invokeMethod without it logs an error and returns null.
     */
    public Bitmap loadBitmap(String fileName, int loadingPriority) {

        if (this.fileLoader == null) {
            Log.error("ImageResource", "loadBitmap state error - no fileloader");
            return null;
        }

        return this.fileLoader.loadBitmap(fileName, loadingPriority);
    }

    /**
     * Returns null while the image is still requested or pending, when this frame's upload budget
     * is used up, and after an error, so callers keep calling until a texture appears or isError
     * turns true.
     */
    public TextureImage2 getSingleTexture(GL gl, ShaderPipeline shaderPipeline) {

        this.loadTextureImage(gl);

        if (this.textureImage != null) {
            return this.textureImage;
        }

        return null;
    }


    /**
     * Stepwise loader: the first call with no handle starts loadImage and returns, later calls
     * return while the data is unavailable, and once it is available and the frame budget allows,
     * the call uploads and sets state 5. For example, with a bitmap arriving after two frames the
     * texture exists on the third call at the earliest.
     */
    public void loadTextureImage(GL gl) {

        if (this.state == 4) {
            return;
        }
        if (this.state == 6) {
            return;
        }

        if (this.textureImage != null) {
            return;
        }

        // Starting the request and returning means the upload can never happen on the same call
        // that issued the request.
        if (this.decodedImage == null) {
            this.loadImage();
            return;
        }

        // Code 403 becomes the authorization state 6 and every other code becomes 4; the handle is
        // kept here, and isError releases its bitmap on its next call.
        if (this.decodedImage.hasError()) {
            // check for error
            int errorCode = this.decodedImage.getErrorCode();
            if (errorCode == 403) {
                this.state = 6;
            } else {
                this.state = 4;
            }
            return;
        }

        // Data still arriving; state stays 2 and the next call checks again.
        if (!this.decodedImage.available()) {
            return;
        }


        // Dropped as soon as data is available, even if the upload is then deferred, so from here
        // on abortLoading can only cancel the handle.
        this.fileLoader = null;


// do we still have rendering time left to upload the next image?
        if (gl.canDoAnotherGPUUploadInThisFrame() == false) {
            // The handle is kept and state stays 2, so a call in a later frame retries the upload.
            return;
        }


// ------------------------------------
// Image Upload -
// ------------------------------------
        final Point2D size = this.decodedImage.getSize();


        if (size == null) {
// This should not happen: loading succeeded but the size of the loaded data can't be obtained
            Log.error("ImageResource",
                    "image was loaded without error but has no size - this really should not happen");
            // Releasing the handle and setting state 4 means this image is never retried.
            this.decodedImage.releaseBitmap();
            this.decodedImage = null;
            this.state = 4;
            return;
        }

        // Taken from the decoded data, so m_size_x, m_size_y and toString report the real image
        // size only after this point.
        this.sizeX = size.x;
        this.sizeY = size.y;

        GL.getTime();

        // Sized from the decoded data and tagged with the tiling flag before create fills it,
        // because create is the step that receives the bitmap.
        this.textureImage = new TextureImage2(size.x, size.y, this.destinationFormat);

        // info for tile background generator
        if (this.isPartOfTiledImage) {
            this.textureImage.partOfTiled = true;
        }

        this.textureImage.create(gl, this.decodedImage, false);

        // Released right after create so the decoded bitmap is not kept alongside the texture;
        // together with the non-null texture this ends the polling path at the texture check.
        this.decodedImage.releaseBitmap();
        this.decodedImage = null;

        GL.getTime();

        this.state = 5;
    }




    /**
     * Builds the requested name from filename plus "." plus the extension, or the filename alone
     * when the extension is null: "page12" with "jpg" requests "page12.jpg". A returned bitmap
     * becomes a new handle with state 2, while a null result goes to handleBitmapNotAvailable and
     * state 4.
     */
    public void loadImage() {

        if (this.state == 4) {
            return;
        }
        if (this.state == 6) {
            return;
        }
// loading is already in progress
        if (this.decodedImage != null) {
            return;
        }

        // A new loader is created per request and kept in the field so abortLoading can cancel it.
        this.fileLoader = FileLoaderFactory.create();
        Bitmap bitmap = loadBitmap(
                this.filename + (this.fileExtension != null ? ("." + this.fileExtension) : ""),
                this.loadingPriority);


        if (bitmap != null) {
            this.decodedImage = new BitmapHandle();
            this.decodedImage.bitmap = bitmap;

            this.state = 2;
            return;
        }

        this.handleBitmapNotAvailable();
        return;
    }




    /**
     * Names with an "m_" or "_" prefix return the stored value, while the other names return a
     * BoundMethod carrying the same name that invokeMethod handles. Note that "sizeX" returns such
     * a method but "m_size_x" returns the number. Names not handled here, and null, go to
     * BaseModel.
     */
    @Override
    public Object getProperty(String name, boolean onlySet, boolean includeSuper,
            boolean includeValidation) {
        if (name != null) {
            switch (name) {


                case "m_size_x":
                    return this.sizeX;

                case "m_size_y":
                    return this.sizeY;

                case "m_loading_priority":
                    return this.loadingPriority;

                case "loadTextureImage":
                    return new BoundMethod(this, "loadTextureImage");

                case "toString":
                    return new BoundMethod(this, "toString");

                case "textureImage":
                    return new BoundMethod(this, "textureImage");

                case "active":
                    return new BoundMethod(this, "active");

                case "prefetch":
                    return new BoundMethod(this, "prefetch");

                case "m_file_extension":
                    return this.fileExtension;

                case "extract_filename":
                    return new BoundMethod(this, "extract_filename");

                case "setPartOfTiledImage":
                    return new BoundMethod(this, "setPartOfTiledImage");

                case "unload":
                    return new BoundMethod(this, "unload");

                case "loadBitmap":
                    return new BoundMethod(this, "loadBitmap");

                case "extract_fileextension":
                    return new BoundMethod(this, "extract_fileextension");

                case "is_loaded":
                    return new BoundMethod(this, "is_loaded");

                case "m_filename":
                    return this.filename;

                case "m_decoded_image":
                    return this.decodedImage;

                case "sizeX":
                    return new BoundMethod(this, "sizeX");

                case "sizeY":
                    return new BoundMethod(this, "sizeY");

                case "is_error":
                    return new BoundMethod(this, "is_error");

                case "m_destinationFormat":
                    return this.destinationFormat;

                case "is_aborted":
                    return new BoundMethod(this, "is_aborted");

                case "is_auth_error":
                    return new BoundMethod(this, "is_auth_error");

                case "m_fileloader":
                    return this.fileLoader;

                case "handleBitmapNotAvailable":
                    return new BoundMethod(this, "handleBitmapNotAvailable");

                case "m_state":
                    return this.state;

                case "m_texture_image":
                    return this.textureImage;

                case "loadImage":
                    return new BoundMethod(this, "loadImage");

                case "abortLoading":
                    return new BoundMethod(this, "abortLoading");

                case "_isPartOfTiledImage":
                    return this.isPartOfTiledImage;

                case "m_data_dir":
                    return this.dataDir;

                case "getState":
                    return new BoundMethod(this, "getState");



            }
        }
        return super.getProperty(name, onlySet, includeSuper, includeValidation);
    }

    /**
     * Only the five int fields are answered here, widened to double; any other name goes to
     * BaseModel.
     */
    @Override
    public double getNumberProperty(String name, boolean onlySet, boolean includeSuper) {
        if (name != null) {
            switch (name) {
                case "m_size_x":
                    return this.sizeX;

                case "m_size_y":
                    return this.sizeY;

                case "m_loading_priority":
                    return this.loadingPriority;

                case "m_destinationFormat":
                    return this.destinationFormat;

                case "m_state":
                    return this.state;


            }


        }
        return super.getNumberProperty(name, onlySet, includeSuper);
    }



    /**
     * Stores the value truncated toward zero (2.9 becomes 2) but returns the original double.
     * Writing "m_state" bypasses the life cycle: setting 4 makes every later loadImage call return
     * immediately.
     */
    @Override
    public double setNumberProperty(String name, double value, boolean includeSuper) {
        if (name != null) {
            switch (name) {
                case "m_size_x":
                    this.sizeX = (int) value;
                    return value;

                case "m_size_y":
                    this.sizeY = (int) value;
                    return value;

                case "m_loading_priority":
                    this.loadingPriority = (int) value;
                    return value;

                case "m_destinationFormat":
                    this.destinationFormat = (int) value;
                    return value;

                case "m_state":
                    this.state = (int) value;
                    return value;

            }
        }

        return super.setNumberProperty(name, value, includeSuper);
    }

    /**
     * Object-typed fields are set by direct casts, so a value of another type throws
     * ClassCastException, while null is stored as is. For "_isPartOfTiledImage" the value must be
     * a Boolean for the cast to succeed.
     */
    @Override
    public Object setProperty(String name, Object value, boolean includeSuper) {
        if (name != null) {
            switch (name) {
                case "m_size_x":
                    this.sizeX = ValueConverter.asInt(value);
                    return value;

                case "m_size_y":
                    this.sizeY = ValueConverter.asInt(value);
                    return value;

                case "m_loading_priority":
                    this.loadingPriority = ValueConverter.asInt(value);
                    return value;

                case "m_file_extension":
                    this.fileExtension = ValueConverter.asString(value);
                    return value;

                case "m_filename":
                    this.filename = ValueConverter.asString(value);
                    return value;

                case "m_decoded_image":
                    this.decodedImage = (BitmapHandle) value;
                    return value;

                case "m_destinationFormat":
                    this.destinationFormat = ValueConverter.asInt(value);
                    return value;

                case "m_fileloader":
                    this.fileLoader = (FileLoader) value;
                    return value;

                case "m_state":
                    this.state = ValueConverter.asInt(value);
                    return value;

                case "m_texture_image":
                    this.textureImage = (TextureImage2) value;
                    return value;

                case "_isPartOfTiledImage":
                    this.isPartOfTiledImage = ValueConverter.asBoolean((Boolean) value);
                    return value;

                case "m_data_dir":
                    this.dataDir = (EmptyDescription) value;
                    return value;



            }
        }
        return super.setProperty(name, value, includeSuper);
    }


    /**
     * Arguments are positional: args[0] is the GL for the texture, prefetch and unload calls, and
     * args[1] is the ShaderPipeline where one is taken. "active" always reports true without
     * touching state.
     */
    @Override
    public Object invokeMethod(String name, Object[] args) {

        if (name != null) {
            switch (name) {

                case "loadTextureImage":
                    loadTextureImage((GL) args[0]);
                    return null;

                case "toString":
                    return toString();

                case "textureImage":
                    return getSingleTexture((GL) args[0], (ShaderPipeline) args[1]);

                case "active":
                    return true;

                case "prefetch":
                    prefetch((GL) args[0], (ShaderPipeline) args[1]);
                    return null;

                // Returns the text before the position StringUtil.lastIndexOf reports for ".";
                // when it reports -1 the result is "", not the whole path.
                case "extract_filename": {
                    String fpath = ValueConverter.asString(args[0]);
                    int pos = StringUtil.lastIndexOf(fpath, ".", null);
                    if (pos != -1) {
                        return StringUtil.substring(fpath, 0, pos);
                    }
                    return "";

                }

                // The flag is only read during upload, so it must be set before loadTextureImage
                // creates the texture to reach textureImage.partOfTiled.
                case "setPartOfTiledImage":
                    this.isPartOfTiledImage = true;
                    return null;

                case "unload":
                    return unload((GL) args[0]);

                case "loadBitmap":
                    return loadBitmap(ValueConverter.asString(args[0]),
                            ValueConverter.asInt(args[1]));

                // The substring starts at the index of the last dot, not after it, and a path
                // without a dot yields "".
                case "extract_fileextension": {
                    String fpath2 = ValueConverter.asString(args[0]);
                    int pos2 = StringUtil.lastIndexOf(fpath2, ".", null);
                    if (pos2 != -1) {
                        return StringUtil.substring(fpath2, pos2, null);
                    }
                    return "";
                }

                case "is_loaded":
                    return isLoaded();

                case "sizeX":
                    return this.sizeX;

                case "sizeY":
                    return this.sizeY;

                case "is_error":
                    return isError();

                case "is_aborted":
                    return isAborted();

                case "is_auth_error":
                    return isAuthError();

                case "handleBitmapNotAvailable":
                    handleBitmapNotAvailable();
                    return null;

                case "loadImage":
                    loadImage();
                    return null;

                case "abortLoading":
                    return abortLoading();

                // Returns the raw numeric code, so callers must compare it against the codes
                // listed at the state field.
                case "getState":
                    return this.state;
            }
        }

        return super.invokeMethod(name, args);
    }


    /**
     * Every name listed is handled by both getProperty and setProperty in this class, so each
     * written value has a matching setter; the BaseModel fields follow last.
     */
    @Override
    public void writeState(PropertyWriter writer) {

        writer.writeProperty("_isPartOfTiledImage");

        writer.writeProperty("m_destinationFormat");

        writer.writeProperty("m_size_y");

        writer.writeProperty("m_size_x");

        writer.writeProperty("m_loading_priority");


        writer.writeProperty("m_data_dir");

        writer.writeProperty("m_file_extension");

        writer.writeProperty("m_filename");

        writer.writeProperty("m_texture_image");

        writer.writeProperty("m_decoded_image");


        writer.writeProperty("m_fileloader");

        writer.writeProperty("m_state");


        super.writeState(writer);
    }




}
