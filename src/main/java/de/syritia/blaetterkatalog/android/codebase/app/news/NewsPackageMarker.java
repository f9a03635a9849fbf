/*
 * Empty class that declares no fields or methods.
 */
package de.syritia.blaetterkatalog.android.codebase.app.news;

public class NewsPackageMarker {
}
