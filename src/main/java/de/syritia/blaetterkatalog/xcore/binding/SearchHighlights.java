/*
 * Builds a set of highlight rectangles, each four ints, from a list that may repeat rectangles.
 * Lookup by position returns a copy of one rectangle, or null for a bad index.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHighlights {

    List<int[]> rects = null;

    public SearchHighlights(List<int[]> rectsList)
    {

	// drops duplicate rectangles
	HashMap<String, int[]> _speicherDaten = new HashMap<>();

	for( int[] i : rectsList ) {
	    // Joins the four values as text to form the key; a later rectangle with the same key
	    // replaces the earlier one.
	    String key = "" + i[0] + i[1] + i[2] + i[3];
	    _speicherDaten.put(key, i);
	}

	// Fills the list in HashMap iteration order, so highlight positions need not follow the input
	// order.
	rects = new ArrayList<>();
	for(String key: _speicherDaten.keySet())
	    {
		rects.add( _speicherDaten.get( key ) );
	    }
    }

    public int getHighlightCount() {
	if( rects == null )
	    return 0;

	return rects.size();
    }

    /**
     * Copies the four values into a new IntArray, so callers cannot change the stored rectangle.
     */
    public IntArray getHighlightRect( int index ) {

	if( rects == null )
	    return null;

	if( index < 0 || index >= rects.size()  )
	    return null;

	int[] rectData = rects.get( index );
	IntArray intArr = IntArray.create( 4 );
	intArr.set( 0, rectData[0] );
	intArr.set( 1, rectData[1] );
	intArr.set( 2, rectData[2] );
	intArr.set( 3, rectData[3] );
	return intArr;
    }
}
