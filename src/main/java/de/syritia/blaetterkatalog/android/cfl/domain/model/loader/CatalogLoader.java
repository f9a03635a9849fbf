package de.syritia.blaetterkatalog.android.cfl.domain.model.loader;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;

import h.a.y;

public interface CatalogLoader {
    y<Catalog> loadCatalog(final String path);

}
