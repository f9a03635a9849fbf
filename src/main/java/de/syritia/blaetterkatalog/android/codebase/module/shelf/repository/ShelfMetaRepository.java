/*
 * Narrows TypedRepository to ShelfType and declares no further methods.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;

public interface ShelfMetaRepository extends TypedRepository<ShelfType> {
}
