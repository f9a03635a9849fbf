/*
 * Contract for a glyph parser: it reports its resource URL, priority and error state, reads glyph
 * data from a ByteReader, and builds a vertex buffer.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public interface RasterfariGlyphParserBinding {

    void createVertexBuffer();

    String getGlyphResourceUrl();

    int getLoadingPriority();

    boolean hasError();

    void loadGlyphData(  ByteReader br );

    boolean requiredCodebookPagesAvailable();

}
