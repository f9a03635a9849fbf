/*
 * Empty public class with no fields, methods or explicit constructors.
 */
package de.syritia.blaetterkatalog.android.cfl.marker;

public class CatalogMarker {
}
