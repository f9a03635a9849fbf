/*
 * Gathers glyphs keyed by hash, keeping only the first glyph stored for each key. The map finds
 * repeats, and the parallel list keeps insertion order so the glyphs can later be sorted.
 * asSortedArray sorts that list in place and wraps it. After clear() both fields are null, so it
 * must be the last call made.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RasterfariGlyphParserMap{

    HashMap<String, RasterfariGlyph> _map = new HashMap<>();
    ArrayList<RasterfariGlyph> _array = new ArrayList<>();
    private RasterfariGlyphParserMap()
    {

    }

    public static RasterfariGlyphParserMap create() {
	return new RasterfariGlyphParserMap();
    }

    /**
     * Sorts the list itself rather than a copy, then wraps that same list, so the returned array
     * and this map share it.
     */
    public RasterfariGlyphArray asSortedArray() {

	// sort by codebook page, then by render order
	Collections.sort(_array,
			 new Comparator<RasterfariGlyph>() {
			     @Override
			     public int compare(RasterfariGlyph g1, RasterfariGlyph g2) {
				 // Orders by codebook page first and uses render order only to break ties; for
				 // example (page 1, order 5) comes before (page 2, order 0).
				 if (g1.getCodebookPageId() == g2.getCodebookPageId()) {

					 if (g1.getRenderOrder() == g2.getRenderOrder()) {
						 return 0;
					 }
				     else if (g1.getRenderOrder() > g2.getRenderOrder()) {
						 return 1;
					 }
					 else {
						 return -1;
					 }
				 }
				 else if (g1.getCodebookPageId() > g2.getCodebookPageId()) {
					 return 1;
				 }
				 else {
					 return -1;
				 }
			     }
			 }
	);


	RasterfariGlyphArray retArr = new RasterfariGlyphArray();
	retArr.setRasterfariGlyphArray(_array);

	return retArr;
    }

    public void clear() {
	_map.clear();
	_array = null;
	_map = null;
    }

    /**
     * Adds only when the hash is new; later glyphs with a known hash are ignored, so map and list
     * always hold the same glyphs.
     */
    public void set( String hash, RasterfariGlyph glyph ) {

	if( !_map.containsKey( hash ) ) {

	    _map.put( hash, glyph );
	    _array.add( glyph );
	}
    }


    /**
     * Counts distinct hashes, which equals the length of the list.
     */
    public int size() {
	return _map.size();
    }

}
