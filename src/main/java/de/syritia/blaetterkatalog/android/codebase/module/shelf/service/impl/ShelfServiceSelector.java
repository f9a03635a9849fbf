/*
 * Picks the ShelfService implementation from a shelf type name or from a list of category names,
 * using the same three-way rule in both methods.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;

import java.util.List;

public class ShelfServiceSelector {

    private final ShelfServiceImpl2 defaultService;
    private final ShelfElementCounter myIssuesService;
    private final FavoritesShelfService favoritesService;

    public ShelfServiceSelector(ShelfServiceImpl2 defaultService, ShelfElementCounter myIssuesService, FavoritesShelfService favoritesService) {
        this.defaultService = defaultService;
        this.myIssuesService = myIssuesService;
        this.favoritesService = favoritesService;
    }

    /**
     * MY_ISSUES is tested first, then FAVORITES, by exact string equality with the enum's
     * toString. Any other name, including null, falls back to the default service.
     */
    public ShelfService selectByRequest(ShelfType shelfType) {
        if (ShelfGroup.MY_ISSUES.toString().equals(shelfType.getName())) {
            return myIssuesService;
        } else if (ShelfGroup.FAVORITES.toString().equals(shelfType.getName())) {
            return favoritesService;
        } else {
            return defaultService;
        }
    }

    /**
     * If the list holds both MY_ISSUES and FAVORITES, the my-issues service wins; an empty list
     * yields the default service.
     */
    public ShelfService selectByCategories(List<String> categories) {
        if (categories.contains(ShelfGroup.MY_ISSUES.toString())) {
            return myIssuesService;
        } else if (categories.contains(ShelfGroup.FAVORITES.toString())) {
            return favoritesService;
        } else {
            return defaultService;
        }
    }


}
