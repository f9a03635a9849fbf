/*
 * Loads one tile of a PDF page as a bitmap. It stores the tile's position and edge length, the
 * page's width and height, and a PDFLoader, and loadBitmap asks the inherited file loader to
 * render that region from the PDF the loader identifies. The PDF loader reference is one-shot:
 * loadBitmap drops it after a load, and abortLoading and unload drop it before delegating to
 * ImageResource, after which loadBitmap returns null. The property methods expose the same fields
 * by m_-prefixed name and fall through to ImageResource for anything else.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.PDFLoader;

public final class PdfTileResource
extends ImageResource {

    /**
     * Tile origin and edge length plus the full page size, all passed to loadPDFTile unchanged.
     */
    private int posX, posY, tileSize, pageWidth, pageHeight;
    /**
     * Handed over by the creator; null once a load has run or the resource has been aborted or
     * unloaded.
     */
    private PDFLoader pdfLoader;


    public PdfTileResource(final PDFLoader pdf, final String name, final String url,
            final EmptyDescription descr, final int lod, final int type,
            final int posx, final int posy, final int tilesize, final int pagewidth, final int pageheight)
    {
        super();
        // The lod argument goes to ImageResource.initialize as the level; the tile geometry is
        // stored after that call.
        ImageResource.initialize(this, name, url, descr, lod, type);

        this.posX = posx;
        this.posY = posy;
        this.tileSize = tilesize;
        this.pageWidth = pagewidth;
        this.pageHeight = pageheight;
        this.pdfLoader = pdf;
    }


    @Override
    public final void handleBitmapNotAvailable() {
        // Only writes a debug message; no other state changes.
        DebugLog.logDebug("PDFImageResource: still no bitmap");
    }


    // MARK: Functions of BaseModel

    @Override
    public final double setNumberProperty(final String name, final double v, final boolean newProperty)
    {
        if (name != null) {
            switch (name)
            {
            case "m_tilesize":
                // Numeric setters truncate toward zero, so 255.7 becomes 255.
                tileSize = (int) v;
                return v;
            case "m_posx":
                posX = (int) v;
                return v;
            case "m_posy":
                posY = (int) v;
                return v;
            case "m_pageheight":
                pageHeight = (int) v;
                return v;
            case "m_pagewidth":
                pageWidth = (int) v;
                return v;
            }
        }

        return super.setNumberProperty(name, v, newProperty);
    }

    @Override
    public final boolean abortLoading() {
        // Dropping the loader first means a later loadBitmap returns null at once instead of
        // rendering the tile.
        this.pdfLoader = null;
        return super.abortLoading();
    }

    @Override
    public final boolean unload(GL gl) {
        this.pdfLoader = null;
        return super.unload(gl);
    }

    @Override
    public final Bitmap loadBitmap(final String url, final int zoomLevel) {

        // A missing loader, or one whose PDF is not yet available, returns null without touching
        // the file loader.
        PDFLoader pl = this.pdfLoader;
        if (pl == null) return null;
        if (!pl.available()) return null;
        // fileLoader is the inherited loader; without it the tile cannot be rendered, so this case
        // is logged as an error.
        if (this.fileLoader == null) {
            Log.error("ImageResource", "loadBitmap state error - no fileloader");
            return null;
        }
        // Timed in GL.getTime units, which the warning reports as ms. A call taking more than 10
        // is logged; for example, 25 produces a warning showing 25.
        int begin = GL.getTime();
        Bitmap ret =
                this.fileLoader.loadPDFTile(this.pdfLoader.getIdent(), this.posX, this.posY, this.tileSize, this.pageWidth, this.pageHeight);
        int delta = GL.getTime() - begin;
        if (delta >10) {
            Log.warn("PDFImageResource", "loadPDFTile took time "+delta+" ms");
        }
        (this.pdfLoader) = null;
        return ret;
    }

    @Override
    public final Object setProperty(final String name, final Object v, final boolean newProperty)
    {
        if (name != null) {
            switch (name)
            {
            case "m_tilesize":
                tileSize = ValueConverter.asInt(v);
                return v;
            case "m_posx":
                posX = ValueConverter.asInt(v);
                return v;
            case "m_posy":
                posY = ValueConverter.asInt(v);
                return v;
            case "m_pageheight":
                pageHeight = ValueConverter.asInt(v);
                return v;
            case "m_pagewidth":
                pageWidth = ValueConverter.asInt(v);
                return v;
            case "m_pdfloader":
                // The cast requires a PDFLoader; any other type throws ClassCastException.
                pdfLoader = (PDFLoader) v;
                return v;
            }
        }

        return super.setProperty(name, v, newProperty);
    }

    @Override
    public final Object getProperty(final String name, final boolean lookInside,
            final boolean asThis, final boolean passthrough)
    {
        if (name != null) {
            switch (name)
            {
            case "m_tilesize":
                return tileSize;
            case "m_posx":
                return posX;
            case "m_posy":
                return posY;
            case "unload":
                return new BoundMethod(this, "unload");
            case "loadBitmap":
                return new BoundMethod(this, "loadBitmap");
            case "m_pageheight":
                return pageHeight;
            case "handleBitmapNotAvailable":
                return new BoundMethod(this, "handleBitmapNotAvailable");
            case "m_pagewidth":
                return pageWidth;
            case "m_pdfloader":
                return pdfLoader;
            case "abortLoading":
                return new BoundMethod(this, "abortLoading");
            }
        }

        return super.getProperty(name, lookInside, asThis, passthrough);
    }

    @Override
    public final double getNumberProperty(final String name, final boolean lookInside, final boolean asThis)
    {
        if (name != null) {
            switch (name)
            {
            case "m_tilesize":
                return tileSize;
            case "m_posx":
                return posX;
            case "m_posy":
                return posY;
            case "m_pageheight":
                return pageHeight;
            case "m_pagewidth":
                return pageWidth;
            }
        }

        return super.getNumberProperty(name, lookInside, asThis);
    }

    @Override
    public final void writeState(final PropertyWriter p)
    {
        // Records the tile properties under the same names the switches use, then adds
        // ImageResource's own.
        p.add("m_pdfloader");
        p.add("m_pageheight");
        p.add("m_pagewidth");
        p.add("m_tilesize");
        p.add("m_posy");
        p.add("m_posx");
        super.writeState(p);
    }
}
