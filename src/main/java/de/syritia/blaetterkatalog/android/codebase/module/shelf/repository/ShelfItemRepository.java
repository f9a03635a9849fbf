/*
 * Narrows TypedRepository to CountryElement and adds no methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;

public interface ShelfItemRepository extends TypedRepository<CountryElement> {
}
