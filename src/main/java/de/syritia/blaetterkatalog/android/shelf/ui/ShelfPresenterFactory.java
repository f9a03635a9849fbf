package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionChecker;

import e.c.c_2;

import i.a.a;

public final class ShelfPresenterFactory implements c_2<ExcerptMenuItem> {
  private final a<BaseApplication> appStore;
  private final a<ExampleEditionChecker> shelfCatalog;
  private final a<CatalogSession> resources;
  private final a<Settings> settings;
  private final a<Boolean> flag;
  private final a<String> shelfId;
  private final a<String> shelfTitle;

  public ShelfPresenterFactory(a<BaseApplication> appStore, a<ExampleEditionChecker> shelfCatalog, a<CatalogSession> resources, a<Settings> settings, a<Boolean> flag, a<String> shelfId, a<String> shelfTitle) {
    this.appStore = appStore;
    this.shelfCatalog = shelfCatalog;
    this.resources = resources;
    this.settings = settings;
    this.flag = flag;
    this.shelfId = shelfId;
    this.shelfTitle = shelfTitle;
  }

  public static ShelfPresenterFactory create(a<BaseApplication> appStore, a<ExampleEditionChecker> shelfCatalog, a<CatalogSession> resources, a<Settings> settings, a<Boolean> flag, a<String> shelfId, a<String> shelfTitle) {
    return new ShelfPresenterFactory(appStore, shelfCatalog, resources, settings, flag, shelfId, shelfTitle);
  }

  public static ExcerptMenuItem provide(a<BaseApplication> appStore, a<ExampleEditionChecker> shelfCatalog, a<CatalogSession> resources, a<Settings> settings, a<Boolean> flag, a<String> shelfId, a<String> shelfTitle) {
    return new ExcerptMenuItem(appStore.get(), shelfCatalog.get(), resources.get(), settings.get(), flag.get(), shelfId.get(), shelfTitle.get());
  }

  @Override
  public ExcerptMenuItem get() {
    return provide(appStore, shelfCatalog, resources, settings, flag, shelfId, shelfTitle);
  }
}
