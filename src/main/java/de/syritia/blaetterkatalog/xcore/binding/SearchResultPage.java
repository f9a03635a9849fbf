/*
 * Collects search hits for one catalog page and merges new hits into it, folding a hit into an
 * existing one when their coordinate strings overlap. A page is built either with the query text
 * or with a hit count and HTML text, or empty through create() and filled later by set(). Hit ids
 * give the page's lowest and highest id, and instances sort by numeric page id with null pages
 * first.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchResultPage implements Comparable<SearchResultPage> {

  /**
   * Zero means unset; getHitsPerPage then falls back to the number of collected hits.
   */
  private int hitsPerPage;
  private String htmlText;
  private Page page;
  public String originalQuery;

  /**
   * Live list, returned directly by getSearchResultHits, so changes made by callers affect this
   * page.
   */
  final List<SearchResultHit> searchResultHits = new ArrayList<>();

  public SearchResultPage( final Page paramPage, final String text ) {
    page = paramPage;
    originalQuery = text;
  }

  public SearchResultPage( final Page page, final int hitsPerPage, final String htmlText ) {
    super();
    setPage(page);
    setHitsPerPage(hitsPerPage);
    setHtmlText(htmlText);
  }

  private SearchResultPage() {
    // use default values
  }

  public static SearchResultPage create() {
    return new SearchResultPage();
  }

  /**
   * Matches when an existing hit's non-empty coordinates occur within the given string, e.g.
   * stored "10,20,30,40" matches a new "10,20,30,40;50,60"; the first such hit in list order wins.
   */
  private SearchResultHit getHitContainedInCoordinates( final String coords ) {
    for( final SearchResultHit hit : searchResultHits ) {
      if( !hit.getCoordsAsString().isEmpty() && coords.contains( hit.getCoordsAsString() ) ) {
        return hit;
      }
    }
    return null;
  }

  /**
   * Null or non-numeric ids become 0, so they sort together with page "0".
   */
  private static int pageIdAsInteger( final String pageId ) {
    int id = 0;
    if( pageId == null ) {
      return 0;
    }
    try {
      id = Integer.valueOf( pageId );
    } catch( final NumberFormatException exc ) {
      Timber.e( "Could not format %s as integer.", pageId );
    }
    return id;
  }

  public void addHit( final SearchResultHit newHit ) {
    // check, if a similar hit is already listed in the hits list. if so, update
    // it. if not, add a new one.
    final SearchResultHit existingHit = getHitContainedInCoordinates( newHit.getCoordsAsString() );
    // No overlapping hit, so the list grows; otherwise the stored hit is updated in place and the
    // list size stays the same.
    if( null == existingHit ) {
      searchResultHits.add( newHit );
    } else {
      existingHit.updateFromHit( newHit );
    }
  }

  /**
   * Each hit of the other page goes through addHit, so overlapping hits merge rather than
   * duplicate; a null page is ignored.
   */
  public void addHits( final SearchResultPage pageToAddTo ) {
    if( pageToAddTo == null ) {
      return;
    }
    for( final SearchResultHit hit : pageToAddTo.getSearchResultHits() ) {
      addHit( hit );
    }
  }

  public int getHitsPerPage() {
    if( hitsPerPage != 0 ) {
      return hitsPerPage;
    } else {
      return getSearchResultHits().size();
    }
  }

  public String getHtmlText() {
    return htmlText;
  }

  public int getMaxHitId() {
    // Starting at 0 means an empty list or one with only negative ids yields 0.
    int maxHitId = 0;
    for( final SearchResultHit hit : searchResultHits ) {
      maxHitId = Math.max( maxHitId, hit.getId() );
    }
    return maxHitId;
  }

  public int getMinHitId() {
    Integer minHitId = null;
    for( final SearchResultHit hit : searchResultHits ) {
      // Negative ids are skipped, e.g. ids -1, 7, 3 give 3; with none left the result is 0.
      if( hit.getId() >= 0 ) {
        if( minHitId != null ) {
          minHitId = Math.min( minHitId, hit.getId() );
        } else {
          minHitId = hit.getId();
        }
      }
    }
    return ( minHitId == null ? 0 : minHitId );
  }

  public Page getPage() {
    return page;
  }

  public List<SearchResultHit> getSearchResultHits() {
    return searchResultHits;
  }

  public void set( final Page page, final int hitsPerPage, final String htmlText ) {
    setPage( page );
    setHitsPerPage( hitsPerPage );
    setHtmlText( htmlText );
  }

  public void setHitsPerPage( final int hitsPerPage ) {
    this.hitsPerPage = hitsPerPage;
  }

  public void setHtmlText( final String htmlText ) {
    this.htmlText = htmlText;
  }

  public void setPage( final Page page ) {
    this.page = page;
  }
  @Override
  public String toString() {
    return "SearchResultPage " + ( page != null ? page : "null page" )
        + "  hits: " + getHitsPerPage() + "  text: " + originalQuery;
  }

  @Override
  public int compareTo( final SearchResultPage compareTo ) {
    // Null pages order before any set page, and two null pages compare equal.
    if( ( compareTo.page == null ) && ( page == null ) ) {
      return 0;
    } else if( page == null ) {
      return -1;
    } else if( ( compareTo.page == null ) ) {
      return 1;
    }
    // Numeric order, so page "3" sorts before "12" (3 - 12 = -9), unlike string order.
    return pageIdAsInteger( page.getPageId() )
        - pageIdAsInteger( compareTo.page.getPageId() );
  }

}
