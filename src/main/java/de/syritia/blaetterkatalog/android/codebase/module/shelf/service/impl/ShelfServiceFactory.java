/*
 * Creates ShelfServiceImpl2 instances for dependency injection through the dagger Factory
 * interface. The constructor, or the equivalent static create, stores ten providers. get() hands
 * them to the static provide, which calls get() on each provider once and passes the results in a
 * fixed order to the ShelfServiceImpl2 constructor. Nothing is cached, so every get() call yields
 * a new ShelfServiceImpl2 and queries each provider again.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import com.squareup.otto.Bus;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShelfServiceFactory implements Factory<ShelfServiceImpl2> {
  /**
   * Field names do not match the types they supply. What counts is the position in which provide
   * passes each result, and that position follows the field declaration order.
   */
  private final Provider<ShelfEntryRepository> configProvider;

  private final Provider<ShelfBookStore> repositoryProvider;

  private final Provider<Bus> networkClientProvider;

  private final Provider<ShelfRequestFactory2> parserProvider;

  private final Provider<ImageRepository> sessionProvider;

  private final Provider<HttpSource> requestFactoryProvider;

  private final Provider<CatalogSession> dispatcherProvider;

  private final Provider<ShelfFilterHelper> eventBusProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Supplies the Boolean that is passed last to ShelfServiceImpl2.
   */
  private final Provider<Boolean> enabledProvider;

  /**
   * Only stores the providers; none of them is called until get() or provide runs.
   */
  public ShelfServiceFactory(
      Provider<ShelfEntryRepository> configProvider,
      Provider<ShelfBookStore> repositoryProvider,
      Provider<Bus> networkClientProvider,
      Provider<ShelfRequestFactory2> parserProvider,
      Provider<ImageRepository> sessionProvider,
      Provider<HttpSource> requestFactoryProvider,
      Provider<CatalogSession> dispatcherProvider,
      Provider<ShelfFilterHelper> eventBusProvider,
      Provider<Settings> settingsProvider,
      Provider<Boolean> enabledProvider) {  
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.networkClientProvider = networkClientProvider;
    this.parserProvider = parserProvider;
    this.sessionProvider = sessionProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsProvider = settingsProvider;
    this.enabledProvider = enabledProvider;
  }

  /**
   * Does the same as the constructor, offered as a static entry point.
   */
  public static ShelfServiceFactory create(
      Provider<ShelfEntryRepository> configProvider,
      Provider<ShelfBookStore> repositoryProvider,
      Provider<Bus> networkClientProvider,
      Provider<ShelfRequestFactory2> parserProvider,
      Provider<ImageRepository> sessionProvider,
      Provider<HttpSource> requestFactoryProvider,
      Provider<CatalogSession> dispatcherProvider,
      Provider<ShelfFilterHelper> eventBusProvider,
      Provider<Settings> settingsProvider,
      Provider<Boolean> enabledProvider) {  
    return new ShelfServiceFactory(
        configProvider, repositoryProvider, networkClientProvider, parserProvider, sessionProvider, requestFactoryProvider, dispatcherProvider, eventBusProvider, settingsProvider, enabledProvider);
  }

  /**
   * Being static, this can build an instance from providers without a factory object. Java
   * evaluates the arguments left to right, so each provider's get() runs exactly once per call, in
   * parameter order.
   */
  public static ShelfServiceImpl2 provide(
      Provider<ShelfEntryRepository> configProvider,
      Provider<ShelfBookStore> repositoryProvider,
      Provider<Bus> networkClientProvider,
      Provider<ShelfRequestFactory2> parserProvider,
      Provider<ImageRepository> sessionProvider,
      Provider<HttpSource> requestFactoryProvider,
      Provider<CatalogSession> dispatcherProvider,
      Provider<ShelfFilterHelper> eventBusProvider,
      Provider<Settings> settingsProvider,
      Provider<Boolean> enabledProvider) {  
    // The argument order here must stay aligned with the ShelfServiceImpl2 constructor's parameter
    // list.
    return new ShelfServiceImpl2(
        configProvider.get(), repositoryProvider.get(), networkClientProvider.get(), parserProvider.get(), sessionProvider.get(), requestFactoryProvider.get(), dispatcherProvider.get(), eventBusProvider.get(), settingsProvider.get(), enabledProvider.get());
  }

  /**
   * Delegates to provide with the stored providers, so both paths build the service in the same
   * way.
   */
  @Override
  public ShelfServiceImpl2 get() {  
    return provide(configProvider, repositoryProvider, networkClientProvider, parserProvider, sessionProvider, requestFactoryProvider, dispatcherProvider, eventBusProvider, settingsProvider, enabledProvider);
  }
}
