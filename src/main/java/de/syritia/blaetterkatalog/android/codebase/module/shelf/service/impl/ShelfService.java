/*
 * Common contract for shelf services. ShelfServiceSelector returns a ShelfElementCounter,
 * FavoritesShelfService or ShelfServiceImpl2 under this type, so callers use these operations
 * without knowing which one they hold.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.List;

public interface ShelfService {

    /**
     * Returns the element's sort order, which may be null; FavoritesShelfService also writes it
     * into the element.
     */
    Integer load(Element2 element, GroupContainer shelves, Shelf shelf);

    void update(Shelf shelf, boolean rigid, boolean blocking);

    void download(List<String> list, Activity activity, boolean debug, Settings settings, boolean rigid);

    Integer getPageIndex(GroupElement entry, Shelf list, int priority);

    void remove(GroupContainer shelves, Shelf bookList);

    void syncIssues(List<String> list, Activity activity, boolean debug, Settings settings);
}
