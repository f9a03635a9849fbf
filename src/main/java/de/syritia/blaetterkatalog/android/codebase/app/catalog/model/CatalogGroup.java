/*
 * Declares a catalog that also carries the id of its group.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

public interface CatalogGroup extends Catalog {

    String getGroupId();

}
