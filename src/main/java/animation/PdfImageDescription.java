/*
 * Page image description for PDF-rendered pages, built on TiledImageDescription. createResource
 * returns nothing when the configuration says PDF rendering is not possible. Otherwise it builds a
 * PdfTiledPageImage named from the path, filename and page id, with the extension passed
 * separately, and hands it to attachOverlay. resourceUri composes the same name with the extension
 * attached. Only the retina flag is added to the inherited property handling and persisted state.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public final class PdfImageDescription extends TiledImageDescription {

    private boolean wantRetina;

    public PdfImageDescription(int detailLevel, String name, int expectedWidth, int expectedHeight,
            String path, String filename, String extension, String nonBackofficeTypePath,
            int loadingPriority, boolean wantRetina, int tileSize) {
        // call parent constructor
        super();
        EmptyMarker marker = EmptyMarker.EMPTY;
        TiledImageDescription.initialize(this, detailLevel, name, expectedWidth, expectedHeight,
                path, loadingPriority, 4);


        // path, filename, extension and nonBackofficeTypePath are assigned after initialize, so
        // these values are what createResource and resourceUri read.
        this.wantRetina = wantRetina;
        this.path = path;
        this.filename = filename;
        this.extension = extension;
        this.nonBackofficeTypePath = nonBackofficeTypePath;
    }


    /**
     * For pageIndex 3 and pageId "p7", pageKey becomes "3_p7" and the file name path + filename +
     * "p7", without the extension, which the page image receives as a separate argument.
     */
    @Override
    public final PageImage createResource(PageModel page) {

// we dont create a resource if pdf rendering is not possible
        if (Application.getConfig().getPDFRenderPossible()
                == false)
        {
            return null;
        }

        // A new empty level description is made for each page.
        EmptyDescription levelDescription = new EmptyDescription();

        int pageIndex = page.pageIndex;
        String imagePrefix =
                path;

        String pageKey = pageIndex + "_" + page.pageId;
        String pdf_filename = imagePrefix + filename + page.pageId;

        final PageImage imageResource = new PdfTiledPageImage(
                ValueConverter.asString(this.name),
                ValueConverter.asString(pageKey),
                pageIndex,
                this.expectedWidth,
                this.expectedHeight,
                this.tileSize,
                ValueConverter.asBoolean(this.wantRetina),
                ValueConverter.asString(pdf_filename),
                ValueConverter.asString(this.extension ),
                levelDescription,
                this.loadingPriority);

        return attachOverlay(page, imageResource);
    }

    /**
     * Example: path "pdf/", filename "page_", pageId "12" and extension "png" give
     * "pdf/page_12.png"; a null extension leaves no trailing dot.
     */
    @Override
    public final String resourceUri(String pageId) {
        String url = this.path + this.filename + pageId;

        return url + (this.extension != null ? ("." + this.extension) : "");
    }

    @Override
    public final String toString() {
        return "PDFImageDescription Level: " + this.detailLevel + " with path: " + this.path
                + "  name:" + this.filename + " and tile_size: " + this.tileSize;
    }

    /**
     * Only "m_want_retina" is handled here; the value must be a Boolean for the cast to succeed,
     * and other names go to TiledImageDescription.
     */
    @Override
    public final Object setProperty(String name, Object value, boolean includeSuper) {
        if (name != null) {
            switch (name) {

                case "m_want_retina":
                    this.wantRetina = ValueConverter.asBoolean((Boolean) value);
                    return value;


            }
        }
        return super.setProperty(name, value, includeSuper);
    }

    @Override
    public final Object getProperty(String name, boolean onlySet, boolean includeSuper,
            boolean includeValidation) {
        if (name != null) {
            switch (name) {

                case "toString":
                    return new BoundMethod(this, "toString");

                case "createResourceForPage":
                    return new BoundMethod(this, "createResourceForPage");

                case "getResourceUri":
                    return new BoundMethod(this, "getResourceUri");

                case "m_want_retina":
                    return this.wantRetina;


            }
        }
        return super.getProperty(name, onlySet, includeSuper, includeValidation);
    }


    /**
     * The retina flag is written before the inherited description fields.
     */
    @Override
    public final void writeState(PropertyWriter writer) {

        writer.writeProperty("m_want_retina");


        super.writeState(writer);
    }



}
