/*
 * Factory producing LegalNoticeMenuItem instances from application and session providers. create
 * only stores the providers. get passes through newInstance, which resolves each provider when
 * called and builds a new item every time.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import javax.inject.Provider;

public final class LegalNoticeMenuItemFactory implements Factory<LegalNoticeMenuItem> {
  private final Provider<BaseApplication> appContextProvider;

  private final Provider<CatalogSession> stateProvider;

  public LegalNoticeMenuItemFactory(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider) {
    this.appContextProvider = appContextProvider;

    this.stateProvider = stateProvider;
  }

  public static LegalNoticeMenuItemFactory create(Provider<BaseApplication> appContextProvider,
      Provider<CatalogSession> stateProvider) {
    return new LegalNoticeMenuItemFactory(appContextProvider, stateProvider);
  }

  public static LegalNoticeMenuItem newInstance(
      Provider<BaseApplication> appContextProvider, Provider<CatalogSession> stateProvider) {
    // Providers are read here rather than when the factory is created, so the item receives each
    // provider's value at the time get runs.
    return new LegalNoticeMenuItem(appContextProvider.get(), stateProvider.get());
  }

  @Override
  public LegalNoticeMenuItem get() {
    return newInstance(appContextProvider, stateProvider);
  }
}
