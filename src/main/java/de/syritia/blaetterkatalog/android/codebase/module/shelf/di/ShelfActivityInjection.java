package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionCheckerImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.CreateButtonMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import e.b.b_2;
import j.y.c.f_2;
import j.y.c.h_2;

/**
 * Complete Dagger 2 injection for a shelf activity.
 */
abstract public class ShelfActivityInjection {

    static public final Companion Companion = new Companion(null);

    static public final b_2.b_3<? extends Activity> createActivityInjector(ShelfActivity.ComponentBuilder.Builder builder, ExampleEditionCheckerImpl exampleEditionServiceBKBO, PurchaseManager inAppPurchasorImpl) {
        return Companion.createActivityInjector(builder, exampleEditionServiceBKBO, inAppPurchasorImpl);
    }

    static public final SidemenuItem createSettingsHelper(Settings settings, CatalogSession localizer) {
        return Companion.createSettingsHelper(settings, localizer);
    }

    /**
     * Complete Dagger 2 injection for a shelf activity.
     */
    static public final class Companion {
        private Companion() {}

        public final b_2.b_3<? extends Activity>createActivityInjector(ShelfActivity.ComponentBuilder.Builder builder, ExampleEditionCheckerImpl exampleEditionServiceBKBO, PurchaseManager inAppPurchasorImpl) {
            h_2.f(builder, "builder");
            h_2.f(exampleEditionServiceBKBO, "exampleEditionServiceBKBO");
            h_2.f(inAppPurchasorImpl, "inAppPurchasorImpl");

            return builder
                    .inAppPurchasor(inAppPurchasorImpl)
                    .editionService(exampleEditionServiceBKBO)
                    ;
        }

        public final SidemenuItem    createSettingsHelper(Settings settings, CatalogSession localizer) {
            h_2.f(settings, "settings");
            h_2.f(localizer, "localizer");

            return new CreateButtonMenuItem(settings, localizer);
        }

        public Companion(f_2 marker) {
            this();
        }
    }
}
