/*
 * Represents one search hit: an id, the matched word and a list of four-int rectangles. The static
 * parsers turn text such as "rect:10,20,30,40;1,2,3,4" into that list, getCoordsAsString writes it
 * back as comma- and semicolon-separated text, and updateFromHit copies another hit's values in.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SearchResultHit {

  private List<int[]> coordinateTuples = new ArrayList<>();
  private int id;
  private String matchedWord;

  /**
   * Copies the caller's list entries into this hit's own list; the int arrays inside are still
   * shared.
   */
  public SearchResultHit(final int id, final String matchedWord,
      final List<int[]> tuples) {
    super();
    this.id = id;
    this.matchedWord = matchedWord;
    if (tuples != null) {
      coordinateTuples.addAll(tuples);
    }
  }

  /**
   * Reads at most four comma-separated tokens and strips a leading "rect:" from any of them. For
   * example "rect:10,20,30,40" gives [10,20,30,40]. Missing values stay 0, extra ones are ignored,
   * and text that is not an integer throws NumberFormatException.
   */
  private static int[] createArrayFromString(final String coordString) {
    final int[] coordInts = new int[4];
    final StringTokenizer strTokenizer = new StringTokenizer(coordString, ",");
    int index = 0;
    while ((index < 4) && strTokenizer.hasMoreTokens()) {
      final String coordToken = strTokenizer.nextToken();
      String intToken = coordToken;
      if (coordToken.startsWith("rect:")) {
        intToken = coordToken.substring(5);
      }
      coordInts[index++] = Integer.parseInt(intToken);
    }
    return coordInts;
  }

  /**
   * Splits on semicolons; StringTokenizer skips empty pieces, so "a;;b" yields two tuples and an
   * empty string yields none.
   */
  public static List<int[]> createCoordsFromString(final String coords) {
    final List<int[]> tuples = new ArrayList<>();
    final StringTokenizer strTokenizer = new StringTokenizer(coords, ";");
    while (strTokenizer.hasMoreTokens()) {
      final String coordString = strTokenizer.nextToken();
      final int[] coordInts = createArrayFromString(coordString);
      tuples.add(coordInts);
    }
    return tuples;
  }

  public List<int[]> getCoordinateTuples() {
    return coordinateTuples;
  }

  /**
   * Writes values as "v,v,v,v", cutting each tuple's trailing comma, joins tuples with ";", then
   * cuts the last semicolon, so two tuples give "10,20,30,40;1,2,3,4".
   */
  public String getCoordsAsString() {
    String coordStr = "";
    for (final int[] coordTupel : coordinateTuples) {
      for (int i = 0; i < coordTupel.length; i++) {
        coordStr += String.valueOf(coordTupel[i]);
        coordStr += ",";
      }
      coordStr = coordStr.substring(0, coordStr.length() - 1);
      coordStr += ";";
    }
    return coordStr.isEmpty() ? coordStr : coordStr.substring(0, coordStr.length() - 1); // no coords in a V1 index
  }

  public int getId() {
    return id;
  }

  public String getMatchedWord() {
    return matchedWord;
  }

    /**
     * Replaces id, word and tuples with the other hit's values; the tuple list object is reused
     * and refilled rather than swapped.
     */
    public void updateFromHit(SearchResultHit searchResultHit) {
        id = searchResultHit.getId();
        matchedWord = searchResultHit.getMatchedWord();
        coordinateTuples.clear();
        coordinateTuples.addAll( searchResultHit.getCoordinateTuples() );
    }
}
