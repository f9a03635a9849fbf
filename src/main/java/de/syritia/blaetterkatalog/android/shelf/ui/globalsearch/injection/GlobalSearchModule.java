package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.injection;

import android.app.Activity;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

public abstract class GlobalSearchModule {
    // Hands the purchase manager to the subcomponent builder, which serves as the activity's injector factory
    static AndroidInjector.Factory<? extends Activity> injectorFor(GlobalSearchActivity.Subcomponent.Builder builder, PurchaseManager purchaseManager) {
        return builder.purchaseManager(purchaseManager);
    }
}
