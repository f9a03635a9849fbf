/*
 * Dagger-style factory that builds an ExcerptMenuItem from seven providers. create only stores the
 * providers; each call to get goes through the static provide, which calls every provider's get
 * once and passes the values to the ExcerptMenuItem constructor in the declared order, so every
 * get yields a new instance built from whatever the providers return at that moment.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShelfPresenterFactory implements Factory<ExcerptMenuItem> {
  private final Provider<BaseApplication> appStore;
  private final Provider<ExampleEditionChecker> shelfCatalog;
  private final Provider<CatalogSession> resources;
  private final Provider<Settings> settings;
  private final Provider<Boolean> flag;
  private final Provider<String> shelfId;
  private final Provider<String> shelfTitle;

  public ShelfPresenterFactory(Provider<BaseApplication> appStore, Provider<ExampleEditionChecker> shelfCatalog, Provider<CatalogSession> resources, Provider<Settings> settings, Provider<Boolean> flag, Provider<String> shelfId, Provider<String> shelfTitle) {
    this.appStore = appStore;
    this.shelfCatalog = shelfCatalog;
    this.resources = resources;
    this.settings = settings;
    this.flag = flag;
    this.shelfId = shelfId;
    this.shelfTitle = shelfTitle;
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static ShelfPresenterFactory create(Provider<BaseApplication> appStore, Provider<ExampleEditionChecker> shelfCatalog, Provider<CatalogSession> resources, Provider<Settings> settings, Provider<Boolean> flag, Provider<String> shelfId, Provider<String> shelfTitle) {
    return new ShelfPresenterFactory(appStore, shelfCatalog, resources, settings, flag, shelfId, shelfTitle);
  }

  /**
   * Usable without a factory instance; the argument order must match the ExcerptMenuItem
   * constructor, since shelfId and shelfTitle share the type String and a swap would still
   * compile.
   */
  public static ExcerptMenuItem provide(Provider<BaseApplication> appStore, Provider<ExampleEditionChecker> shelfCatalog, Provider<CatalogSession> resources, Provider<Settings> settings, Provider<Boolean> flag, Provider<String> shelfId, Provider<String> shelfTitle) {
    return new ExcerptMenuItem(appStore.get(), shelfCatalog.get(), resources.get(), settings.get(), flag.get(), shelfId.get(), shelfTitle.get());
  }

  @Override
  public ExcerptMenuItem get() {
    return provide(appStore, shelfCatalog, resources, settings, flag, shelfId, shelfTitle);
  }
}
