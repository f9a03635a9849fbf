/*
 * Holds the provider logic for the shelf activity graph in a Kotlin-style companion object, and
 * the static methods on the outer class forward to the single Companion instance.
 * createActivityInjector configures a ShelfActivity injector builder with a purchase manager and
 * an edition checker. createSettingsHelper builds the side-menu item from settings and the catalog
 * session. Both methods reject null arguments through Kotlin's Intrinsics checks, which throw
 * before any object is used.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionCheckerImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.CreateButtonMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import dagger.android.AndroidInjector;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Complete Dagger 2 injection for a shelf activity.
 */
abstract public class ShelfActivityInjection {

    /**
     * Created once at class load through the marker constructor, and every static entry point
     * delegates to it.
     */
    static public final Companion Companion = new Companion(null);

    static public final AndroidInjector.Factory<? extends Activity> createActivityInjector(ShelfActivity.Injector.Builder builder, ExampleEditionCheckerImpl exampleEditionServiceBKBO, PurchaseManager inAppPurchasorImpl) {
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

        public final AndroidInjector.Factory<? extends Activity>createActivityInjector(ShelfActivity.Injector.Builder builder, ExampleEditionCheckerImpl exampleEditionServiceBKBO, PurchaseManager inAppPurchasorImpl) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            Intrinsics.checkNotNullParameter(exampleEditionServiceBKBO, "exampleEditionServiceBKBO");
            Intrinsics.checkNotNullParameter(inAppPurchasorImpl, "inAppPurchasorImpl");

            // The purchase manager is set first, then the checker through shelfModule, and the
            // value returned by that last call is the injector factory handed to Dagger.
            return builder
                    .inAppPurchasor(inAppPurchasorImpl)
                    .shelfModule(exampleEditionServiceBKBO)
                    ;
        }

        public final SidemenuItem    createSettingsHelper(Settings settings, CatalogSession localizer) {
            Intrinsics.checkNotNullParameter(settings, "settings");
            Intrinsics.checkNotNullParameter(localizer, "localizer");

            // A new CreateButtonMenuItem is constructed on every call, since nothing is cached
            // here.
            return new CreateButtonMenuItem(settings, localizer);
        }

        /**
         * The marker parameter only tells this constructor apart from the private no-argument one,
         * and the Companion field passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
