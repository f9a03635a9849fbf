package de.syritia.blaetterkatalog.android.codebase.app.errors;

/**
 * Invalid arguments or format of arguments for the url
 */
public class InvalidCatalogUrlException extends Exception {

  private static String buildMessage(String url) {
    return String.format("Invalid Catalog-URL: '%s'.", url);
  }

  public InvalidCatalogUrlException(String url) {
    super(buildMessage(url));
  }
}
