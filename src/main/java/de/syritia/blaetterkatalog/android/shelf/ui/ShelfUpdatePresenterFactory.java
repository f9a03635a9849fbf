package de.syritia.blaetterkatalog.android.shelf.ui;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

import e.c.c_2;

import i.a.a;

public final class ShelfUpdatePresenterFactory implements c_2<ShelfUpdatePresenter> {
  private final a<ElementRepository> archives;
  private final a<ImageRepository> shelfStore;
  private final a<b_2> bus;
  private final a<CatalogSession> resources;
  private final a<BaseApplication> appStore;
  private final a<PurchaseView> purchaseManager;

  public ShelfUpdatePresenterFactory(a<ElementRepository> archives, a<ImageRepository> shelfStore, a<b_2> bus, a<CatalogSession> resources, a<BaseApplication> appStore, a<PurchaseView> purchaseManager) {
    this.archives = archives;
    this.shelfStore = shelfStore;
    this.bus = bus;
    this.resources = resources;
    this.appStore = appStore;
    this.purchaseManager = purchaseManager;
  }

  public static ShelfUpdatePresenterFactory create(a<ElementRepository> archives, a<ImageRepository> shelfStore, a<b_2> bus, a<CatalogSession> resources, a<BaseApplication> appStore, a<PurchaseView> purchaseManager) {
    return new ShelfUpdatePresenterFactory(archives, shelfStore, bus, resources, appStore, purchaseManager);
  }

  public static ShelfUpdatePresenter provide(a<ElementRepository> archives, a<ImageRepository> shelfStore, a<b_2> bus, a<CatalogSession> resources, a<BaseApplication> appStore, a<PurchaseView> purchaseManager) {
    return new ShelfUpdatePresenter(archives.get(), shelfStore.get(), bus.get(), resources.get(), appStore.get(), purchaseManager.get());
  }

  @Override
  public ShelfUpdatePresenter get() {
    return provide(archives, shelfStore, bus, resources, appStore, purchaseManager);
  }
}
