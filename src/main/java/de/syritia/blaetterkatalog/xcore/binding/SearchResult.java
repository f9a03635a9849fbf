/*
 * Holds the result of one search query: result code, query id, hit count, server version and time,
 * and the pages that matched. The factories give an instance with zero and null fields to be
 * filled by setters, while the public constructor fills everything at once through the same
 * setters.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class SearchResult {
  /**
   * Same as create(); both return an instance left at field defaults.
   */
  public static SearchResult createSearchResult() {
    return new SearchResult();
  }

  public static SearchResult create() {
       return new SearchResult();
     }

  /**
   * Sets each field through its setter, so a later change to setter behaviour also applies here.
   */
  public SearchResult(final int resultCode, final String queryId, final int hits,
                     final String serverVersion, final double serverTime,
                     final SearchResultPageArray resultPages) {
    super();
    setResultCode(resultCode);
    setQueryId(queryId);
    setHits(hits);
    setServerVersion(serverVersion);
    setServerTime(serverTime);
    setResultPages(resultPages);
  }

  private int hits;
  private String queryId;
  private int resultCode;
  private SearchResultPageArray resultPages;
  private double serverTime;
  private String serverVersion;

  /**
   * Leaves hits, code and time at 0 and the strings and pages at null.
   */
  private SearchResult() {
    // initialize with default
  }

  public int getHits() {
    return hits;
  }
  public String getQueryId() {
    return queryId;
  }
  public int getResultCode() {
    return resultCode;
  }
  public SearchResultPageArray getResultPages() {
    return resultPages;
  }
  public double getServerTime() {
    return serverTime;
  }
  public String getServerVersion() {
    return serverVersion;
  }
  public void setHits(final int hits) {
    this.hits = hits;
  }

  public void setQueryId(final String queryId) {
    this.queryId = queryId;
  }

  public void setResultCode(final int resultCode) {
    this.resultCode = resultCode;
  }

  public void setResultPages(
      final SearchResultPageArray resultPages) {
    this.resultPages = resultPages;
  }

  public void setServerTime(final double serverTime) {
    this.serverTime = serverTime;
  }

  public void setServerVersion(final String serverVersion) {
    this.serverVersion = serverVersion;
  }

}
