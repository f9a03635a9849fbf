/*
 * Splits one page into a grid of tiles, each backed by its own SinglePageImage with a
 * tile-numbered file name, and presents the grid as a single PageImage. initialize builds the
 * tiles row by row. setTilesActive and deactivateTiles choose which tiles take part, and isLoaded,
 * isLoading, wouldRender, update and render look only at active tiles. isLoaded and wouldRender
 * cache a true answer in cachedIsLoaded and cachedWouldRender, which setTilesActive, isDirty,
 * isReleasable and render reset or overwrite. The property and invokeMethod overrides expose
 * fields under m_-style names, and methods by name, to a dynamic caller.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;

public class TiledPageImage extends PageImage {
    /**
     * The template and extension are kept only for the property accessors; tile names are built
     * from the template once, in initialize.
     */
    private String filename;
    private String fileExtension;
    private int tileSize;
    /**
     * Cached positive results; false means the answer is not known yet and forces a fresh scan of
     * the tiles.
     */
    private boolean cachedWouldRender;
    private boolean cachedIsLoaded;
    private int numXTiles;
    private int numYTiles;
    private Tile[] tiles;
    /**
     * Reciprocal of the renderScale given to initialize; render applies it as a matrix scale
     * whenever it differs from 1.
     */
    private double renderScaleInverse;
    /**
     * Set from GL.getTime() in initialize; after that it is only read or written through the
     * property accessors.
     */
    private int startTime;

    public TiledPageImage() {
        super();
    }
    /**
     * Must run before the other methods, because every tile loop reads tiles. The full constructor
     * calls it, while the no-argument constructor leaves it to the caller.
     */
    protected static void initialize(TiledPageImage image, String surface, int pageIndex, int pageWidth, int pageHeight, int tileSize, double renderScale, String filenameTemplate, String extension, EmptyDescription pageAssetsDescriptionImpl, int cachedAssetsTokenCacheIndex) {
        PageImage.initialize(image, surface, pageIndex, pageWidth, pageHeight);
        image.startTime = GL.getTime();
        image.cachedWouldRender = false;
        image.cachedIsLoaded = false;
        image.renderScaleInverse = 1.0 / renderScale;
        image.filename = filenameTemplate;
        image.fileExtension = extension;
        image.tileSize = tileSize;
        // Integer ceiling of pageWidth / tileSize: a 1000-pixel width with 256-pixel tiles gives
        // 1255 / 256 = 4.9, so 4 columns.
        image.numXTiles = (int)((pageWidth + tileSize - 1) / (double)tileSize);
        image.numYTiles = (int)((pageHeight + tileSize - 1) / (double)tileSize);
        image.tiles = new Tile[image.numXTiles * image.numYTiles];
        // Tiles are stored row-major, so the tile at column x and row y sits at index y *
        // numXTiles + x; setTilesActive uses the same numbering.
        int currentTile = 0;
        for (int y = 0; y < image.numYTiles; ++y) {
            for (int x = 0; x < image.numXTiles; ++x) {
                int posX = x * tileSize;
                int posY = y * tileSize;
                // edge tiles are clipped to the page size
                int width = posX + tileSize > pageWidth ? pageWidth - posX : tileSize;
                // Rows are clipped the same way; in the 1000-pixel example the last column starts
                // at 768 and is 232 pixels wide.
                int height = posY + tileSize > pageHeight ? pageHeight - posY : tileSize;
                // Each tile's file name is the template combined with "[tindex]" and the running
                // tile index through appendSuffix, and the tile's own width and height become its
                // page size.
                SinglePageImage tilePageImage = image.createTilePage(surface, pageIndex, width, height, posX, posY, tileSize, BaseModel.appendSuffix(filenameTemplate, "[tindex]", XmlUtil.stringOf(currentTile)), pageAssetsDescriptionImpl, cachedAssetsTokenCacheIndex);
                tilePageImage.requestAbort();
                // The tile keeps its top-left offset in page pixels, which render translates to.
                image.tiles[currentTile++] = new Tile(posX, posY, tilePageImage);
            }
        }
    }
    @Override
    public final boolean isLoaded() {
        // Once every active tile has loaded, the answer is cached as true until setTilesActive
        // clears it. Inactive tiles and tiles without an image are ignored, so a grid with no
        // active tiles counts as loaded.
        if (cachedIsLoaded) {
            return true;
        }
        Tile[] allTiles = tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            if (t.active && t.image != null && !t.image.isLoaded()) {
                return false;
            }
        }
        cachedIsLoaded = true;
        return true;
    }
    @Override
    public final boolean isLoading() {
        // A fully loaded grid is never loading; otherwise any active tile that is still loading
        // makes the whole page loading.
        if (this.isLoaded()) {
            return false;
        }
        Tile[] allTiles = tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            if (t.active && t.image != null && t.image.isLoading()) {
                return true;
            }
        }
        return false;
    }
    public final void deactivateTiles() {
        // Unlike setTilesActive, this leaves the cached flags as they are.
        Tile[] allTiles = this.tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            t.active = false;
        }
    }
    @Override
    public boolean isDirty() {
        // The superclass is called, then every tile, active or not, is aborted; the method reports
        // dirty unconditionally, whatever the superclass returned.
        super.isDirty();
        Tile[] allTiles = tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            t.abort();
        }
        cachedWouldRender = false;
        return true;
    }
    @Override
    public boolean isReleasable(GL gl) {
        // Every tile, active or not, is unloaded through gl, and the answer is always false,
        // whatever the superclass returned.
        super.isReleasable(gl);
        Tile[] allTiles = tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            t.unload(gl);
        }
        cachedWouldRender = false;
        return false;
    }
    @Override
    public String toString() {
        // Gives, for example, "TiledPageImage with 12 (4 x 3) of size 256 : " followed by the
        // superclass text.
        return "TiledPageImage with " + tiles.length + " (" + numXTiles + " x " + numYTiles + ") of size " + tileSize + " : " + super.toString();
    }
    public TiledPageImage(String surface, int pageIndex, int pageWidth, int pageHeight, int tileSize, double renderScale, String filenameTemplate, String extension, EmptyDescription pageAssetsDescriptionImpl, int cachedAssetsTokenCacheIndex) {
        super();
        initialize(this, surface, pageIndex, pageWidth, pageHeight, tileSize, renderScale, filenameTemplate, extension, pageAssetsDescriptionImpl, cachedAssetsTokenCacheIndex);
    }
    @Override
    public final void update(GL gl, ShaderPipeline shaderPipeline) {
        // The page itself is updated first, then each active tile that has an image.
        super.update(gl, shaderPipeline);
        Tile[] allTiles = tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            if (t.active && t.image != null) {
                t.image.update(gl, shaderPipeline);
            }
        }
    }
    /**
     * Entry c of activeTiles governs tile c in row-major order, and only the value 1 activates a
     * tile. Missing entries, a null array or any other value deactivate, so [1, 0] on a four-tile
     * grid leaves only tile 0 active. Both caches are cleared because the set of tiles they
     * summarised has changed.
     */
    public final void setTilesActive(IntArray activeTiles) {
        cachedIsLoaded = false;
        cachedWouldRender = false;
        int c = 0;
        int length = tiles.length;
        for (int i = 0; i < length; ++i) {
            if (activeTiles != null && c < activeTiles.size() && activeTiles.get(c) == 1) {
                tiles[c].active = true;
            } else {
                tiles[c].active = false;
            }
            ++c;
        }
    }
    /**
     * Overridable factory used by initialize and by the script name createSinglePageImage. It
     * builds the SinglePageImage from the tile's width and height as page size, the tile filename
     * template, a null second string passed through toStr, and a fixed 1.
     */
    public SinglePageImage createTilePage(String surface, int pageIndex, int pageWidth, int pageHeight, int tileX, int tileY, int tileSize, String tilePageFilenameTemplate, EmptyDescription pageAssetsDescriptionImpl, int cachedAssetsTokenCacheIndex) {
        return new SinglePageImage(ValueConverter.toStr(surface), pageIndex, pageWidth, pageHeight, ValueConverter.toStr(tilePageFilenameTemplate), ValueConverter.toStr((Object)null), pageAssetsDescriptionImpl, 1, cachedAssetsTokenCacheIndex);
    }
    @Override
    public boolean render(GL gl, ShaderPipeline shaderPipeline, Rect2 v, double opacity, double scaleBias, boolean dragging, double swipeSpeed) {
        boolean result;
        // The page is marked visible on every call, even when some tiles fail to render.
        visible = true;
        int allTiles = 0;
        int renderedTiles = 0;
        // Tile offsets and sizes are in page pixels, so the whole grid is scaled by the inverse
        // render scale; a renderScale of 2 draws it at half size. The scale is pushed first, so
        // the per-tile translations below are scaled too.
        if (renderScaleInverse != 1.0) {
            gl.glPushMatrix();
            gl.glScalef(renderScaleInverse, renderScaleInverse);
        }
        Tile[] tileList = tiles;
        int length = tileList.length;
        for (int i = 0; i < length; ++i) {
            Tile t = tileList[i];
            if (t.image != null && t.active) {
                ++allTiles;
                // Each tile gets its own push and pop, so its translation does not add onto the
                // next tile's.
                gl.glPushMatrix();
                gl.glTranslatef(t.positionX, t.positionY);
                // Tiles are rendered with a null clipping rectangle rather than v.
                if (t.image.render(gl, shaderPipeline, null, opacity, scaleBias, dragging, swipeSpeed)) {
                    ++renderedTiles;
                }
                gl.glPopMatrix();
            }
        }
        if (renderScaleInverse != 1.0) {
            gl.glPopMatrix();
        }
        // True only when every active tile reports that it rendered; with no active tiles, 0
        // equals 0 and the page counts as rendered. The result, true or false, replaces the
        // wouldRender cache.
        if (renderedTiles == allTiles) {
            result = true;
        } else {
            result = false;
        }
        cachedWouldRender = result;
        return result;
    }
    @Override
    public boolean wouldRender(Rect2 clipping) {
        // A cached true returns at once without looking at clipping. Otherwise each active tile is
        // asked with the same clipping, and the first refusal returns false without caching it.
        if (cachedWouldRender) {
            return true;
        }
        Tile[] allTiles = tiles;
        int length = allTiles.length;
        for (int i = 0; i < length; ++i) {
            Tile t = allTiles[i];
            if (t.active && t.image != null && !t.image.wouldRender(clipping)) {
                return false;
            }
        }
        cachedWouldRender = true;
        return true;
    }
    @Override
    public double setNumberProperty(String name, double value, boolean checkReadOnly) {
        if (name != null) {
            switch (name) {
                case "startTime":
                    startTime = (int)value;
                    return value;
                case "m_tile_size":
                    tileSize = (int)value;
                    return value;
                case "m_num_x_tiles":
                    numXTiles = (int)value;
                    return value;
                case "m_render_scale_invers":
                    renderScaleInverse = value;
                    return value;
                case "m_num_y_tiles":
                    numYTiles = (int)value;
                    return value;
            }
        }
        return super.setNumberProperty(name, value, checkReadOnly);
    }
    @Override
    public Object setProperty(String name, Object value, boolean checkReadOnly) {
        if (name != null) {
            switch (name) {
                case "startTime":
                    startTime = ValueConverter.toInt(value);
                    return value;
                case "m_file_extension":
                    fileExtension = ValueConverter.toStr(value);
                    return value;
                case "m_cached_would_render_result":
                    // Boolean properties must arrive as Boolean objects; any other type fails the
                    // cast.
                    cachedWouldRender = ValueConverter.toBool((Boolean)value);
                    return value;
                case "m_tile_size":
                    tileSize = ValueConverter.toInt(value);
                    return value;
                case "m_cached_is_loaded":
                    cachedIsLoaded = ValueConverter.toBool((Boolean)value);
                    return value;
                case "m_filename":
                    filename = ValueConverter.toStr(value);
                    return value;
                case "m_num_x_tiles":
                    numXTiles = ValueConverter.toInt(value);
                    return value;
                case "m_tiles":
                    // Each of these cases sets only its own field; nothing rebuilds the grid or
                    // checks the array against the tile counts.
                    tiles = (Tile[])value;
                    return value;
                case "m_render_scale_invers":
                    renderScaleInverse = ValueConverter.toDouble(value);
                    return value;
                case "m_num_y_tiles":
                    numYTiles = ValueConverter.toInt(value);
                    return value;
            }
        }
        return super.setProperty(name, value, checkReadOnly);
    }
    @Override
    public Object getProperty(String name, boolean checkCallable, boolean newCallable, boolean checkEnumerable) {
        if (name != null) {
            switch (name) {
                case "startTime":
                    return startTime;
                case "toString":
                    return new BoundMethod(this, "toString");
                case "prefetch":
                    return new BoundMethod(this, "prefetch");
                case "m_file_extension":
                    return fileExtension;
                case "m_cached_would_render_result":
                    return cachedWouldRender;
                case "render":
                    return new BoundMethod(this, "render");
                case "unload":
                    return new BoundMethod(this, "unload");
                case "m_tile_size":
                    return tileSize;
                case "m_cached_is_loaded":
                    return cachedIsLoaded;
                case "setTilesActive":
                    return new BoundMethod(this, "setTilesActive");
                case "m_filename":
                    return filename;
                case "isLoaded":
                    return new BoundMethod(this, "isLoaded");
                case "isLoading":
                    return new BoundMethod(this, "isLoading");
                case "wouldRender":
                    return new BoundMethod(this, "wouldRender");
                case "maskArea":
                    return new BoundMethod(this, "maskArea");
                case "m_num_x_tiles":
                    return numXTiles;
                case "m_tiles":
                    return tiles;
                case "m_render_scale_invers":
                    return renderScaleInverse;
                case "setTilesInactive":
                    return new BoundMethod(this, "setTilesInactive");
                case "m_num_y_tiles":
                    return numYTiles;
                case "abortLoading":
                    return new BoundMethod(this, "abortLoading");
                case "createSinglePageImage":
                    return new BoundMethod(this, "createSinglePageImage");
            }
        }
        return super.getProperty(name, checkCallable, newCallable, checkEnumerable);
    }
    @Override
    public double getNumberProperty(String name, boolean checkCallable, boolean newCallable) {
        if (name != null) {
            switch (name) {
                case "startTime":
                    return startTime;
                case "m_tile_size":
                    return tileSize;
                case "m_num_x_tiles":
                    return numXTiles;
                case "m_render_scale_invers":
                    return renderScaleInverse;
                case "m_num_y_tiles":
                    return numYTiles;
            }
        }
        return super.getNumberProperty(name, checkCallable, newCallable);
    }
    @Override
    public Object invokeMethod(String name, Object[] args) {
        boolean callSuper = true;
        // Calls with no return value clear callSuper and yield null. Methods that return a value
        // return it directly, and unmatched names reach the superclass.
        switch (name) {
            case "setTilesActive":
                setTilesActive((IntArray)args[0]);
                callSuper = false;
                break;
            case "createSinglePageImage":
                // argument 8 is converted but not passed on
                ValueConverter.toStr(args[8]);
                return createTilePage(ValueConverter.toStr(args[0]), ValueConverter.toInt(args[1]), ValueConverter.toInt(args[2]), ValueConverter.toInt(args[3]), ValueConverter.toInt(args[4]), ValueConverter.toInt(args[5]), ValueConverter.toInt(args[6]), ValueConverter.toStr(args[7]), (EmptyDescription)args[9], ValueConverter.toInt(args[10]));
            // The script name setTilesInactive maps to deactivateTiles.
            case "setTilesInactive":
                deactivateTiles();
                callSuper = false;
                break;
            // These names are passed to ValueConverter.invokeMethod with the raw argument array
            // instead of being unpacked here.
            case "isLoaded":
            case "isLoading":
            case "maskArea":
            case "prefetch":
            case "render":
            case "abortLoading":
            case "unload":
            case "wouldRender":
            case "toString":
                return ValueConverter.invokeMethod(this, name, args);
        }
        return callSuper ? super.invokeMethod(name, args) : null;
    }
    @Override
    public void writeState(PropertyWriter state) {
        // Lists this class's property names before the superclass writes its own.
        state.write("startTime");
        state.write("m_render_scale_invers");
        state.write("m_tiles");
        state.write("m_cached_is_loaded");
        state.write("m_cached_would_render_result");
        state.write("m_num_y_tiles");
        state.write("m_num_x_tiles");
        state.write("m_tile_size");
        state.write("m_file_extension");
        state.write("m_filename");
        super.writeState(state);
    }
}
