package de.syritia.blaetterkatalog.android.codebase.module.shelf.search;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl.SearchResponseImpl;

import java.util.List;

/**
 * The result of a search over all editions: the editions with hits.
 */
public interface SearchResponse extends Parcelable {

    /**
     * The result of a search that found nothing.
     */
    SearchResponse EMPTY = new SearchResponseImpl();

    List<SearchCatalog> getCatalogs();
}
