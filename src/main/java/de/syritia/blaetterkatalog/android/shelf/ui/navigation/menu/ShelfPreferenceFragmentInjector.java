package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;

public final class ShelfPreferenceFragmentInjector {

    public static void injectSettings(ShelfPreferenceFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectCatalog(ShelfPreferenceFragment instance, CatalogSession catalog) {
        instance.catalog = catalog;
    }

    public static void injectShelf(ShelfPreferenceFragment instance, AutoDeleteManager shelf) {
        instance.shelf = shelf;
    }
}
