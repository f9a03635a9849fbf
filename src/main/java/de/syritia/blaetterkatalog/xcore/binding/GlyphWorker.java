/*
 * Implements the glyph parser binding with fixed answers: no resource URL, loading priority zero,
 * an error always reported and codebook pages reported unavailable, while buffer creation and
 * glyph loading do nothing.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class GlyphWorker implements RasterfariGlyphParserBinding {
    @Override
    public void createVertexBuffer() {

    }

    @Override
    public String getGlyphResourceUrl() {
        return null;
    }

    @Override
    public int getLoadingPriority() {
        return 0;
    }

    @Override
    public boolean hasError() {
        return true;
    }

    @Override
    public void loadGlyphData(ByteReader r) {

    }

    @Override
    public boolean requiredCodebookPagesAvailable() {
        return false;
    }
}
