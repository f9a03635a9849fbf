/*
 * Sets ShelfUpdateService fields directly: injectStorage assigns its localizer and injectLoader
 * its shelfUpdater. Those fields must therefore stay accessible from this package.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class ShelfUpdateServiceMembersInjector {


    public static void injectStorage(ShelfUpdateService instance, CatalogSession localizer) {
        instance.localizer = localizer;
    }


    public static void injectLoader(ShelfUpdateService instance, ShelfServiceImpl2 shelfUpdater) {
        instance.shelfUpdater = shelfUpdater;
    }

}
