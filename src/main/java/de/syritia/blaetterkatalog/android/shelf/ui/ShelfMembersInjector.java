/*
 * Static setters that fill ElementDetailFragment's injected fields. Each method writes its
 * argument straight into one field with no checks, so they can be called in any order and a later
 * call overwrites an earlier one.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;

import app.login.security.SecurityService;
import com.squareup.otto.Bus;

public final class ShelfMembersInjector {
    public static void injectBus(ElementDetailFragment instance, Bus bus) {
        instance.bus = bus;
    }

    public static void injectImageRepository(ElementDetailFragment instance, ImageRepository imageRepository) {
        instance.imageRepository = imageRepository;
    }

    /**
     * The primitive flags keep their existing value until these run; a false argument is stored
     * like any other.
     */
    public static void injectCompactMode(ElementDetailFragment instance, boolean compactMode) {
        instance.compactMode = compactMode;
    }

    public static void injectKioskMode(ElementDetailFragment instance, boolean kioskMode) {
        instance.kioskMode = kioskMode;
    }

    /**
     * A null service is stored as is; nothing here rejects it.
     */
    public static void injectSecurityService(ElementDetailFragment instance, SecurityService securityService) {
        instance.securityService = securityService;
    }

    public static void injectSettings(ElementDetailFragment instance, Settings settings) {
        instance.settings = settings;
    }

    /**
     * The ElementRepository argument is stored in the field named shelfService.
     */
    public static void injectShelfService(ElementDetailFragment instance, ElementRepository shelfService) {
        instance.shelfService = shelfService;
    }

    public static void injectTranslator(ElementDetailFragment instance, StringLookup translator) {
        instance.translator = translator;
    }
}
