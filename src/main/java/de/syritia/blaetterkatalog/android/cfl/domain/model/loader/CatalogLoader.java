/*
 * Loads a Catalog from a path asynchronously; the RxJava Single emits either one Catalog or an
 * error.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.loader;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;

import io.reactivex.Single;

public interface CatalogLoader {
    Single<Catalog> loadCatalog(final String path);

}
