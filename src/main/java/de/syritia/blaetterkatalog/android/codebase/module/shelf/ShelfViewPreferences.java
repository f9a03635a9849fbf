/*
 * Singleton of shelf view helpers. It keeps the single-page view flag as the string "true" or
 * "false" in the shared preferences of the settings. It also tells whether a shelf is of the
 * FAVORITES or MY_ISSUES kind by comparing the shelf's type name to the constant's name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.SelectableItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class ShelfViewPreferences {
    public static final ShelfViewPreferences INSTANCE = new ShelfViewPreferences();
    private static final String singlePageViewKey = "shelfPageIsSinglePageView";

    private ShelfViewPreferences() {
    }

    /**
     * Null settings, a missing value (read as "false") or any value other than exactly "true" all
     * give false.
     */
    public final boolean isSinglePageView(Settings settings) {
        String value;
        if (settings != null) {
            value = settings.getStringWithDefault(singlePageViewKey, "false");
        } else {
            value = null;
        }
        return Intrinsics.areEqual(value, "true");
    }

    /**
     * Null settings make this do nothing; otherwise the value is committed right after it is put.
     */
    public final void setSinglePageView(Settings settings, boolean z) {
        if (settings != null) {
            settings.putValue(singlePageViewKey, String.valueOf(z), Settings.StorageType.SHARED_PREFS);
        }
        if (settings != null) {
            settings.commit();
        }
    }

    /**
     * A null shelf or shelf type gives a null name, which never equals the constant's name, so the
     * result is false.
     */
    public final boolean isFavorites(Shelf shelf) {
        SelectableItem shelfType;
        String typeName;
        if (shelf != null && (shelfType = shelf.getShelfType()) != null) {
            typeName = shelfType.getName();
        } else {
            typeName = null;
        }
        return Intrinsics.areEqual(typeName, ShelfGroup.FAVORITES.name());
    }

    /**
     * Same test as isFavorites, against MY_ISSUES.
     */
    public final boolean isMyIssues(Shelf shelf) {
        SelectableItem shelfType;
        String typeName;
        if (shelf != null && (shelfType = shelf.getShelfType()) != null) {
            typeName = shelfType.getName();
        } else {
            typeName = null;
        }
        return Intrinsics.areEqual(typeName, ShelfGroup.MY_ISSUES.name());
    }
}
