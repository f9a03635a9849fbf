/*
 * Read-only view over a glyph list handed in from outside; until a list is set it behaves as
 * empty.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class RasterfariGlyphArray  {

    private ArrayList<RasterfariGlyph> array = null;

    public RasterfariGlyphArray() {
    }
    /**
     * Returns null instead of throwing when no list is set or the index is outside 0..size-1.
     */
    public RasterfariGlyph get( int index ) {
	if( array == null || index < 0 || index >= array.size() )
	    return null;

	return array.get( index );
    }


    public int getLength() {
	return size();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public void setRasterfariGlyphArray( ArrayList<RasterfariGlyph> array ) {
	this.array = array;
    }


    public int size() {
	if( this.array == null )
	    return 0;

	return array.size();
    }

    public void clear() {

    }
}
