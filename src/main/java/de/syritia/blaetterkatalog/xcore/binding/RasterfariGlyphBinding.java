/*
 * Read-only view of a glyph's codebook page, glyph id, position and render order.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public interface RasterfariGlyphBinding {

    int getCodebookPageId();

    int getGlyphId();

    double getPositionX();

    double getPositionY();

    int getRenderOrder();
}
