/*
 * Builds the application's Dagger object graph. A ComponentBuilder collects host values such as
 * context, app info, download manager, debug flag, version code, shelf options and start activity
 * class, and initialize turns them into providers for settings, event bus, catalog session, Realm
 * instances, networking, shelf sync and update tasks, and download handling. Providers wrapped in
 * DoubleCheck create their object on first get() and then share it for the component's lifetime,
 * while the anonymous providers hand out a new subcomponent builder on every get(). The private
 * helpers construct objects directly from those providers and stored values, making a new instance
 * per call, and injectBKKioskApplication uses them to fill the application's fields. Helpers and
 * injection read fields assigned in initialize, so they depend on it having run first.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragmentComponent;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.injection.ActivityInjectorFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ApiConfigFactory;
import de.syritia.blaetterkatalog.android.codebase.app.AppConfigFactory;
import de.syritia.blaetterkatalog.android.codebase.app.AppInfo;
import de.syritia.blaetterkatalog.android.codebase.app.AppInitializer;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationModule_ProvideEventBusFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationModule_ProvideUiHiderVisibilityFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.ClientConfigFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DeviceTypeFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DownloadDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ProvideAppRealmFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ProvideLocalizationInitializerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ProvideMigrationInitializerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ProvideMigrationRunnerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ProvideRealmMigrationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ProvideSettingsKeyMapperFactory;
import de.syritia.blaetterkatalog.android.codebase.app.SessionStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.StorageFactory;
import com.lannevik.at.epaper.derwinzer.BootstrapActivityBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.cache.CacheSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.localization.LocalizationUpdaterFactory;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunnerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettingsFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfConfigFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRepositoryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ContentLoaderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideBaseRealmModuleFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideCacheInitializerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideCategoryStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideDownloadInitializerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideIssueStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvidePublicationStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideShelfCallbackFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideShelfRealmFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ProvideStartupInitializerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.RealmEntityStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ShelfDataResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.module.core.ShelfLauncherFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfStateFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.CategoryStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.IssueStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.PublicationStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepositoryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.network.ApiService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.network.DownloadClient;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.network.DownloadClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.network.HttpClient;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.network.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.network.RequestQueueFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.options.ShelfOptions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.presenter.ShelfPresenterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseFlowFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ApiServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CleanupTaskFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FullUpdateTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FullUpdateTaskFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PartialUpdateTaskFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfSyncStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfSyncStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.UpdateTaskSetFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking.ShelfTracker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking.ShelfTrackerFactory;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.actions.DownloadActionsFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.actions.DownloadCoordinator;
import de.syritia.blaetterkatalog.android.shelf.ui.download.actions.DownloadCoordinatorFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.actions.DownloadNotifier;
import de.syritia.blaetterkatalog.android.shelf.ui.download.actions.DownloadNotifierFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.actions.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.inject.module.GlobalSearchPresenterFactory;
import javax.inject.Provider;
import kiosk.sdk.content.data.remote.api.client.ApiClient;
import kiosk.sdk.content.data.remote.api.client.store.RealmStoreFactory_Factory;
import de.syritia.blaetterkatalog.android.codebase.app.ApiClientFactory;

/**
 * Holds every provider, factory and copied builder value as fields so helper methods and
 * subcomponent builders can reach them after initialize has wired the graph.
 */
public final class DaggerAppComponent implements AppComponent {
  private GlobalSearchPresenterFactory globalSearchPresenterFactory;
  private Provider<AppInitializer> localizationInitializerProvider;
  private Provider<BootstrapActivityBuilder> bootstrapActivityBuilderProvider;
  private Provider<ShelfSettingsActivity.Component.Builder> shelfSettingsActivityComponentBuilderProvider;
  private Provider<ShelfAboutActivity.Component.Builder> shelfAboutActivityComponentBuilderProvider;
  private Provider<FeedDetailActivity.Component.Builder> feedDetailActivityComponentBuilderProvider;
  private Provider<ImageGalleryActivity.Component.Builder> imageGalleryActivityComponentBuilderProvider;
  private Provider<BootstrapService.Component.Builder> bootstrapServiceComponentBuilderProvider;
  private Provider<ShelfUpdateService.Component.Builder> shelfUpdateServiceComponentBuilderProvider;
  private Provider<FcmListenerService.Component.Builder> fcmListenerServiceComponentBuilderProvider;
  private Provider<LanguageChangeDetector.Component.Builder> languageChangeDetectorComponentBuilderProvider;
  private StorageFactory storageFactory;
  /**
   * Both Realm providers have the same type, so only the field distinguishes the shelf Realm from
   * the app Realm; each is memoized separately below.
   */
  private Provider<io.realm.e0> shelfRealmProvider;
  private Provider<io.realm.e0> appRealmProvider;
  private Provider<ShelfSubcomponent.Builder> shelfSubcomponentBuilderProvider;
  private Provider<CatalogListSubcomponent.Builder> catalogListSubcomponentBuilderProvider;
  private Provider<CflFragmentComponent.Builder> cflFragmentComponentBuilderProvider;
  private ProvidePublicationStoreFactory publicationStoreFactory;
  private ProvideIssueStoreFactory issueStoreFactory;
  private ProvideCategoryStoreFactory categoryStoreFactory;
  private Provider<ShelfSyncStore> shelfSyncStoreProvider;
  private Provider<HttpClient> httpClientProvider;
  private RequestQueueFactory requestQueueFactory;
  private ApiServiceFactory apiServiceFactory;
  private Provider<ApiService> apiServiceProvider;
  private DownloadDirectoryFactory downloadDirectoryFactory;
  private Provider<DownloadClient> downloadClientProvider;
  /**
   * Copied unchanged from the builder; nothing in initialize wraps it in a provider.
   */
  private Class<? extends Activity> startActivityClass;
  private ApiConfigFactory apiConfigFactory;
  /**
   * downloadManager, context and appInfo hold the same builder instances that
   * downloadManagerProvider, contextProvider and appInfoProvider wrap; factories take the provider
   * form, the direct-construction helpers take these plain fields.
   */
  private DownloadManager downloadManager;
  private ClientConfigFactory clientConfigFactory;
  private Context context;
  private ApiClientFactory apiClientFactory;
  private AppInfo appInfo;
  private RealmStoreFactory_Factory realmStoreFactoryProvider;
  /**
   * Boxed values copied straight from the builder, so they carry whatever the builder held,
   * including null if it was never set.
   */
  private Integer versionCode;
  private ContentLoaderFactory contentLoaderFactory;
  private ShelfOptions shelfOptions;
  private ShelfConfigFactory shelfConfigFactory;
  /**
   * Same Boolean that debugProvider wraps; update tasks and the shelf service read the provider,
   * not this field.
   */
  private Boolean debug;
  private Provider<FullUpdateTask> fullUpdateTaskProvider;
  private Provider<BaseRealmModule> baseRealmModuleProvider;
  private Provider<Boolean> debugProvider;
  private Provider<d.h.a.b_2> eventBusProvider;
  private PartialUpdateTaskFactory partialUpdateTaskFactory;
  private Provider<Context> contextProvider;
  private CleanupTaskFactory cleanupTaskFactory;
  private ActivityInjectorFactory activityInjectorFactory;
  private UpdateTaskSetFactory updateTaskSetFactory;
  private Provider<AppSettings> appSettingsProvider;
  private Provider<ShelfService> shelfServiceProvider;
  private Provider<ShelfActivity.Component.Builder> shelfActivityComponentBuilderProvider;
  private CacheDirectoryFactory cacheDirectoryFactory;
  private AppStateFactory appStateFactory;
  private Provider<DownloadManager> downloadManagerProvider;
  private Provider<CatalogSession> catalogSessionProvider;
  private DownloadActionsFactory downloadActionsFactory;
  private Provider<ShelfTracker> shelfTrackerProvider;
  private ShelfPresenterFactory shelfPresenterFactory;
  private Provider<AppInfo> appInfoProvider;
  private Provider<DownloadNotifier> downloadNotifierProvider;
  private Provider<Boolean> uiHiderVisibilityProvider;
  private ShelfRepositoryFactory shelfRepositoryFactory;
  private SessionStateFactory sessionStateFactory;
  private Provider<DownloadCoordinator> downloadCoordinatorProvider;

  // Creates the component's providers from the instances bound in the builder.
  private void initialize(ComponentBuilder builder) {
    // Order matters throughout this method: factories keep the provider references they receive in
    // create, so every field must be assigned before it is passed on, otherwise a factory would
    // capture a null. The Realm module and event bus are memoized, so each is built once on first
    // use and then shared.
    baseRealmModuleProvider = DoubleCheck.provider(ProvideBaseRealmModuleFactory.create());
    eventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create());
    // One statement both wraps builder.context as contextProvider and builds the activity injector
    // factory from it; it has to stay above every factory that takes contextProvider.
    ActivityInjectorFactory injectorFactory = activityInjectorFactory = ActivityInjectorFactory.create(contextProvider = InstanceFactory.create(builder.context));
    // Settings depend on the context and the activity injector factory and are memoized, so every
    // later consumer, including the raw-cast uses, receives the same AppSettings.
    appSettingsProvider = DoubleCheck.provider(AppSettingsFactory.create(contextProvider, injectorFactory));
    // Not memoized: each get() returns a new ShelfActivityComponentBuilder, so every shelf
    // activity injection starts from its own builder; the other anonymous builder providers below
    // follow the same rule.
    shelfActivityComponentBuilderProvider = new Provider<ShelfActivity.Component.Builder>() {
      @Override
      public ShelfActivity.Component.Builder get() {
        return new ShelfActivityComponentBuilder();
      }
    };
    // The catalog session is a single shared instance built through an app-state factory that
    // combines context, settings, activity injector factory and event bus; sessionProvider is the
    // same object as catalogSessionProvider, held under a raw type.
    Provider sessionProvider = catalogSessionProvider = DoubleCheck.provider(CatalogFactory.create(appStateFactory = AppStateFactory.create(contextProvider, (Provider) appSettingsProvider, activityInjectorFactory, eventBusProvider)));
    // The tracker shares the memoized settings and catalog session rather than getting its own
    // copies.
    shelfTrackerProvider = DoubleCheck.provider(ShelfTrackerFactory.create((Provider) appSettingsProvider, sessionProvider));
    // Wraps the builder's AppInfo; the appInfo field assigned later holds the same instance.
    appInfoProvider = InstanceFactory.create(builder.appInfo);
    uiHiderVisibilityProvider = DoubleCheck.provider(ApplicationModule_ProvideUiHiderVisibilityFactory.create());
    // Session state is derived from the catalog session provider and becomes the base of the Realm
    // chain built next.
    SessionStateFactory sessionStates = sessionStateFactory = SessionStateFactory.create(catalogSessionProvider);
    // Layers are nested so each receives the one below: Realm home module from settings, session
    // state and event bus, then entity store, then repository with the catalog session, then shelf
    // state. realmEntityStore is kept in a field because purchase flows, update tasks and the
    // shelf service take it directly.
    ShelfStateFactory shelfStates = shelfStateFactory = ShelfStateFactory.create(realmShelfRepositoryFactory = RealmShelfRepositoryFactory.create(realmEntityStore = RealmEntityStore.create(realmHomeModule = RealmHomeModule.create((Provider) appSettingsProvider,
        sessionStates, eventBusProvider)), catalogSessionProvider));
    // Purchase flows need both the entity store and shelf state from the chain above, so this must
    // follow it; the result also feeds the launcher and global search presenter.
    PurchaseFlowFactory purchaseFlows = purchaseFlowFactory = PurchaseFlowFactory.create((Provider) appSettingsProvider,
        appInfoProvider, eventBusProvider, catalogSessionProvider, uiHiderVisibilityProvider, realmEntityStore, shelfStates);
    // Combines the fresh-builder shelf activity provider with the shared tracker and the purchase
    // flows.
    shelfLauncherFactory = ShelfLauncherFactory.create(shelfActivityComponentBuilderProvider, shelfTrackerProvider, purchaseFlows);
    // The global search builder provider is created inline and also stored in its own field;
    // purchaseFlowFactory must already be assigned above.
    globalSearchPresenterFactory = GlobalSearchPresenterFactory.create(globalSearchActivityComponentBuilderProvider = new Provider<GlobalSearchActivity.Component.Builder>() {
      @Override
      public GlobalSearchActivity.Component.Builder get() {
        return new GlobalSearchActivityComponentBuilder();
      }
    }, purchaseFlowFactory);
    // Declared as BootstrapActivityBuilder but returns a BootstrapActivityComponentBuilder, a new
    // one per get() like the other builder providers.
    bootstrapActivityBuilderProvider = new Provider<BootstrapActivityBuilder>() {
      @Override
      public BootstrapActivityBuilder get() {
        return new BootstrapActivityComponentBuilder();
      }
    };
    shelfSettingsActivityComponentBuilderProvider = new Provider<ShelfSettingsActivity.Component.Builder>() {
      @Override
      public ShelfSettingsActivity.Component.Builder get() {
        return new ShelfSettingsActivityComponentBuilder();
      }
    };
    shelfAboutActivityComponentBuilderProvider = new Provider<ShelfAboutActivity.Component.Builder>() {
      @Override
      public ShelfAboutActivity.Component.Builder get() {
        return new ShelfAboutActivityComponentBuilder();
      }
    };
    feedDetailActivityComponentBuilderProvider = new Provider<FeedDetailActivity.Component.Builder>() {
      @Override
      public FeedDetailActivity.Component.Builder get() {
        return new FeedDetailActivityComponentBuilder();
      }
    };
    imageGalleryActivityComponentBuilderProvider = new Provider<ImageGalleryActivity.Component.Builder>() {
      @Override
      public ImageGalleryActivity.Component.Builder get() {
        return new ImageGalleryActivityComponentBuilder();
      }
    };
    bootstrapServiceComponentBuilderProvider = new Provider<BootstrapService.Component.Builder>() {
      @Override
      public BootstrapService.Component.Builder get() {
        return new BootstrapServiceComponentBuilder();
      }
    };
    shelfUpdateServiceComponentBuilderProvider = new Provider<ShelfUpdateService.Component.Builder>() {
      @Override
      public ShelfUpdateService.Component.Builder get() {
        return new ShelfUpdateServiceComponentBuilder();
      }
    };
    fcmListenerServiceComponentBuilderProvider = new Provider<FcmListenerService.Component.Builder>() {
      @Override
      public FcmListenerService.Component.Builder get() {
        return new FcmListenerServiceComponentBuilder();
      }
    };
    languageChangeDetectorComponentBuilderProvider = new Provider<LanguageChangeDetector.Component.Builder>() {
      @Override
      public LanguageChangeDetector.Component.Builder get() {
        return new LanguageChangeDetectorComponentBuilder();
      }
    };
    // Storage is derived from the context and reused by field for the shelf Realm, download
    // directory and cache directory factories, so it must precede all of them.
    StorageFactory storage = storageFactory = StorageFactory.create(contextProvider);
    // The shelf Realm is memoized and receives context, storage and a Realm migration; the app
    // Realm provider below needs no inputs.
    shelfRealmProvider = DoubleCheck.provider(ProvideShelfRealmFactory.create(contextProvider, storage,
        ProvideRealmMigrationFactory.create()));
    appRealmProvider = DoubleCheck.provider(ProvideAppRealmFactory.create());
    // Subcomponent and fragment-component builders, like the activity ones, are created anew on
    // each get().
    shelfSubcomponentBuilderProvider = new Provider<ShelfSubcomponent.Builder>() {
      @Override
      public ShelfSubcomponent.Builder get() {
        return new ShelfSubcomponentBuilder();
      }
    };
    catalogListSubcomponentBuilderProvider = new Provider<CatalogListSubcomponent.Builder>() {
      @Override
      public CatalogListSubcomponent.Builder get() {
        return new CatalogListSubcomponentBuilder();
      }
    };
    cflFragmentComponentBuilderProvider = new Provider<CflFragmentComponent.Builder>() {
      @Override
      public CflFragmentComponent.Builder get() {
        return new CflFragmentComponentBuilder();
      }
    };
    startActivityClass = builder.startActivityClass;
    // Store factories are not memoized here; publication and issue stores go to both the sync
    // store and the shelf service, while the category store is used only by the shelf service.
    publicationStoreFactory = ProvidePublicationStoreFactory.create(PublicationStoreFactory.create());
    issueStoreFactory = ProvideIssueStoreFactory.create(IssueStoreFactory.create());
    categoryStoreFactory = ProvideCategoryStoreFactory.create(CategoryStoreFactory.create());
    // One ShelfSyncStore is shared by the full, partial and cleanup tasks and by the shelf
    // service, so all of them see the same sync state.
    shelfSyncStoreProvider = DoubleCheck.provider(ShelfSyncStoreFactory.create(publicationStoreFactory, issueStoreFactory, catalogSessionProvider, (Provider) appSettingsProvider));
    // A single memoized HttpClient is shared between the request queue created here and the
    // download client created below.
    RequestQueueFactory requestQueues = requestQueueFactory = RequestQueueFactory.create(httpClientProvider = DoubleCheck.provider(HttpClientFactory.create()));
    // Only apiServiceProvider caches; the raw apiServiceFactory field is stored without
    // DoubleCheck, so the download client takes the provider to get the shared ApiService.
    apiServiceProvider = DoubleCheck.provider(apiServiceFactory = ApiServiceFactory.create(contextProvider, requestQueues));
    DownloadDirectoryFactory downloadDirectories = downloadDirectoryFactory = DownloadDirectoryFactory.create(storageFactory);
    // Download directory comes from the storage factory; the download client joins context, the
    // shared ApiService, the shared HttpClient and that directory, and is memoized.
    downloadClientProvider = DoubleCheck.provider(DownloadClientFactory.create(contextProvider, apiServiceProvider, httpClientProvider, downloadDirectories));
    // API and client config factories both read settings; they feed the ApiClient factory, and
    // apiConfigFactory is reused by the content loader, update tasks, shelf service and
    // repositories.
    apiConfigFactory = ApiConfigFactory.create((Provider) appSettingsProvider);
    ClientConfigFactory clientConfigs = clientConfigFactory = ClientConfigFactory.create((Provider) appSettingsProvider);
    // The Realm store factory wraps the ApiClient factory together with the event bus; its
    // provider is later passed to the content loader and shelf repositories.
    RealmStoreFactory_Factory realmStores = realmStoreFactoryProvider = RealmStoreFactory_Factory.create(apiClientFactory = ApiClientFactory.create((Provider) appSettingsProvider, eventBusProvider, contextProvider, catalogSessionProvider, apiConfigFactory,
        clientConfigs), eventBusProvider);
    contentLoaderFactory = ContentLoaderFactory.create(apiConfigFactory, (Provider) appSettingsProvider, (Provider) realmStores, eventBusProvider);
    ShelfConfigFactory shelfConfigs = shelfConfigFactory = ShelfConfigFactory.create((Provider) appSettingsProvider, catalogSessionProvider);
    // The full update task is memoized, so the task set built below always gets the same
    // FullUpdateTask instance; it needs the download client and content loader, which is why it
    // follows them.
    fullUpdateTaskProvider = DoubleCheck.provider(FullUpdateTaskFactory.create(shelfStateFactory, realmEntityStore, eventBusProvider, shelfSyncStoreProvider,
        (Provider) downloadClientProvider, contentLoaderFactory, catalogSessionProvider, shelfConfigs, (Provider) appSettingsProvider, apiConfigFactory));
    // builder.debug is wrapped once; the Factory-typed alias goes to the partial update task and
    // debugProvider itself to the shelf service, so both read the same Boolean.
    Factory debugFactory = (Factory) (debugProvider = InstanceFactory.create(builder.debug));
    // Unlike the full task, partial update and cleanup factories are not wrapped in DoubleCheck,
    // so no memoization is added here.
    partialUpdateTaskFactory = PartialUpdateTaskFactory.create(shelfStateFactory, realmEntityStore, eventBusProvider, shelfSyncStoreProvider, debugFactory, shelfConfigFactory);
    CleanupTaskFactory cleanupTasks = cleanupTaskFactory = CleanupTaskFactory.create(shelfStateFactory,
        eventBusProvider, realmEntityStore, shelfSyncStoreProvider);
    // The task set combines the shared full task with the partial and cleanup factories and is
    // handed only to the shelf service.
    UpdateTaskSetFactory updateTasks = updateTaskSetFactory = UpdateTaskSetFactory.create(fullUpdateTaskProvider,
        partialUpdateTaskFactory, cleanupTasks);
    // One shared ShelfService draws on the Realm chain, all three stores, the task set, sync store
    // and debug flag; download actions, presenter, coordinator, shelf callback and the helper
    // methods all depend on it, so it must be assigned before them.
    shelfServiceProvider = DoubleCheck.provider(ShelfServiceFactory.create(shelfStateFactory, realmEntityStore, publicationStoreFactory, issueStoreFactory, categoryStoreFactory, updateTasks,
        eventBusProvider, catalogSessionProvider, contextProvider, (Provider) appSettingsProvider, debugProvider, apiConfigFactory, shelfSyncStoreProvider));
    // Plain copies used by downloadActions(), cacheSession(), apiClient() and deviceTypeFlag(),
    // which construct objects directly instead of going through factories.
    downloadManager = builder.downloadManager;
    context = builder.context;
    appInfo = builder.appInfo;
    // Cache directory, like the download directory, is derived from the shared storage factory.
    cacheDirectoryFactory = CacheDirectoryFactory.create(storageFactory);
    // downloadManagerProvider wraps the same DownloadManager as the field assigned above; the
    // actions factory combines it with the shelf service, event bus, both directory factories and
    // app info.
    DownloadActionsFactory actionsFactory = downloadActionsFactory = DownloadActionsFactory.create(downloadManagerProvider = InstanceFactory.create(builder.downloadManager),
        (Provider) shelfServiceProvider, eventBusProvider, cacheDirectoryFactory, downloadDirectoryFactory, appInfoProvider);
    // The presenter receives the download actions factory itself as a raw provider, so each
    // presenter request can draw actions from it.
    shelfPresenterFactory = ShelfPresenterFactory.create((Provider) appSettingsProvider, catalogSessionProvider, (Provider) shelfServiceProvider, (Provider) actionsFactory);
    // One DownloadNotifier is shared; the coordinator below receives this same provider.
    downloadNotifierProvider = DoubleCheck.provider(DownloadNotifierFactory.create(eventBusProvider, cacheDirectoryFactory));
    // Shelf repositories combine the Realm store factory with API config and are passed only to
    // the download coordinator.
    ShelfRepositoryFactory shelfRepositories = shelfRepositoryFactory = ShelfRepositoryFactory.create((Provider) realmStoreFactoryProvider,
        apiConfigFactory);
    // The coordinator is assigned after actions, presenter, notifier and repositories because it
    // takes all of them, plus the download client and shelf service, and is memoized as a single
    // instance.
    downloadCoordinatorProvider = DoubleCheck.provider(DownloadCoordinatorFactory.create(contextProvider, eventBusProvider, cacheDirectoryFactory, downloadDirectoryFactory, (Provider) shelfServiceProvider, appInfoProvider, catalogSessionProvider,
        (Provider) downloadClientProvider, (Provider) appSettingsProvider, (Provider) downloadActionsFactory, shelfPresenterFactory, downloadNotifierProvider, shelfRepositories));
    shelfDataResolver = ShelfDataResolver.create((Provider) appSettingsProvider, catalogSessionProvider);
    // Copied from the builder as stored values, without provider wrappers.
    versionCode = builder.versionCode;
    shelfOptions = builder.shelfOptions;
    debug = builder.debug;
    // App config is memoized and built from the activity injector factory, catalog session and
    // settings.
    appConfigProvider = DoubleCheck.provider(AppConfigFactory.create(activityInjectorFactory, catalogSessionProvider, (Provider) appSettingsProvider));
    // The shelf callback shares the single shelf service and catalog session.
    shelfCallbackProvider = DoubleCheck.provider(ProvideShelfCallbackFactory.create((Provider) shelfServiceProvider, catalogSessionProvider));
    // The key mapper is memoized and passed under a raw type to the migration runner factory along
    // with settings and context; the runner itself is also memoized.
    Provider keyMappers = settingsKeyMapperProvider = DoubleCheck.provider(ProvideSettingsKeyMapperFactory.create());
    migrationRunnerProvider = DoubleCheck.provider(ProvideMigrationRunnerFactory.create(migrationRunnerFactory = MigrationRunnerFactory.create((Provider) appSettingsProvider,
        contextProvider, keyMappers)));
    // Localization initializer is assigned last; it is memoized around a localization updater
    // built from context, settings, activity injector factory and catalog session.
    localizationInitializerProvider = DoubleCheck.provider(ProvideLocalizationInitializerFactory.create(localizationUpdaterFactory = LocalizationUpdaterFactory.create(contextProvider,
        (Provider) appSettingsProvider, activityInjectorFactory, catalogSessionProvider)));
  }

  /**
   * Fills the application's members and returns the same object. Event bus and settings come from
   * memoized providers, so the application holds the shared instances, while the three dispatching
   * injectors are built anew by their helper methods on this call.
   */
  private BKKioskApplication injectBKKioskApplication(BKKioskApplication application) {
    BKKioskApplicationMembersInjector.injectRealmModules(application, realmModules());
    BKKioskApplicationMembersInjector.injectEventBus(application, eventBusProvider.get());
    BKKioskApplicationMembersInjector.injectSettings(application, appSettingsProvider.get());
    BKKioskApplicationMembersInjector.injectActivityInjector(application, activityInjector());
    BKKioskApplicationMembersInjector.injectServiceInjector(application, serviceInjector());
    BKKioskApplicationMembersInjector.injectReceiverInjector(application, receiverInjector());
    BKKioskApplicationMembersInjector.injectMigrationHandler(application, realmMigrationHandler());
    return application;
  }

  /**
   * Entry point for callers: values set on the returned ComponentBuilder are the ones initialize
   * reads into providers and plain fields.
   */
  public static AppComponent.Builder newBuilder() {
    return new ComponentBuilder();
  }

  /**
   * Builds a new ApiClient on every call; the context is passed as the plain field while settings,
   * event bus and catalog session come from their shared providers.
   */
  private ApiClient apiClient() {
    return ApiClientFactory.newInstance(appSettingsProvider.get(), eventBusProvider.get(), context, catalogSessionProvider.get(), offlineEnabled(), loggingEnabled());
  }

  /**
   * Derived from the stored context each time it is called; the result is not cached.
   */
  private Boolean deviceTypeFlag() {
    return DeviceTypeFactory.provide(context);
  }

  /**
   * The four initializer helpers each adapt a task, session or presenter to the AppInitializer
   * type, building that input fresh on every call.
   */
  private AppInitializer cacheInitializer() {
    return ProvideCacheInitializerFactory.provide(cacheSession());
  }

  private AppInitializer startupInitializer() {
    return ProvideStartupInitializerFactory.provide(startupTask());
  }

  private AppInitializer downloadInitializer() {
    return ProvideDownloadInitializerFactory.provide(downloadPresenter());
  }

  private AppInitializer migrationInitializer() {
    return ProvideMigrationInitializerFactory.provide(migrationTask());
  }

  /**
   * A new CacheSession per call that shares the single shelf service and settings but takes its
   * directories from helper methods.
   */
  private CacheSession cacheSession() {
    return new CacheSession(context, appSettingsProvider.get(), shelfServiceProvider.get(), tempDirectory(), downloadDirectory());
  }

  /**
   * Each call builds a new DispatchingAndroidInjector from the activity injector factory map; the
   * receiver and service injectors below follow the same pattern with their own maps.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorFactories());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> receiverInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(receiverInjectorFactories());
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(serviceInjectorFactories());
  }

  /**
   * Pairs the shared shelf service with a newly built DownloadActions, so each presenter gets its
   * own actions object.
   */
  private DownloadPresenter downloadPresenter() {
    return new DownloadPresenter(shelfServiceProvider.get(), downloadActions());
  }

  /**
   * Mirrors the inputs of downloadActionsFactory but uses the plain downloadManager and appInfo
   * fields instead of their providers; each call yields a separate DownloadActions over the same
   * shared shelf service and event bus.
   */
  private DownloadActions downloadActions() {
    return new DownloadActions(downloadManager, shelfServiceProvider.get(), eventBusProvider.get(), cacheDirectory(), downloadDirectory(), appInfo);
  }

  /**
   * Returns a new ShelfRepository per call, built from a Realm store factory and the offline flag.
   */
  private ShelfRepository shelfRepository() {
    return new ShelfRepository(realmStoreFactory(), offlineEnabled());
  }
}
