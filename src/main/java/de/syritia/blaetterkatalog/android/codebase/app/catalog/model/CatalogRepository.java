/*
 * Declares catalog lookup by id, listing, membership checks and a default catalog.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

import java.util.List;

public interface CatalogRepository {

    Catalog findCatalog(String id);

    List<Catalog> getCatalogs();

    boolean containsCatalog(Catalog catalog);

    Catalog getDefaultCatalog();
}
