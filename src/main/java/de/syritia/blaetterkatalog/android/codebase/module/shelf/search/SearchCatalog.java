/*
 * Read-only view of one catalog hit in a search result. It is Parcelable so it can be put into an
 * Android Parcel, and Comparable so lists of results can be sorted.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;

import java.util.List;

public interface SearchCatalog extends Comparable, Parcelable {
    int getCatHits();

    boolean isPurchased();

    String getSearchUrl();

    List<String> getElements();

    String getCatName();

    String getPreviewUrl();

    String getCatId();

    List<Product> getProducts();

    String getGroupId();

    String getText();

    String getCoverUrl();

    int getPageHits();

    String getCatUrl();
}
