/*
 * Immutable wrapper for one news identifier string, set once at construction and read through its
 * getter.
 */
package de.syritia.blaetterkatalog.android.codebase.app.news;

public final class NewsIdentifier {

  private final String newsIdentifier;

  public NewsIdentifier(String newsIdentifier) {
    this.newsIdentifier = newsIdentifier;
  }

  public String getNewsIdentifier() {
    return newsIdentifier;
  }
}
