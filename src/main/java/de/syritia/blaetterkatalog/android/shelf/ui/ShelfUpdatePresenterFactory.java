/*
 * Dagger-style factory for ShelfUpdatePresenter. It stores six providers; each get passes them to
 * the static provide, which resolves every provider once and calls the presenter constructor.
 * Every get therefore creates a new presenter, and because that constructor registers with the
 * bus, each instance becomes a separate subscriber.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShelfUpdatePresenterFactory implements Factory<ShelfUpdatePresenter> {
  private final Provider<ElementRepository> archives;
  private final Provider<ImageRepository> shelfStore;
  private final Provider<Bus> bus;
  private final Provider<CatalogSession> resources;
  private final Provider<BaseApplication> appStore;
  private final Provider<PurchaseView> purchaseManager;

  public ShelfUpdatePresenterFactory(Provider<ElementRepository> archives, Provider<ImageRepository> shelfStore, Provider<Bus> bus, Provider<CatalogSession> resources, Provider<BaseApplication> appStore, Provider<PurchaseView> purchaseManager) {
    this.archives = archives;
    this.shelfStore = shelfStore;
    this.bus = bus;
    this.resources = resources;
    this.appStore = appStore;
    this.purchaseManager = purchaseManager;
  }

  /**
   * Only stores the providers; none is resolved until get.
   */
  public static ShelfUpdatePresenterFactory create(Provider<ElementRepository> archives, Provider<ImageRepository> shelfStore, Provider<Bus> bus, Provider<CatalogSession> resources, Provider<BaseApplication> appStore, Provider<PurchaseView> purchaseManager) {
    return new ShelfUpdatePresenterFactory(archives, shelfStore, bus, resources, appStore, purchaseManager);
  }

  public static ShelfUpdatePresenter provide(Provider<ElementRepository> archives, Provider<ImageRepository> shelfStore, Provider<Bus> bus, Provider<CatalogSession> resources, Provider<BaseApplication> appStore, Provider<PurchaseView> purchaseManager) {
    // Values are passed in constructor order; the presenter checks for a null PurchaseView and
    // then skips price updates.
    return new ShelfUpdatePresenter(archives.get(), shelfStore.get(), bus.get(), resources.get(), appStore.get(), purchaseManager.get());
  }

  @Override
  public ShelfUpdatePresenter get() {
    // Each call produces a fresh presenter from the current provider values rather than caching
    // one.
    return provide(archives, shelfStore, bus, resources, appStore, purchaseManager);
  }
}
