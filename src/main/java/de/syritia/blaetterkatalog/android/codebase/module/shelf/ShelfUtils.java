/*
 * Static checks over a CatalogSession, plus lookups in ShelfType lists.
 * localizerInducesSpecialsShelf reports whether any catalog group in the index, or any catalog in
 * settings, has a non-empty catalog path. hasSpecialsInCatalogs asks the same of catalog ids. Both
 * return FALSE for a null session, check the index before the settings, and stop at the first
 * match. findMatchingItem returns the first ShelfType whose name equals the given ShelfGroup's
 * name().
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;

import java.util.List;
import java.util.Map;

public final class ShelfUtils {

    private static Boolean hasSpecialTargetGroup(final List<Catalog> catalogs) {
        // A null catalog list counts as having no specials rather than failing.
        if (catalogs == null) {
            return Boolean.FALSE;
        }

        for (Catalog catalog : catalogs) {
            if (isNotBlank(catalog.getCatalogPath())) {
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }

    private static Boolean hasSpecialGroupId(final List<Catalog> catalogs) {
        if (catalogs == null) {
            return Boolean.FALSE;
        }

        for (Catalog catalog : catalogs) {
            if (isNotBlank(catalog.getCatalogId())) {
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }

    public static Boolean hasSpecialsInCatalogs(CatalogSession session) {
        if (session == null) {
            return Boolean.FALSE;
        }

        // A match among the index groups returns TRUE without reading the settings catalogs.
        if ((session.getCatalogIndex() != null) && hasFlaggedMapEntry(session.getCatalogIndex().getGroupsByName())) {
            return Boolean.TRUE;
        }

        if ((session.getSettings() != null) && hasSpecialGroupId(session.getSettings().getCatalogs())) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    public static Boolean localizerInducesSpecialsShelf(CatalogSession session) {
        if (session == null) {
            return Boolean.FALSE;
        }

        if ((session.getCatalogIndex() != null) && hasSpecialMapEntry(session.getCatalogIndex().getGroupsByName())) {
            return Boolean.TRUE;
        }

        if ((session.getSettings() != null) && hasSpecialTargetGroup(session.getSettings().getCatalogs())) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    private static Boolean hasSpecialMapEntry(final Map<String, List<CatalogGroup>> map) {
        if (map == null) {
            return Boolean.FALSE;
        }

        // Walks every group list in the map and returns on the first group with a non-empty path.
        for (List<CatalogGroup> list : map.values()) {
            for (CatalogGroup group : list) {
                if (isNotBlank(group.getCatalogPath())) {
                    return Boolean.TRUE;
                }
            }
        }

        return Boolean.FALSE;
    }

    private static Boolean hasFlaggedMapEntry(final Map<String, List<CatalogGroup>> map) {

        if (map == null) {
            return Boolean.FALSE;
        }

        for (List<CatalogGroup> list : map.values()) {
            for (CatalogGroup group : list) {
                if (isNotBlank(group.getCatalogId())) {
                    return Boolean.TRUE;
                }
            }
        }

        return Boolean.FALSE;
    }

    /**
     * Blank means only null or empty here, so a string of spaces counts as not blank.
     */
    private static Boolean isNotBlank(final String str) {
        return str != null && !str.isEmpty();
    }

    public static ShelfType findMatchingItem(final ShelfGroup action, final List<ShelfType> list) {
        if (list == null) {
            return null;
        }

        // With duplicate names the first item in list order wins; a null list yields null.
        for (ShelfType si : list) {
            if (si.getName().equals(action.name())) {
                return si;
            }
        }

        return null;
    }

    public static Boolean isMissing(final ShelfGroup action, final List<ShelfType> list) {
        // Also true for a null list, since findMatchingItem returns null in that case.
        return findMatchingItem(action, list) == null;
    }
}
