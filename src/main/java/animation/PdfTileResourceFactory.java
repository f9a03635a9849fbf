/*
 * Acts as a single page image whose image resources are PDF tiles. It carries one tile's position,
 * edge length and page size plus a PDFLoader, and createImageResource builds a PdfTileResource
 * from them. The loader is handed to the first resource created and then dropped. It is also
 * dropped when the page is marked dirty or released, before SinglePageImage does its own part. The
 * property methods expose the tile fields by m_-prefixed name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.PDFLoader;

public final class PdfTileResourceFactory
extends SinglePageImage {

    /**
     * Copied into every PdfTileResource this factory creates.
     */
    private int posX, posY, tileSize, pageWidth, pageHeight;
    private PDFLoader pdfLoader;


    public PdfTileResourceFactory(final String name, final PDFLoader pdfloader,
            final int type, final int sizeX, final int sizeY, final String baseName, final String extension,
            final EmptyDescription tileDescriber, final int tileSize, final int tileCount, final int posX, final int posY, final int tileSizeX, final int pageWidth,
            final int pageHeight)
    {
        super();

        this.posX = posX;
        this.posY = posY;
        // The tileSize field takes the tileSizeX argument; the tileSize argument is not stored
        // here.
        this.tileSize = tileSizeX;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.pdfLoader = pdfloader;

        // Geometry and loader are stored before SinglePageImage.initialize runs, which receives a
        // literal 0 and tileCount together with the describer.
        SinglePageImage.initialize(this, name, type, sizeX, sizeY, baseName, extension, tileDescriber, 0, tileCount);
    }


    @Override
    public final ImageResource createImageResource(final String name, final String url,
            final EmptyDescription descr, final int tileSize, final int type)
    {
        // This method's tileSize argument fills the resource's lod slot, while the resource's tile
        // edge comes from this factory's own tileSize field.
        PdfTileResource ret = new PdfTileResource(this.pdfLoader, ValueConverter.asString(name), ValueConverter.asString(url),
                descr, tileSize, type, this.posX, this.posY, this.tileSize, this.pageWidth, this.pageHeight);
        // Only the first resource created receives the loader. Any later one is built with null,
        // and its loadBitmap returns null.
        this.pdfLoader = null;
        return ret;
    }


    // MARK: Functions of BaseModel

    @Override
    public final boolean isDirty() {
        // The loader is dropped before SinglePageImage handles the dirty check, so resources
        // created afterwards get none.
        this.pdfLoader = null;
        return super.isDirty();
    }

    @Override
    public final boolean isReleasable(final GL gl) {
        // The loader is dropped before SinglePageImage decides whether the page can be released.
        this.pdfLoader = null;
        return super.isReleasable(gl);
    }

    @Override
    public final double setNumberProperty(final String name, final double v, final boolean newProperty)
    {
        if (name != null) {
            switch (name)
            {
            case "m_tilesize":
                // Numeric setters truncate toward zero, so 128.9 becomes 128.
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
            case "createImageResource":
                return new BoundMethod(this, "createImageResource");
            case "m_posx":
                return posX;
            case "m_posy":
                return posY;
            case "unload":
                return new BoundMethod(this, "unload");
            case "m_pageheight":
                return pageHeight;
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
        // SinglePageImage's own.
        p.add("m_pdfloader");
        p.add("m_pageheight");
        p.add("m_pagewidth");
        p.add("m_tilesize");
        p.add("m_posy");
        p.add("m_posx");
        super.writeState(p);
    }
}
