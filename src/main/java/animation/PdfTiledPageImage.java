/*
 * Shows a PDF page as a tiled page image. The constructor opens a PDFLoader for the page file
 * through a fresh FileLoader, and render waits until that loader is available and error-free
 * before handing off to TiledPageImage. createTilePage builds PdfTileResourceFactory tiles that
 * share the loader. After the first successful render, and whenever the image is marked dirty or
 * released, shutdownLoader cancels the file loader and shuts the PDF loader down, leaving both
 * fields null. Startup and shutdown calls over 10 ms are logged, and the time from the first
 * render call to the first successful one is logged once.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.PDFLoader;

public final class PdfTiledPageImage
extends TiledPageImage {

    /**
     * Keeps the total-time message to a single log entry.
     */
    private boolean totalTimeLogged;
    /**
     * GL time of the first render call; 0 means render has not been called yet.
     */
    private int pdfStartTime;
    private String extension;
    private boolean wantRetina;
    /**
     * Multiplier applied to the page and tile sizes in the constructor.
     */
    private double renderScale;
    private FileLoader fileLoader;
    private PDFLoader pdfLoader;


    public PdfTiledPageImage(final String name, final String url, final int pageId, final int sizeX, final int sizeY,
            final int tileSize, final boolean retina, final String basename, final String extension,
            final EmptyDescription descr, final int type)
    {
        super();

        this.totalTimeLogged = false;
        this.pdfStartTime = 0;
        this.extension = extension;
        this.wantRetina = retina;

        this.renderScale = 1.0;
        if (retina) {
            this.renderScale = 2.0;
        }

        // the retina scale is not applied, rendering always uses 1.0
        this.renderScale = 1.0;

        // Sizes are scaled and truncated; at scale 1.0 they pass through unchanged, so 1000 stays
        // 1000.
        int sizex = (int) (sizeX*this.renderScale);
        int sizey = (int) (sizeY*this.renderScale);
        int tile = (int) (tileSize*this.renderScale);

        // A null extension leaves the base name as is; otherwise a dot joins the two, so page and
        // pdf give page.pdf.
        String fullurl = basename+((extension != null)?"."+extension:"");

        int begin = GL.getTime();
        this.fileLoader = FileLoaderFactory.create();
        // Opens the PDF at fullurl, with url as the second argument and 0 as the third; render
        // checks the loader's readiness later.
        this.pdfLoader = this.fileLoader.createPDFLoader(fullurl, url, 0);
        int delta = GL.getTime() - begin;
        if (delta > 10) {
            Log.warn("PDFTiledPageImage", "createPDFLoader took time "+delta+" ms");
        }

        // The scaled sizes and tile edge go to initialize together with renderScale.
        initialize(this, name, pageId, sizex, sizey, tile, this.renderScale, basename, extension, descr, type);
    }

    private void shutdownLoader() {
        // Once the file loader is gone this returns at once, so every call after the first does
        // nothing.
        if (this.fileLoader == null) return;
        int begin = GL.getTime();
        // Pending loads are cancelled before the PDF loader is shut down by its ident.
        this.fileLoader.cancel();
        if (this.pdfLoader != null) {
            this.fileLoader.shutdownPDFLoader(this.pdfLoader.getIdent());
            this.pdfLoader = null;
        } else {
            Log.error("PDFTiledPageImage", "shutdown illegal state");
        }
        int delta = GL.getTime() - begin;
        if (delta > 10) {
            Log.warn("PDFTiledPageImage", "shutdownPDFLoader took time "+delta+" ms");
        }
        // Clearing fileLoader last is what makes the early return above apply to every later call.
        this.fileLoader = null;
    }


    @Override
    public final boolean render(final GL gl, final ShaderPipeline sp, final Rect2 rect,
            final double dimX, final double dimY, final boolean blend, final double zLayer1)
    {
        // Records the first render call only; the total-time message measures from this point.
        if (this.pdfStartTime == 0) {
            this.pdfStartTime = GL.getTime();
        }

        // Each check reads the field into a local. With no loader at all, as after shutdown, both
        // checks are skipped and rendering goes straight to the tiles.
        PDFLoader pl = this.pdfLoader;
        if (pl != null) {
            if (pl.hasError()) {
                DebugLog.logDebug("PDFTiledPageImage: pdfloader has error");
                return false;
            }
        }

        pl = this.pdfLoader;
        if (pl != null) {
            if (!pl.available()) {
                DebugLog.logDebug("PDFTiledPageImage: pdf still not loaded: "+this.pdfLoader.getIdent());
                return false;
            }
        }

        if (zLayer1 < 1) {
            Log.debug("PDFTiledPageImage", "alpha "+ValueConverter.asString(zLayer1));
        }
        // On a true result the loader is no longer kept: it is shut down, and the time elapsed
        // since the first render call is logged once.
        boolean ret = super.render(gl, sp, rect, dimX, dimY, blend, zLayer1);
        if (ret) {
            this.shutdownLoader();
            if (this.totalTimeLogged == false) {
                this.totalTimeLogged = true;
                Log.info("PDFTiledPageImage", "Total Time: "+(GL.getTime()-this.pdfStartTime)+" ms");
            }
        }
        return ret;
    }

    @Override
    public final boolean isDirty() {
        // The loader is shut down before the tiled image is marked dirty.
        this.shutdownLoader();
        return super.isDirty();
    }

    @Override
    public final boolean isReleasable(final GL gl) {
        // The loader is shut down before the tiled image decides whether it can be released.
        this.shutdownLoader();
        return super.isReleasable(gl);
    }


    @Override
    public final boolean wouldRender(Rect2 rect)
    {
        return super.wouldRender(rect);
    }

    @Override
    public final SinglePageImage createTilePage(final String name, final int type, final int sizeX,
            final int sizeY, final int tileSizeX, final int tileSizeY, final int tileSize,
            final String baseName, final EmptyDescription tileDefinitionDescriber, final int tileCount)
    {
        // createTilePage's tileSizeX and tileSizeY become the factory's posX and posY, its
        // tileSize becomes the tile edge, and this image's sizes become the page width and height.
        // The current loader is passed on, which is null once shutdownLoader has run.
        return new PdfTileResourceFactory(ValueConverter.asString(name), this.pdfLoader, type, sizeX, sizeY, ValueConverter.asString(baseName),
                ValueConverter.asString(this.extension), tileDefinitionDescriber, 0, tileCount, tileSizeX, tileSizeY, tileSize,
                this.getSizeX(), this.getSizeY());
    }


    @Override
    public final double setNumberProperty(final String name, final double v, final boolean newProperty)
    {
        if (name != null) {
            switch (name)
            {
            case "pdfStartTime":
                // The cast truncates toward zero, so a start time of 1500.8 is stored as 1500.
                pdfStartTime = (int) v;
                return v;
            case "m_render_scale":
                renderScale = v;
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
            case "pdfStartTime":
                pdfStartTime = ValueConverter.asInt(v);
                return v;
            case "m_fileLoader":
                fileLoader = (FileLoader) v;
                return v;
            case "m_extension":
                extension = ValueConverter.asString(v);
                return v;
            case "m_render_scale":
                renderScale = ValueConverter.asDouble(v);
                return v;
            case "totalTimeLogged":
                totalTimeLogged = ValueConverter.asBool((Boolean) (v));
                return v;
            case "m_pdfloader":
                pdfLoader = (PDFLoader) v;
                return v;
            case "m_want_retina":
                wantRetina = ValueConverter.asBool((Boolean) (v));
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
            case "render":
                return new BoundMethod(this, "render");
            case "unload":
                return new BoundMethod(this, "unload");
            case "pdfStartTime":
                return pdfStartTime;
            case "shutdownPDFLoader":
                return new BoundMethod(this, "shutdownPDFLoader");
            case "m_fileLoader":
                return fileLoader;
            case "m_extension":
                return extension;
            case "m_render_scale":
                return renderScale;
            case "wouldRender":
                return new BoundMethod(this, "wouldRender");
            case "totalTimeLogged":
                return totalTimeLogged;
            case "m_pdfloader":
                return pdfLoader;
            case "m_want_retina":
                return wantRetina;
            case "abortLoading":
                return new BoundMethod(this, "abortLoading");
            case "createSinglePageImage":
                return new BoundMethod(this, "createSinglePageImage");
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
            case "pdfStartTime":
                return pdfStartTime;
            case "m_render_scale":
                return renderScale;
            }
        }

        return super.getNumberProperty(name, lookInside, asThis);
    }

    @Override
    public final Object invokeMethod(final String name, final Object[] pp)
    {
        // A switch on a null String throws NullPointerException, so callers must always pass a
        // name.
        switch (name) {
            // shutdownPDFLoader is the scripted name for shutdownLoader.
            case "shutdownPDFLoader":
                this.shutdownLoader();
                return null;
            // overridden methods are dispatched dynamically
            case "render":
            case "abortLoading":
            case "createSinglePageImage":
            case "wouldRender":
            case "unload":
                return ValueConverter.callField(this, name, pp);
        }

        return super.invokeMethod(name, pp);
    }

    @Override
    public final void writeState(final PropertyWriter p)
    {
        // Records the PDF-related properties under the same names the switches use, then adds
        // TiledPageImage's own.
        p.add("m_pdfloader");
        p.add("m_fileLoader");
        p.add("totalTimeLogged");
        p.add("pdfStartTime");
        p.add("m_extension");
        p.add("m_render_scale");
        p.add("m_want_retina");
        super.writeState(p);
    }
}
