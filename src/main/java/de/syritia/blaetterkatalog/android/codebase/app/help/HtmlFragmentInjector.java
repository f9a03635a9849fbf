/*
 * Static setters that assign a UrlBuilder and a catalog session to an HtmlFragment's fields, so
 * they can be filled from outside the class.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import de.syritia.blaetterkatalog.android.codebase.app.UrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class HtmlFragmentInjector {

  public static void injectUrlBuilder(HtmlFragment instance, UrlBuilder urlBuilder) {
    instance.urlBuilder = urlBuilder;
  }
  public static void injectSession(HtmlFragment instance, CatalogSession appComponent) {
    instance.appComponent = appComponent;
  }

}
