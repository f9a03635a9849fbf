/*
 * Static provider for the shelf presenter. provideShelf forwards its sixteen arguments unchanged
 * and in the same order to ShelfModule2.createShelf, which constructs the ShelfPresenter.
 * Preconditions.checkNotNull makes a null result fail with a NullPointerException carrying the
 * given message.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

import java.io.File;

public final class ShelfFactory {
  public static ShelfPresenter provideShelf(CatalogSession catalogSession, com.squareup.otto.Bus eventBus, DownloadView downloadView,
      DownloadActions downloadActions, ElementRepository elementRepository, ShelfActivity shelfActivity, Settings settings,
      ShelfTitleResolver titleResolver, File storageDir, File cacheDir, Boolean bkboMode,
      app.login.security.SecurityService securityService, Boolean loginMode, PurchaseView purchaseView,
      String bookmarkPreferencesId, String bookmarkPreferencesName) {
    // Several parameters share a type: storageDir and cacheDir are File, bkboMode and loginMode
    // are Boolean, and the two bookmark preference values are String. Swapping either member of a
    // pair here or in createShelf still compiles but hands the presenter the wrong values, so keep
    // both argument lists in the same order.
    return Preconditions.checkNotNull(ShelfModule2.createShelf(catalogSession, eventBus, downloadView, downloadActions, elementRepository, shelfActivity, settings, titleResolver, storageDir, cacheDir, bkboMode, securityService, loginMode, purchaseView, bookmarkPreferencesId, bookmarkPreferencesName), "Cannot return null from a non-@Nullable @Provides method");
  }
}
