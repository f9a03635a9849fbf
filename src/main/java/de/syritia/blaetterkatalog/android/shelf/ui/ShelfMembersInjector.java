package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;

import app.login.security.SecurityService;
import com.squareup.otto.Bus;

public final class ShelfMembersInjector {
    public static void injectEventListener(ElementDetailFragment instance, Bus eventBus) {
        instance.bus = eventBus;
    }

    public static void injectCoverLoader(ElementDetailFragment instance, ImageRepository coverLoader) {
        instance.imageRepository = coverLoader;
    }

    public static void injectFlag(ElementDetailFragment instance, boolean flag) {
        instance.compactMode = flag;
    }

    public static void injectOtherFlag(ElementDetailFragment instance, boolean flag) {
        instance.kioskMode = flag;
    }

    public static void injectEventBus(ElementDetailFragment instance, SecurityService eventBus) {
        instance.securityService = eventBus;
    }

    public static void injectSettings(ElementDetailFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectRepository(ElementDetailFragment instance, ElementRepository repository) {
        instance.shelfService = repository;
    }

    public static void injectDataSource(ElementDetailFragment instance, StringLookup dataSource) {
        instance.translator = dataSource;
    }
}
