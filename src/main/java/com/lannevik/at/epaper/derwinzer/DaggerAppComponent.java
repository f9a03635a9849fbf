package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.ApiClientFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ApiServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogRepositoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.app.EventBusFactory;
import de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapActivityComponent;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapFragmentComponent;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.LocalizationUpdaterFactory;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationTask;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsMigrationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettingsFactory;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.fcm.di.NotificationHelperModule;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.RealmImageCache;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PicassoProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepositoryImpl;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.consent.TrackingConsent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageChecker;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.NewsfeedFragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionCheckerImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.Unzipper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmPage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.FolderFlagRealmStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ItemFlagRealmStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.MyIssuesServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FavoritesShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceSelectorFactory;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.DeleteDownloadsBootstrapTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.CorrectDownloadStatusTask;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPage;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSingleViewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment2;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem2;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemMenuItem;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import app.login.LoginFragment;
import app.login.LoginFragmentInjector;
import app.login.security.SecurityService;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.BkboEnabledFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BooleanFlagFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BooleanSettingFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.PrefsNameFactory;
import de.syritia.blaetterkatalog.android.codebase.app.PrefsStorageNameFactory;
import de.syritia.blaetterkatalog.android.codebase.app.RealmMigrationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmMigrationHandler;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CartBindingFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CartHandlerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.MenuResourceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.NavigationMenuItemsFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmConfigFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmModuleFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsHelperFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfActivityBuilderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfBindingFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfStateFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfSubFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionChecker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfMetaRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivityInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfMembersInjector2;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialogInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadManagerActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfDownloader;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.*;
import io.realm.RealmMigration;
import login.di.LoginHandlerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.IndexStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.PageStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmAdapterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmCollectionFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfStoreFactory;
import java.util.Collections;
import java.util.Map;
import java.io.File;
import java.util.Set;
import javax.inject.Provider;

/**
 * Every field is assigned once, in initialize, and only read afterwards; inner builder and
 * subcomponent classes reach these fields through the enclosing instance.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Comes from KioskComponentBuilder.setLaunchActivity; build() does not require it, so it stays
   * null when that setter was never called, and BootstrapActivityFragment then receives null.
   */
  private Class<? extends Activity> activityClass;
  private DownloadManager downloadManager;
  private Context context;
  /**
   * The BaseApplication given to setAppConfig; purchase, download, update and every navigation
   * menu item receive this object directly rather than through a provider.
   */
  private BaseApplication appConfig;
  private Boolean debugMode;
  private Provider<Context> contextProvider;
  /**
   * Memoized in initialize, so every injected class shares one Bus instance.
   */
  private Provider<Bus> eventBusProvider;
  private Provider<AppSettings> appSettingsProvider;
  /**
   * Not memoized: every get() asks FilesDirectoryFactory for the directory again.
   */
  private Provider<File> localizationDirProvider;
  /**
   * Yields the single CatalogSession, which is injected under many roles across the graph:
   * localizer, session, string provider, app state and storage.
   */
  private Provider<CatalogSession> accountProvider;
  /**
   * Unmemoized provider of a MigrationAction; createDownloadCoordinator puts whatever one get()
   * returns into a one-element set.
   */
  private Provider<MigrationAction> cryptoProviderAlt;
  /**
   * This and the next two providers return a new, unseeded builder on each get(); Dagger's
   * AndroidInjector.Builder.create seeds it with the target and builds a subcomponent for that one
   * instance.
   */
  private Provider<BootstrapActivityComponent.BootstrapActivityComponentBase> bootstrapActivityProvider;
  private Provider<BootstrapService.Component.Builder> bootstrapServiceProvider;
  private Provider<FcmListenerService.Factory.Builder> fcmListenerServiceFactoryBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.UrlBuilder> urlBuilderProvider;
  /**
   * Memoized Realm configuration used by both newsfeed repositories.
   */
  private Provider<io.realm.RealmConfiguration> feedRealmConfigurationProvider;
  private Provider<com.squareup.picasso.Picasso> feedPicassoProvider;
  private Provider<de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader> feedImageRepositoryProvider;
  private Provider<de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader> feedConfigRepositoryProvider;
  private Provider<de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.CflFragmentComponent.Builder> cflFragmentBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.FeedDetailComponent.Builder> feedDetailActivityBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.ImageGalleryComponent.Builder> imageGalleryActivityBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent.Builder> helpFragmentBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent.Builder> faqFragmentBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent.Builder> imprintPageBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent.Builder> languageSelectorFragmentBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent.Builder> targetGroupSelectorFragmentBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.Factory.Builder> languageChangeDetectorBuilderProvider;
  /**
   * The same object as appSettingsProvider, seen through the Settings type.
   */
  private Provider<Settings> settingsProvider;
  /**
   * Root directory from CacheDirectoryFactory; the catalogs and cover directory providers are
   * derived from it.
   */
  private Provider<File> externalDirProvider;
  private Provider<File> catalogsDirProvider;
  private Provider<File> coverDirProvider;
  private Provider<SecurityService> securityServiceProvider;
  private Provider<ShelfBookStore> shelfBookStoreProvider;
  private Provider<ShelfEntryRepository> shelfEntryRepositoryProvider;
  private Provider<ShelfIndexRepository> shelfIndexRepositoryProvider;
  private Provider<ShelfMetaRepository> shelfMetaRepositoryProvider;
  private Provider<ShelfItemRepository> shelfItemRepositoryProvider;
  private Provider<ShelfRequestFactory2> shelfRequestFactory2Provider;
  private Provider<HttpSource> httpSourceProvider;
  private Provider<ShelfFilterHelper> shelfFilterHelperProvider;
  /**
   * One RealmImageCache shared by the Picasso cache interceptor, ImageRepositoryImpl and
   * UpdateShelfMenuItem.
   */
  private Provider<RealmImageCache> coverCacheProvider;
  private Provider<ImageRepository> imageRepositoryProvider;
  private Provider<ShelfServiceImpl2> shelfServiceImpl2Provider;
  /**
   * Typed as ElementRepository but built as ShelfServiceImpl; most shelf screens, the bootstrap
   * tasks and the download actions receive this one instance.
   */
  private Provider<ElementRepository> shelfServiceProvider;
  private Provider<PurchaseManager> purchaseManagerProvider;
  private Provider<ExampleEditionCheckerImpl> exampleEditionCheckerProvider;
  private Provider<DownloadActions> downloadActionsProvider;
  private Provider<AutoDeleteManager> autoDeleteManagerProvider;
  /**
   * Typed as DownloadView but built as ShelfDownloader.
   */
  private Provider<DownloadView> shelfDownloaderProvider;
  private Provider<AdPlistReceiver> adPlistReceiverProvider;
  private Provider<NewsfeedFragmentFactory> newsfeedFactoryProvider;
  private Provider<ShelfUpdatePresenter> shelfUpdatePresenterProvider;
  private Provider<ShelfTitleResolver> titleResolverProvider;

  /**
   * Private, so instances come only from KioskComponentBuilder.build(), which has already checked
   * the required values.
   */
  private DaggerAppComponent(KioskComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Callers set the values on the returned builder, then call build().
   */
  public static AppComponent.Builder newBuilder() {
    return new KioskComponentBuilder();
  }

  // Creates the component's providers from the instances bound in the builder.
  private void initialize(KioskComponentBuilder builder) {
    // Plain values are copied first because the anonymous providers and lambdas below read these
    // component fields when they run, not the builder.
    activityClass = builder.launchActivity;
    downloadManager = builder.downloadManager;
    context = builder.context;
    appConfig = builder.appConfig;
    debugMode = builder.debugMode;
    // DoubleCheck.provider memoizes: the first get() creates the Bus and every later call returns
    // that same Bus.
    eventBusProvider = DoubleCheck.provider(EventBusFactory.create());
    // InstanceFactory wraps the already-known Context so factories that expect a Provider can take
    // it; its get() always returns this exact object.
    contextProvider = InstanceFactory.create(builder.context);
    // The settings singleton is built from the context and a cache directory provider; the
    // directory is only looked up when the settings are first created.
    appSettingsProvider = DoubleCheck.provider(AppSettingsFactory.create(contextProvider, CacheDirectoryFactory.create(contextProvider)));
    localizationDirProvider = FilesDirectoryFactory.create(contextProvider);
    // Two levels of memoization: one AppState built from context, settings, localization directory
    // and Bus, and one CatalogSession built from that AppState. The raw casts here and below only
    // bypass generic type checks; the object passed is the same settings singleton.
    accountProvider = DoubleCheck.provider(CatalogRepositoryFactory.create(DoubleCheck.provider(AppStateFactory.create(contextProvider,
        (Provider) appSettingsProvider, localizationDirProvider, eventBusProvider))));
    // Not memoized: every get() runs SettingsMigrationFactory and CatalogFactory again and returns
    // a new MigrationAction.
    cryptoProviderAlt = CatalogFactory.create(SettingsMigrationFactory.create((Provider) appSettingsProvider, contextProvider,
        ApiClientFactory.getInstance()));
    // Deliberately not memoized: a builder holds the instance seeded into it, so sharing one would
    // let two activities overwrite each other's target.
    bootstrapActivityProvider = new Provider<BootstrapActivityComponent.BootstrapActivityComponentBase>() {
      @Override
      public BootstrapActivityComponent.BootstrapActivityComponentBase get() {
        return new BootstrapActivityBuilder();
      }
    };
    // Mapped to BootstrapService in serviceInjectors; each service injection gets its own
    // BootstrapServiceBuilder.
    bootstrapServiceProvider = new Provider<BootstrapService.Component.Builder>() {
      @Override
      public BootstrapService.Component.Builder get() {
        return new BootstrapServiceBuilder();
      }
    };
    // FcmListenerService's builder ends in FcmInjector, which makes a new NotificationHelper for
    // each injected service.
    fcmListenerServiceFactoryBuilderProvider = new Provider<FcmListenerService.Factory.Builder>() {
      @Override
      public FcmListenerService.Factory.Builder get() {
        return new FcmListenerServiceBuilder();
      }
    };
    // Memoized UrlBuilder built from the localization directory, the session and the settings;
    // FaqFragment and ImprintPage share it.
    urlBuilderProvider = DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.app.UrlBuilderFactory.create(localizationDirProvider, accountProvider, (Provider) appSettingsProvider));
    // Built once on first use; every feed repository afterwards receives this same configuration,
    // naming the "cfl.realm" file and CFLRealmModule.
    feedRealmConfigurationProvider = DoubleCheck.provider(new Provider<io.realm.RealmConfiguration>() {
      @Override
      public io.realm.RealmConfiguration get() {
        return new io.realm.RealmConfiguration.Builder().name("cfl.realm").modules(new de.syritia.blaetterkatalog.android.cfl.data.cfl.CFLRealmModule()).build();
      }
    });
    // One Picasso for the newsfeed, built from the component's context field the first time it is
    // requested.
    feedPicassoProvider = DoubleCheck.provider(new Provider<com.squareup.picasso.Picasso>() {
      @Override
      public com.squareup.picasso.Picasso get() {
        return new com.squareup.picasso.Picasso.Builder(context).build();
      }
    });
    // Image repository over Picasso and a file bitmap cache; the inner provider calls
    // context.getCacheDir() on each get(), while the repository itself is created only once.
    feedImageRepositoryProvider = DoubleCheck.provider((Provider) de.syritia.blaetterkatalog.android.cfl.data.store.repository.ImageRepositoryFactory.create(feedPicassoProvider,
        (Provider) de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file.FileBitmapCacheFactory.create(new Provider<File>() {
          @Override
          public File get() {
            return context.getCacheDir();
          }
        })));
    // Memoized so every feed config loader shares one ConfigurationRepository and, with it, one
    // MemoryConfigCache.
    feedConfigRepositoryProvider = DoubleCheck.provider(new Provider<de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader>() {
      @Override
      public de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader get() {
        return createFeedConfigRepository();
      }
    });
    // From here through languageChangeDetectorBuilderProvider each provider returns a new builder
    // per get(); activityInjectors, appServiceFragmentInjectors and receiverInjectors map Android
    // classes to them.
    cflFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.CflFragmentComponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.CflFragmentComponent.Builder get() {
        return new CflFragmentBuilder();
      }
    };
    // Mapped to FeedDetailActivity in activityInjectors; the subcomponent it builds owns a
    // memoized article settings popup.
    feedDetailActivityBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.FeedDetailComponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.FeedDetailComponent.Builder get() {
        return new FeedDetailActivityBuilder();
      }
    };
    // Mapped to ImageGalleryActivity; the resulting subcomponent only sets up the gallery fragment
    // injector.
    imageGalleryActivityBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.ImageGalleryComponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.ImageGalleryComponent.Builder get() {
        return new ImageGalleryActivityBuilder();
      }
    };
    // Feeds the HelpFragment entry of appServiceFragmentInjectors.
    helpFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent.Builder get() {
        return new HelpFragmentBuilder();
      }
    };
    // Feeds the FaqFragment entry of appServiceFragmentInjectors.
    faqFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent.Builder get() {
        return new FaqFragmentBuilder();
      }
    };
    // Feeds the ImprintPage entry of appServiceFragmentInjectors.
    imprintPageBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent.Builder get() {
        return new ImprintPageBuilder();
      }
    };
    // Feeds the LanguageSelectorFragment entry of appServiceFragmentInjectors.
    languageSelectorFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent.Builder get() {
        return new LanguageSelectorFragmentBuilder();
      }
    };
    // Feeds the TargetGroupSelectorFragment entry of appServiceFragmentInjectors.
    targetGroupSelectorFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent.Builder get() {
        return new TargetGroupSelectorFragmentBuilder();
      }
    };
    // Used only by receiverInjectors, the component's sole broadcast receiver mapping.
    languageChangeDetectorBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.Factory.Builder>() {
      @Override
      public de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.Factory.Builder get() {
        return new LanguageChangeDetectorBuilder();
      }
    };
    // The raw cast aliases the settings singleton, so settingsProvider.get() and
    // appSettingsProvider.get() return the same object. The lambdas below read this field when
    // they first run, not when they are created, so it only has to be set before any provider is
    // asked.
    settingsProvider = (Provider) appSettingsProvider;
    // Not memoized: every get() asks CacheDirectoryFactory again, and catalogsDirProvider and
    // coverDirProvider are built on this provider.
    externalDirProvider = CacheDirectoryFactory.create(contextProvider);
    catalogsDirProvider = CatalogDirFactory.create(externalDirProvider);
    coverDirProvider = CoverDirFactory.create(externalDirProvider);
    // Lambdas passed to single() run once, on the first get(), and read other provider fields at
    // that moment, so their order inside initialize does not matter. Because the result is
    // memoized, login.enabled and the pref flag are read only once; changing those settings later
    // leaves the SecurityService already built unchanged.
    securityServiceProvider = single(() -> new SecurityService(LoginHandlerFactory.proxyLoginHandler(settingsProvider.get(), eventBusProvider.get(),
        context, accountProvider.get(), loginEnabled(), BooleanSettingFactory.providePrefFlag(settingsProvider.get())), eventBusProvider.get()));
    // The Realm shelf repository is built with the session's string lookup as it is when the book
    // store is first requested.
    shelfBookStoreProvider = single(() -> RealmCollectionFactory.provideRealmCollection(new RealmShelfRepository(settingsProvider.get(),
        accountProvider.get().getStringLookup(), eventBusProvider.get())));
    shelfEntryRepositoryProvider = single(() -> ShelfStoreFactory.provideEntry(new HomeRealmPage(shelfBookStoreProvider.get(), accountProvider.get())));
    // The index, meta and item stores each wrap a Realm-backed object built without arguments;
    // ShelfRequestFactory2 combines the item and index stores with the session and settings.
    shelfIndexRepositoryProvider = single(() -> IndexStoreFactory.provideIndex(new FolderFlagRealmStore()));
    shelfMetaRepositoryProvider = single(() -> PageStoreFactory.provideMeta(new ItemFlagRealmStore()));
    shelfItemRepositoryProvider = single(() -> RealmAdapterFactory.provideRealm(new ShelfRealmMapper()));
    shelfRequestFactory2Provider = single(() -> new ShelfRequestFactory2(shelfItemRepositoryProvider.get(), shelfIndexRepositoryProvider.get(),
        accountProvider.get(), settingsProvider.get()));
    // bkboEnabled() is evaluated once, when the HttpSource is first built, and the source keeps
    // that value.
    httpSourceProvider = single(() -> ShelfStateFactory.provideSource(bkboEnabled(), settingsProvider.get(), securityServiceProvider.get(), eventBusProvider.get()));
    shelfFilterHelperProvider = single(() -> new ShelfFilterHelper(settingsProvider.get(), accountProvider.get()));
    coverCacheProvider = single(() -> new RealmImageCache());
    // One RealmImageCache instance reaches both the CacheInterceptor inside Picasso and
    // ImageRepositoryImpl, so the interceptor and the repository use the same cache object.
    imageRepositoryProvider = single(() -> new ImageRepositoryImpl(context, new PicassoProvider(context, new CacheInterceptor(coverCacheProvider.get())),
        coverCacheProvider.get(), coverDirProvider.get()));
    // The trailing false is a fixed constructor argument; ShelfUpdateService receives this
    // instance as its loader and shelfServiceProvider reaches it through the selector.
    shelfServiceImpl2Provider = single(() -> new ShelfServiceImpl2(shelfEntryRepositoryProvider.get(), shelfBookStoreProvider.get(), eventBusProvider.get(),
        shelfRequestFactory2Provider.get(), imageRepositoryProvider.get(), httpSourceProvider.get(), accountProvider.get(), shelfFilterHelperProvider.get(),
        settingsProvider.get(), false));
    // ShelfServiceSelectorFactory receives the ShelfServiceImpl2 provider itself plus two lambdas,
    // so each alternative service is built only when the selector calls for it. The MyIssues
    // lambda passes this::purchaseEnabled, which reads purchase.enabled every time it is invoked,
    // whereas the direct purchaseEnabled() call and gcm.enabled are read once, when
    // ShelfServiceImpl is created.
    shelfServiceProvider = single(() -> new ShelfServiceImpl(shelfEntryRepositoryProvider.get(), shelfBookStoreProvider.get(), shelfItemRepositoryProvider.get(),
        shelfIndexRepositoryProvider.get(), shelfMetaRepositoryProvider.get(), ShelfServiceSelectorFactory.newInstance(shelfServiceImpl2Provider,
            () -> MyIssuesServiceFactory.newInstance(shelfEntryRepositoryProvider, shelfBookStoreProvider, eventBusProvider, shelfRequestFactory2Provider,
                this::purchaseEnabled, shelfFilterHelperProvider),
            () -> FavoritesShelfServiceFactory.newInstance(shelfEntryRepositoryProvider, eventBusProvider, shelfBookStoreProvider, shelfRequestFactory2Provider)),
        eventBusProvider.get(), accountProvider.get(), context, settingsProvider.get(), purchaseEnabled(),
        settingsProvider.get().getBoolean("gcm.enabled", "false"), shelfRequestFactory2Provider.get()));
    // Built with the app config, the shared Bus, the session, purchase.enabled at first use and
    // the shelf stores; GlobalSearchFragment receives this object as its PurchaseView.
    purchaseManagerProvider = single(() -> new PurchaseManager(settingsProvider.get(), appConfig, eventBusProvider.get(), accountProvider.get(),
        purchaseEnabled(), shelfBookStoreProvider.get(), shelfEntryRepositoryProvider.get()));
    exampleEditionCheckerProvider = single(() -> new ExampleEditionCheckerImpl(settingsProvider.get(), accountProvider.get()));
    // Wraps the system DownloadManager from the builder; the catalogs and cover directories are
    // resolved once, when the actions are first built.
    downloadActionsProvider = single(() -> new DownloadManagerActions(downloadManager, shelfServiceProvider.get(), eventBusProvider.get(),
        catalogsDirProvider.get(), coverDirProvider.get(), appConfig));
    // Depends on downloadActionsProvider and shelfServiceProvider, so the first get() here may
    // also create the download actions and the shelf service.
    autoDeleteManagerProvider = single(() -> new AutoDeleteManager(settingsProvider.get(), accountProvider.get(), shelfServiceProvider.get(),
        downloadActionsProvider.get()));
    // Assigned before shelfDownloaderProvider, which uses it; since both are lazy, only their
    // being set before any get() matters.
    titleResolverProvider = single(() -> new ShelfTitleResolver(securityServiceProvider.get(), bkboEnabled()));
    // A new Unzipper is created inside the lambda, so the one ShelfDownloader owns the only
    // Unzipper made here; it shares the Bus and catalogs directory with the downloader.
    shelfDownloaderProvider = single(() -> new ShelfDownloader(context, eventBusProvider.get(), catalogsDirProvider.get(), coverDirProvider.get(),
        shelfServiceProvider.get(), appConfig, accountProvider.get(), imageRepositoryProvider.get(), settingsProvider.get(), downloadActionsProvider.get(),
        autoDeleteManagerProvider.get(), new Unzipper(eventBusProvider.get(), catalogsDirProvider.get()), titleResolverProvider.get()));
    // AdPlistReceiver takes the external directory from its unmemoized provider at the moment it
    // is first built.
    adPlistReceiverProvider = single(() -> new AdPlistReceiver(settingsProvider.get(), accountProvider.get(), securityServiceProvider.get(),
        externalDirProvider.get(), eventBusProvider.get()));
    newsfeedFactoryProvider = single(() -> new NewsfeedFragmentFactory(eventBusProvider.get()));
    // Shared widely: ShelfActivity and ArchiveSelectionDialog inject it as reload listener,
    // ShelfPage as navigator, and UpdateShelfMenuItem receives it.
    shelfUpdatePresenterProvider = single(() -> new ShelfUpdatePresenter(shelfServiceProvider.get(), imageRepositoryProvider.get(), eventBusProvider.get(),
        accountProvider.get(), appConfig, purchaseManagerProvider.get()));
  }

  /**
   * Builds a new localization OrderedItem on each call by passing the raw providers to
   * LocalizationUpdaterFactory; BootstrapServiceInjector calls it once per injected service.
   */
  private OrderedItem createLocalizationItem() {
    return ApiServiceFactory.provide(LocalizationUpdaterFactory.provide(contextProvider, (Provider) appSettingsProvider, localizationDirProvider, accountProvider));
  }

  /**
   * Puts provideDownloadListeners() into a new MigrationTask on each call; the bootstrap task set
   * passes the task through CatalogServiceFactory.
   */
  private MigrationTask createDownloadCoordinator() {
    return new MigrationTask(provideDownloadListeners());
  }

  private Set<MigrationAction> provideDownloadListeners() {
    // Collections.singleton gives an immutable one-element set; because cryptoProviderAlt is
    // unmemoized, each call holds a freshly built MigrationAction.
    return Collections.<MigrationAction>singleton(cryptoProviderAlt.get());
  }

  /**
   * Shorthand for every app- and activity-scoped lazy singleton: the lambda runs on the first
   * get(), and every later get() returns that first result.
   */
  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  // An injector map entry whose injector runs the given member injections.
  private static <T> Provider<AndroidInjector.Factory<?>> injectorOf(AndroidInjector<T> injector) {
    // The factory ignores the instance passed to its create method and always returns the same
    // injector; that injector is usually a method reference such as
    // this::injectShelfAboutActivity. Example: a ShelfAboutActivity is looked up, the factory
    // returns the reference, and its inject call fills the localizer, settings and bus.
    return () -> (AndroidInjector.Factory<T>) instance -> injector;
  }

  private static DispatchingAndroidInjector<Object> dispatcherOf(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors) {
    // The empty second map means lookups go by class key only; Dagger's
    // DispatchingAndroidInjector.inject throws IllegalArgumentException for an object whose class
    // has no entry.
    return DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap());
  }

  /**
   * Computed from the settings on every call and never cached; singletons that call it while being
   * built keep the value they saw then.
   */
  private Boolean bkboEnabled() {
    return BkboEnabledFactory.provideBkboEnabled(settingsProvider.get());
  }

  /**
   * Reads login.enabled on every call, passing "false" as the second argument.
   */
  private Boolean loginEnabled() {
    return settingsProvider.get().getBoolean("login.enabled", "false");
  }

  /**
   * Same pattern for purchase.enabled; PurchaseManager, ShelfServiceImpl and the MyIssues service
   * factory consume it.
   */
  private Boolean purchaseEnabled() {
    return settingsProvider.get().getBoolean("purchase.enabled", "false");
  }

  private Set<BaseRealmModule> provideRealmModules() {
    // Exactly two modules go in, CommonRealmModule and the module from RealmModuleFactory; the
    // application receives the set when it is injected.
    return SetBuilder.<BaseRealmModule>newSetBuilder(2).add(new CommonRealmModule()).add(RealmModuleFactory.provideModule()).build();
  }

  private RealmMigrationHandler createRealmMigrationHandler() {
    // Collects two RealmMigrations, one configured with the context, the catalogs directory and
    // the prefs storage name; catalogsDirProvider.get() runs while the application is being
    // injected, not lazily.
    return new RealmMigrationHandler(SetBuilder.<RealmMigration>newSetBuilder(2).add(RealmMigrationFactory.provideRealmMigration())
        .add(RealmConfigFactory.provideConfig(context, catalogsDirProvider.get(), PrefsStorageNameFactory.providePrefsStorageName())).build());
  }

  /**
   * Takes its child injector as a parameter because two hosts inject this fragment:
   * GlobalSearchActivity passes an empty dispatcher, while ShelfActivity passes its own fragment
   * dispatcher so the fragment's children resolve against the shelf map.
   */
  private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment instance, DispatchingAndroidInjector<Object> fragmentInjector) {
    DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector);
    GlobalSearchFragmentMembersInjector.injectCatalogSession(instance, accountProvider.get());
    GlobalSearchFragmentMembersInjector.injectElementRepository(instance, shelfServiceProvider.get());
    GlobalSearchFragmentMembersInjector.injectSecurityService(instance, securityServiceProvider.get());
    GlobalSearchFragmentMembersInjector.injectAppSettings(instance, settingsProvider.get());
    GlobalSearchFragmentMembersInjector.injectTitleResolver(instance, titleResolverProvider.get());
    GlobalSearchFragmentMembersInjector.injectStorageDirectory(instance, catalogsDirProvider.get());
    GlobalSearchFragmentMembersInjector.injectPurchaseView(instance, purchaseManagerProvider.get());
    // bkboEnabled() is read twice in this method, here and inside SearchFactory.provideChecked;
    // both calls see the current settings.
    GlobalSearchFragmentMembersInjector.injectBkboModeEnabled(instance, bkboEnabled());
    // Both name factories are static and take no arguments; ShelfPresenter and ExcerptMenuItem
    // receive the same pair.
    GlobalSearchFragmentMembersInjector.injectBookmarksPersistence(instance, PrefsStorageNameFactory.providePrefsStorageName(), PrefsNameFactory.providePrefsName());
    GlobalSearchFragmentMembersInjector.injectSearchExecutor(instance, SearchProviderFactory.provideSearch());
    GlobalSearchFragmentMembersInjector.injectSearchRequest(instance, SearchFactory.provideChecked(accountProvider.get(), settingsProvider.get(), bkboEnabled()));
    return instance;
  }

  private ShelfPreferenceFragment injectShelfPreferenceFragment(ShelfPreferenceFragment instance) {
    ShelfPreferenceFragmentInjector.injectSettings(instance, settingsProvider.get());
    ShelfPreferenceFragmentInjector.injectCatalog(instance, accountProvider.get());
    ShelfPreferenceFragmentInjector.injectShelf(instance, autoDeleteManagerProvider.get());
    return instance;
  }

  private GlobalSearchActivity injectGlobalSearchActivity(GlobalSearchActivity instance) {
    // GlobalSearchActivity can inject only GlobalSearchFragment, and that fragment in turn gets an
    // empty dispatcher, so a fragment nested inside it cannot be injected.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatcherOf(Collections.singletonMap(GlobalSearchFragment.class,
        DaggerAppComponent.<GlobalSearchFragment>injectorOf(fragment -> injectGlobalSearchFragment(fragment, dispatcherOf(Collections.emptyMap()))))));
    return instance;
  }

  private ShelfAboutActivity injectShelfAboutActivity(ShelfAboutActivity instance) {
    // Empty map: no fragment hosted by ShelfAboutActivity can be injected through this dispatcher.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatcherOf(Collections.emptyMap()));
    ShelfAboutInjector.injectLocalizer(instance, accountProvider.get());
    ShelfAboutInjector.injectSettings(instance, settingsProvider.get());
    ShelfAboutInjector.injectBus(instance, eventBusProvider.get());
    return instance;
  }

  private ShelfSettingsActivity injectShelfSettingsActivity(ShelfSettingsActivity instance) {
    // ShelfPreferenceFragment is the only fragment this activity can inject; it gets settings,
    // session and the AutoDeleteManager singleton.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatcherOf(Collections.singletonMap(ShelfPreferenceFragment.class,
        DaggerAppComponent.<ShelfPreferenceFragment>injectorOf(this::injectShelfPreferenceFragment))));
    ShelfSettingsInjector.injectLocalizer(instance, accountProvider.get());
    ShelfSettingsInjector.injectSettings(instance, settingsProvider.get());
    ShelfSettingsInjector.injectBus(instance, eventBusProvider.get());
    // The entry repository and shelf service are the same app-wide singletons ShelfActivity
    // receives.
    ShelfSettingsInjector.injectShelfHome(instance, shelfEntryRepositoryProvider.get());
    ShelfSettingsInjector.injectShelfService(instance, shelfServiceProvider.get());
    return instance;
  }

  /**
   * No subcomponent is used for this service; the session and the ShelfServiceImpl2 singleton are
   * set directly.
   */
  private ShelfUpdateService injectShelfUpdateService(ShelfUpdateService instance) {
    ShelfUpdateServiceMembersInjector.injectStorage(instance, accountProvider.get());
    ShelfUpdateServiceMembersInjector.injectLoader(instance, shelfServiceImpl2Provider.get());
    return instance;
  }

  /**
   * Each of the three dispatching injectors is built once here and kept by the application; their
   * maps hold providers, so builders and injectors are only created when an Android object is
   * actually injected. createRealmMigrationHandler, by contrast, resolves the catalogs directory
   * right away.
   */
  private BKKioskApplication injectBKKioskApplication(BKKioskApplication application) {
    BKKioskApplicationMembersInjector.injectRealmModules(application, provideRealmModules());
    BKKioskApplicationMembersInjector.injectEventBus(application, eventBusProvider.get());
    BKKioskApplicationMembersInjector.injectSettings(application, appSettingsProvider.get());
    BKKioskApplicationMembersInjector.injectActivityInjector(application, activityInjector());
    BKKioskApplicationMembersInjector.injectServiceInjector(application, serviceInjector());
    BKKioskApplicationMembersInjector.injectReceiverInjector(application, receiverInjector());
    BKKioskApplicationMembersInjector.injectMigrationHandler(application, createRealmMigrationHandler());
    return application;
  }

  @Override
  public void inject(BKKioskApplication application) {
    injectBKKioskApplication(application);
  }

  /**
   * activityInjectors() builds its map on each call; injectBKKioskApplication calls this once, so
   * the application keeps one activity dispatcher.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityInjectors(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> receiverInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(receiverInjectors(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(serviceInjectors(), Collections.emptyMap());
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors(
      ) {
    // Seven entries of two kinds: builder providers (Bootstrap, FeedDetail, ImageGallery, Shelf),
    // which yield a subcomponent per activity, and injectorOf entries, which inject straight from
    // app-scope providers with no per-activity state. ShelfActivity's provider makes a new
    // ShelfActivityBuilder per get() and passes it to ShelfActivityBuilderFactory.provideChecked
    // with the edition checker and purchase manager singletons; that builder's build() throws
    // unless shelfModule and inAppPurchasor were set. Raw casts let the differently typed
    // providers share one map value type.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7)
        .put(BootstrapActivity.class, (Provider) bootstrapActivityProvider)
        .put(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.class, (Provider) feedDetailActivityBuilderProvider)
        .put(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.class, (Provider) imageGalleryActivityBuilderProvider)
        .put(ShelfActivity.class, (Provider) (Provider<AndroidInjector.Factory<? extends Activity>>) () -> ShelfActivityBuilderFactory.provideChecked(
            new ShelfActivityBuilder(), exampleEditionCheckerProvider.get(), purchaseManagerProvider.get()))
        .put(GlobalSearchActivity.class, DaggerAppComponent.<GlobalSearchActivity>injectorOf(this::injectGlobalSearchActivity))
        .put(ShelfAboutActivity.class, DaggerAppComponent.<ShelfAboutActivity>injectorOf(this::injectShelfAboutActivity))
        .put(ShelfSettingsActivity.class, DaggerAppComponent.<ShelfSettingsActivity>injectorOf(this::injectShelfSettingsActivity))
        .build();
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectors() {
    // Three service entries: BootstrapService and FcmListenerService get a per-service builder,
    // while ShelfUpdateService is injected directly by injectShelfUpdateService.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
        .put(BootstrapService.class, (Provider) bootstrapServiceProvider)
        .put(FcmListenerService.class, (Provider) fcmListenerServiceFactoryBuilderProvider)
        .put(ShelfUpdateService.class, DaggerAppComponent.<ShelfUpdateService>injectorOf(this::injectShelfUpdateService))
        .build();
  }

  private Map<Class<?>,
      Provider<AndroidInjector.Factory<?>>> receiverInjectors() {
    // An immutable one-entry map: LanguageChangeDetector is the only broadcast receiver this
    // component can inject.
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.class,
        (Provider) languageChangeDetectorBuilderProvider);
  }

  /**
   * Collects the component's inputs; every setter rejects null with NullPointerException and
   * returns the builder for chaining, while seedInstance returns nothing.
   */
  private static final class KioskComponentBuilder extends AppComponent.Builder {

    /**
     * Set only through seedInstance and required by build().
     */
    private BKKioskApplication application;
    private Context context;
    private DownloadManager downloadManager;
    private Boolean debugMode;

    /**
     * The only stored value build() does not check, so it can still be null when the component is
     * created.
     */
    private Class<? extends Activity> launchActivity;
    private BaseApplication appConfig;

    @Override
    KioskComponentBuilder setAppConfig(BaseApplication appConfig) {
      this.appConfig = Preconditions.checkNotNull(appConfig);
      return this;
    }


    @Override
    public AppComponent build() {
      // Checks run in a fixed order, so with several values missing the exception names the first.
      // Example: application and context set, appConfig and debugMode unset gives
      // "…BaseApplication must be set"; a missing debug flag alone gives "java.lang.Boolean must
      // be set".
      if (application == null) {
        throw new IllegalStateException(BKKioskApplication.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (appConfig == null) {
        throw new IllegalStateException(BaseApplication.class.getCanonicalName() + " must be set");
      }
      if (debugMode == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (downloadManager == null) {
        throw new IllegalStateException(DownloadManager.class.getCanonicalName() + " must be set");
      }
      // All checked values are non-null here; the constructor's initialize copies them into the
      // component's fields.
      return new DaggerAppComponent(this);
    }


    @Override
    KioskComponentBuilder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    KioskComponentBuilder setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = Preconditions.checkNotNull(downloadManager);
        return this;
    }

    @Override
    KioskComponentBuilder setDebugMode(Boolean debugMode) {
      this.debugMode = Preconditions.checkNotNull(debugMode);
      return this;
    }

    @Override
    KioskComponentBuilder setLaunchActivity(Class<? extends Activity> launchActivity) {
      this.launchActivity  = Preconditions.checkNotNull(launchActivity);
      return this;
    }

    /**
     * Stores the application so that build()'s first check passes.
     */
    @Override
    public void seedInstance(BKKioskApplication instance) {
      this.application = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Made fresh per BootstrapActivity by bootstrapActivityProvider; seedInstance has to run before
   * build().
   */
  private final class BootstrapActivityBuilder extends BootstrapActivityComponent.BootstrapActivityComponentBase {
    private BootstrapActivity activity;

    @Override
    public BootstrapActivityComponent build() {
      if (activity == null) {
        throw new IllegalStateException(BootstrapActivity.class.getCanonicalName() + " must be set");
      }
      return new BootstrapActivityInjectorImpl(this);
    }

    @Override
    public void seedInstance(BootstrapActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-activity injector whose only state is the provider of fragment builders used by the
   * BootstrapActivityFragments inside the activity.
   */
  private final class BootstrapActivityInjectorImpl implements BootstrapActivityComponent {
    private BootstrapActivityInjectorImpl(BootstrapActivityBuilder builder) {
      initialize(builder);
    }

    private Provider<BootstrapFragmentComponent.BootstrapFragmentComponentBase> fragmentProvider;

    private void initialize(BootstrapActivityBuilder builder) {

      // Each get() returns a new builder, so every BootstrapActivityFragment gets its own
      // BootstrapFragmentSubcomponent.
      this.fragmentProvider = new Provider<BootstrapFragmentComponent.BootstrapFragmentComponentBase>() {
        @Override
        public BootstrapFragmentComponent.BootstrapFragmentComponentBase get() {
          return (new BootstrapFragmentSubcomponentBuilder());
        }
      };
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfFragment() {
      // Builds a new map and dispatcher on each call; the activity and its fragments both call it,
      // so nested BootstrapActivityFragments resolve against the same one-entry map.
      return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
      // Holds a single entry, BootstrapActivityFragment; any other fragment class in this activity
      // has no injector and makes inject throw.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
          .put(BootstrapActivityFragment.class, (Provider) this.fragmentProvider).build();
    }

    private BootstrapActivity injectBootstrapActivity(BootstrapActivity instance) {
      // The activity's only injected member is its fragment dispatcher.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfFragment());

      return instance;
    }

    @Override
    public void inject(BootstrapActivity activity) {
      injectBootstrapActivity(activity);
    }

    /**
     * Nested inside the activity injector so its subcomponent can reach
     * dispatchingAndroidInjectorOfFragment and, through the outer component, the Bus and the
     * launch activity class.
     */
    private final class BootstrapFragmentSubcomponentBuilder extends BootstrapFragmentComponent.BootstrapFragmentComponentBase {
      private BootstrapActivityFragment fragment;

      @Override
      public BootstrapFragmentComponent build() {
        if (fragment == null) {
          throw new IllegalStateException(BootstrapActivityFragment.class.getCanonicalName() + " must be set");
        }
        return new BootstrapFragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(BootstrapActivityFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    private final class BootstrapFragmentSubcomponent implements BootstrapFragmentComponent {
      /**
       * Stateless: everything it injects comes from the enclosing activity injector and component.
       */
      private BootstrapFragmentSubcomponent(BootstrapFragmentSubcomponentBuilder builder) {

      }

      private BootstrapActivityFragment injectBootstrapActivityFragment(BootstrapActivityFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfFragment());
        BootstrapActivityFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        // Passes activityClass as copied from the builder's launchActivity, which is null if
        // setLaunchActivity was never called.
        BootstrapActivityFragment_MembersInjector.injectMainActivityClass(instance, activityClass);
        return instance;
      }

      @Override
      public void inject(BootstrapActivityFragment fragment) {
        injectBootstrapActivityFragment(fragment);
      }
    }


  }

  /**
   * Stateless per-service injector; the builder only serves to require a seeded service before it
   * is created.
   */
  private final class BootstrapServiceInjector implements BootstrapService.Component {
    private BootstrapServiceInjector(BootstrapServiceBuilder builder) {}

    @Override
    public void inject(BootstrapService service) {
      injectService(service);
    }

    private BootstrapService injectService(BootstrapService service) {
      // The helper class is written fully qualified because this inner class has the same simple
      // name, BootstrapServiceInjector, and would shadow it.
      de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceInjector.injectEventBus(service, DaggerAppComponent.this.eventBusProvider.get());
      // A new task set is built for every injected BootstrapService.
      de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceInjector.injectTasks(service, bootstrapTasks());
      return service;
    }

    private Set<OrderedItem> bootstrapTasks() {
      // Five tasks, all newly made per call: localization update, download coordinator, deleting
      // downloads, shelf database setup and correcting download status. A Set is handed over, so
      // the sequence of add calls here defines no run order, and equal tasks would collapse into
      // one.
      return SetBuilder.<OrderedItem>newSetBuilder(5).add(DaggerAppComponent.this.createLocalizationItem()).add(CatalogServiceFactory.provideService(DaggerAppComponent.this.createDownloadCoordinator()))
          .add(CartBindingFactory.provideCart(new DeleteDownloadsBootstrapTask(context, settingsProvider.get(), shelfServiceProvider.get(),
              catalogsDirProvider.get(), coverDirProvider.get())))
          .add(ShelfProviderFactory.provideSetupTask(new ShelfDatabaseSetupTask(ShelfSubFactory.provideCallback(shelfServiceProvider.get(), accountProvider.get()))))
          .add(ShelfBindingFactory.provideShelfUi(new CorrectDownloadStatusTask(shelfServiceProvider.get(), downloadActionsProvider.get()))).build();
    }
  }

  /**
   * Single-use builder created per service by bootstrapServiceProvider.
   */
  private final class BootstrapServiceBuilder extends BootstrapService.Component.Builder {
    private BootstrapService service;

    @Override
    public BootstrapService.Component build() {
      if (service == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
      }
      return new BootstrapServiceInjector(this);
    }

    @Override
    public void seedInstance(BootstrapService instance) {
      this.service = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-service injector for FcmListenerService; it keeps no state of its own.
   */
  private final class FcmInjector implements FcmListenerService.Factory {
    private FcmInjector(FcmListenerServiceBuilder builder) {}

    @Override
    public void inject(FcmListenerService service) {
      injectService(service);
    }

    private FcmListenerService injectService(FcmListenerService service) {
      // messagingClient() runs here, so each injected service receives its own NotificationHelper.
      FcmListenerService_MembersInjector.injectNotificationHelper(service, messagingClient());
      FcmListenerService_MembersInjector.injectSettings(service, DaggerAppComponent.this.appSettingsProvider.get());
      FcmListenerService_MembersInjector.injectSession(service, DaggerAppComponent.this.accountProvider.get());
      FcmListenerService_MembersInjector.injectEventBus(service, DaggerAppComponent.this.eventBusProvider.get());
      return service;
    }

    private NotificationHelper messagingClient(
        ) {
      // Built from the component's context and the shared Bus on every call.
      return NotificationHelperModule.provideNotificationHelper(DaggerAppComponent.this.context, DaggerAppComponent.this.eventBusProvider.get());
    }
  }

  /**
   * Seed-then-build builder reached through fcmListenerServiceFactoryBuilderProvider.
   */
  private final class FcmListenerServiceBuilder extends FcmListenerService.Factory.Builder {
    private FcmListenerService service;

    @Override
    public FcmListenerService.Factory build() {
      if (service == null) {
        throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
      }
      return new FcmInjector(this);
    }

    @Override
    public void seedInstance(FcmListenerService instance) {
      this.service = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Needs three values before build(): the seeded activity plus the ExampleEditionChecker and
   * PurchaseView given through shelfModule and inAppPurchasor; each of those setters rejects null.
   */
  private final class ShelfActivityBuilder extends ShelfActivity.Injector.Builder {
    private ShelfActivity activity;
    private ExampleEditionChecker exampleEditionChecker;
    private PurchaseView purchaseView;

    @Override
    public ShelfActivityBuilder shelfModule(ExampleEditionChecker module) {
      this.exampleEditionChecker = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ShelfActivityBuilder inAppPurchasor(PurchaseView inAppPurchasor) {
      this.purchaseView = Preconditions.checkNotNull(inAppPurchasor);
      return this;
    }

    @Override
    public ShelfActivity.Injector build() {
      // Checks run activity first, then checker, then purchase view; a builder seeded and given a
      // checker but no PurchaseView fails with "…PurchaseView must be set".
      if (activity == null) {
        throw new IllegalStateException(ShelfActivity.class.getCanonicalName() + " must be set");
      }
      if (exampleEditionChecker == null) {
        throw new IllegalStateException(ExampleEditionChecker.class.getCanonicalName() + " must be set");
      }
      if (purchaseView == null) {
        throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
      }
      return new ShelfActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(ShelfActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One instance per injected ShelfActivity. Its presenter and back-press handler are memoized
   * here, so the activity and all fragments injected through its fragmentInjector share them,
   * while another ShelfActivity gets new ones.
   */
  private final class ShelfActivitySubcomponent implements ShelfActivity.Injector {
    private final ShelfActivity activity;
    private final ExampleEditionChecker exampleEditionChecker;
    private final PurchaseView purchaseView;
    private final Provider<ShelfPresenter> shelfPresenterProvider;
    private final Provider<BackPressHandler> backPressHandlerProvider;

    private ShelfActivitySubcomponent(ShelfActivityBuilder builder) {
      activity = builder.activity;
      exampleEditionChecker = builder.exampleEditionChecker;
      purchaseView = builder.purchaseView;
      // Created on first use with the seeded activity and purchase view; context.getCacheDir(),
      // bkboEnabled() and loginEnabled() are evaluated at that moment and then stay fixed for this
      // activity's presenter.
      shelfPresenterProvider = single(() -> ShelfFactory.provideShelf(accountProvider.get(), eventBusProvider.get(), shelfDownloaderProvider.get(),
          downloadActionsProvider.get(), shelfServiceProvider.get(), activity, settingsProvider.get(), titleResolverProvider.get(),
          catalogsDirProvider.get(), context.getCacheDir(), bkboEnabled(), securityServiceProvider.get(), loginEnabled(), purchaseView,
          PrefsStorageNameFactory.providePrefsStorageName(), PrefsNameFactory.providePrefsName()));
      // Shared within one activity by ShelfActivity's back handler, ShelfPage fragments and
      // ArchiveSelectionDialog.
      backPressHandlerProvider = single(() -> new BackPressHandler(activity, accountProvider.get()));
    }

    @Override
    public void inject(ShelfActivity instance) {
      injectShelfActivity(instance);
    }

    /**
     * Asked again on every call; ElementDetailFragment derives both its compact and kiosk flags
     * from it.
     */
    private boolean isTablet() {
      return BooleanFlagFactory.provide(context);
    }

    // the app's bottom menu: with the home tab when the app starts in its home screen (shelf.start_in_home)
    private Integer homeMenu() {
      // Yields null when shelf.start_in_home is not true, and MenuResourceFactory then receives
      // that null along with the newsfeed factory and settings.
      return settingsProvider.get().isTrue("shelf.start_in_home") ? de.syritia.blaetterkatalog.android.codebase.module.shelf.R.menu.shelf_bottomnavigation_home : null;
    }

    /**
     * A fresh dispatcher per call; the activity and each fragment it hosts use this method, so
     * nested fragments resolve against the same map.
     */
    private DispatchingAndroidInjector<Object> fragmentInjector() {
      return dispatcherOf(fragmentInjectorMap());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
      // Five classes share injectShelfPage, which compiles only because each is a ShelfPage.
      // GlobalSearchFragment here gets this activity's dispatcher instead of the empty one it gets
      // under GlobalSearchActivity. putAll adds the six app-service fragments, whose own
      // subcomponents inject their children with appServiceFragmentInjector rather than this map.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(20)
          .put(HomeFragment.class, DaggerAppComponent.<HomeFragment>injectorOf(this::injectHomeFragment))
          .put(ShelfElementListFragment2.class, DaggerAppComponent.<ShelfElementListFragment2>injectorOf(this::injectShelfPage))
          .put(ShelfElementListFragment.class, DaggerAppComponent.<ShelfElementListFragment>injectorOf(this::injectShelfPage))
          .put(KioskShelfFragment.class, DaggerAppComponent.<KioskShelfFragment>injectorOf(this::injectShelfPage))
          .put(ShelfSingleViewFragment.class, DaggerAppComponent.<ShelfSingleViewFragment>injectorOf(this::injectShelfPage))
          .put(ShelfFragment.class, DaggerAppComponent.<ShelfFragment>injectorOf(this::injectShelfPage))
          .put(ElementDetailFragment.class, DaggerAppComponent.<ElementDetailFragment>injectorOf(this::injectElementDetailFragment))
          .put(GlobalSearchFragment.class, DaggerAppComponent.<GlobalSearchFragment>injectorOf(fragment -> injectGlobalSearchFragment(fragment, fragmentInjector())))
          .put(ArchiveSelectionDialog.class, DaggerAppComponent.<ArchiveSelectionDialog>injectorOf(this::injectArchiveSelectionDialog))
          .put(FeedbackFragment.class, DaggerAppComponent.<FeedbackFragment>injectorOf(this::injectFeedbackFragment))
          .put(LoginFragment.class, DaggerAppComponent.<LoginFragment>injectorOf(this::injectLoginFragment))
          .putAll(DaggerAppComponent.this.appServiceFragmentInjectors())
          .build();
    }

    private ShelfActivity injectShelfActivity(ShelfActivity instance) {
      // Without this dispatcher, fragments attached to ShelfActivity would find no injector.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      ShelfActivityInjector.injectLocalizer(instance, accountProvider.get());
      ShelfActivityInjector.injectSettings(instance, settingsProvider.get());
      ShelfActivityInjector.injectBus(instance, eventBusProvider.get());
      // isTablet() asks BooleanFlagFactory with the component's context at injection time.
      ShelfActivityInjector.injectIsTablet(instance, isTablet());
      // Search visibility comes straight from the catalog.menu.search.enabled setting as it is
      // when the activity is injected.
      ShelfActivityInjector.injectShowSearch(instance, settingsProvider.get().isTrue("catalog.menu.search.enabled"));
      ShelfActivityInjector.injectStartTab(instance, MenuResourceFactory.provideMenuResource(homeMenu(), newsfeedFactoryProvider.get(), settingsProvider.get()));
      // The SecurityService singleton also serves as the fragment factory holder.
      ShelfActivityInjector.injectFragmentFactoryHolder(instance, securityServiceProvider.get());
      ShelfActivityInjector.injectShelfHome(instance, shelfEntryRepositoryProvider.get());
      ShelfActivityInjector.injectImageRepository(instance, imageRepositoryProvider.get());
      ShelfActivityInjector.injectShelfService(instance, shelfServiceProvider.get());
      ShelfActivityInjector.injectShelfReloadListener(instance, shelfUpdatePresenterProvider.get());
      // TrackingConsent and InfoMessageChecker are built per injection with the seeded activity
      // and are not memoized.
      ShelfActivityInjector.injectTrackingConsentHandler(instance, new TrackingConsent(activity, settingsProvider.get(), accountProvider.get()));
      // The drawer items are rebuilt on every injection by createNavigationMenuItems().
      ShelfActivityInjector.injectDrawerMenuItems(instance, createNavigationMenuItems());
      ShelfActivityInjector.injectInfoMessageHandler(instance, new InfoMessageChecker(activity, settingsProvider.get(), accountProvider.get()));
      ShelfActivityInjector.injectNewsfeedFactory(instance, newsfeedFactoryProvider.get());
      // The same PurchaseView that was given to ShelfActivityBuilder.inAppPurchasor.
      ShelfActivityInjector.injectInAppPurchasor(instance, purchaseView);
      ShelfActivityInjector.injectBackHandler(instance, backPressHandlerProvider.get());
      ShelfActivityInjector.injectAdModule(instance, adPlistReceiverProvider.get());
      return instance;
    }

    private Set<MenuItem2> createNavigationMenuItems() {
      // Session, settings and downloader are fetched once so every item below receives the same
      // references.
      CatalogSession session = accountProvider.get();
      Settings settings = settingsProvider.get();
      DownloadView downloadView = shelfDownloaderProvider.get();
      // manageIssues and help are shared: each is passed into several other items and also listed
      // itself. Nineteen items go to NavigationMenuItemsFactory; FaqMenuItem, HowToMenuItem and
      // FeedbackMenuItem all hold the one HelpMenuItem.
      ManageIssuesMenuItem manageIssues = new ManageIssuesMenuItem(appConfig, session);
      HelpMenuItem help = new HelpMenuItem(appConfig, session);
      // UpdateAllMenuItem alone receives Boolean.TRUE; LoginMenuItem and SettingsMenuItem get the
      // seeded activity; WebLinkMenuItem's second argument comes from
      // SettingsHelperFactory.provideChecked.
      return NavigationMenuItemsFactory.provideMenuItems(
          new UpdateShelfMenuItem(settings, appConfig, session, shelfUpdatePresenterProvider.get(), manageIssues, coverCacheProvider.get()),
          new UpdateAllMenuItem(appConfig, manageIssues, session, downloadView, Boolean.TRUE),
          new ExcerptMenuItem(appConfig, exampleEditionChecker, session, settings, bkboEnabled(),
              PrefsStorageNameFactory.providePrefsStorageName(), PrefsNameFactory.providePrefsName()),
          new LoginMenuItem(appConfig, activity, settings, session, eventBusProvider.get(), securityServiceProvider.get()),
          new DownloadAllMenuItem(appConfig, manageIssues, session, downloadView, settings, autoDeleteManagerProvider.get()),
          new DeleteAllMenuItem(appConfig, manageIssues, session, downloadView),
          new WebLinkMenuItem(appConfig, SettingsHelperFactory.provideChecked(settings, session)),
          new FaqMenuItem(appConfig, session, help),
          new HowToMenuItem(appConfig, session, help),
          new FeedbackMenuItem(appConfig, session, help, settings),
          manageIssues,
          new ImprintMenuItem(appConfig, session),
          new EmptyMenuItem(appConfig),
          new ShelfItemMenuItem(appConfig, purchaseView, settings),
          help,
          new ArchiveMenuItem(appConfig, session, settings),
          new SettingsMenuItem(appConfig, activity, session),
          new LegalNoticeMenuItem(appConfig, session),
          new TargetGroupMenuItem(appConfig, session));
    }

    private ShelfPage injectShelfPage(ShelfPage instance) {
      // Shared by the five ShelfPage fragment types; each receives the activity-scoped presenter
      // and back-press handler.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      ShelfMembersInjector2.injectRenderer(instance, adPlistReceiverProvider.get());
      ShelfMembersInjector2.injectBackPressHandler(instance, backPressHandlerProvider.get());
      ShelfMembersInjector2.injectBus(instance, eventBusProvider.get());
      // The cart handler is derived from the seeded activity on each injection.
      ShelfMembersInjector2.injectCartHandler(instance, CartHandlerFactory.provideCartHandlerFrom(activity));
      ShelfMembersInjector2.injectDownloadActions(instance, downloadActionsProvider.get());
      ShelfMembersInjector2.injectDownloadView(instance, shelfDownloaderProvider.get());
      ShelfMembersInjector2.injectPresenter(instance, shelfPresenterProvider.get());
      ShelfMembersInjector2.injectFilterHelper(instance, shelfFilterHelperProvider.get());
      ShelfMembersInjector2.injectImageRepository(instance, imageRepositoryProvider.get());
      ShelfMembersInjector2.injectPurchaseView(instance, purchaseView);
      ShelfMembersInjector2.injectIsTablet(instance, isTablet());
      // Receives the login.enabled setting, not a live sign-in state.
      ShelfMembersInjector2.injectLoggedIn(instance, loginEnabled());
      // Network availability is sampled once, when the fragment is injected; later connectivity
      // changes are not reflected in this value.
      ShelfMembersInjector2.injectNetworkAvailable(instance, NetworkUtils.isNetworkAvailable(context));
      ShelfMembersInjector2.injectStringProvider(instance, accountProvider.get());
      ShelfMembersInjector2.injectSecurityService(instance, securityServiceProvider.get());
      ShelfMembersInjector2.injectSettings(instance, settingsProvider.get());
      ShelfMembersInjector2.injectActivity(instance, activity);
      ShelfMembersInjector2.injectNavigator(instance, shelfUpdatePresenterProvider.get());
      ShelfMembersInjector2.injectRepository(instance, shelfServiceProvider.get());
      // getStringLookup() is called on the session at injection time.
      ShelfMembersInjector2.injectPreferences(instance, accountProvider.get().getStringLookup());
      return instance;
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      HomeFragmentInjector.injectViewFactory(instance, newsfeedFactoryProvider.get());
      // A new ShelfElementPresenter is built for each HomeFragment, but it wraps the
      // activity-scoped ShelfPresenter.
      HomeFragmentInjector.injectEditionDetailPresenter(instance, new ShelfElementPresenter(eventBusProvider.get(), shelfServiceProvider.get(), purchaseView,
          shelfPresenterProvider.get(), accountProvider.get(), imageRepositoryProvider.get()));
      HomeFragmentInjector.injectShelfService(instance, shelfServiceProvider.get());
      HomeFragmentInjector.injectBus(instance, eventBusProvider.get());
      return instance;
    }

    private ElementDetailFragment injectElementDetailFragment(ElementDetailFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      ShelfMembersInjector.injectBus(instance, eventBusProvider.get());
      ShelfMembersInjector.injectImageRepository(instance, imageRepositoryProvider.get());
      // The two flags are complements: on a tablet compact is false and kiosk true, on a phone the
      // reverse.
      ShelfMembersInjector.injectCompactMode(instance, !isTablet());
      ShelfMembersInjector.injectKioskMode(instance, isTablet());
      ShelfMembersInjector.injectSecurityService(instance, securityServiceProvider.get());
      ShelfMembersInjector.injectSettings(instance, settingsProvider.get());
      ShelfMembersInjector.injectShelfService(instance, shelfServiceProvider.get());
      ShelfMembersInjector.injectTranslator(instance, accountProvider.get().getStringLookup());
      return instance;
    }

    private ArchiveSelectionDialog injectArchiveSelectionDialog(ArchiveSelectionDialog instance) {
      // Dialog fragments still receive this activity's fragment dispatcher.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      ArchiveSelectionDialogInjector.injectAppSettings(instance, settingsProvider.get());
      ArchiveSelectionDialogInjector.injectBackHandler(instance, backPressHandlerProvider.get());
      ArchiveSelectionDialogInjector.injectLocalizer(instance, accountProvider.get());
      ArchiveSelectionDialogInjector.injectSecurityService(instance, securityServiceProvider.get());
      ArchiveSelectionDialogInjector.injectShelfReloadListener(instance, shelfUpdatePresenterProvider.get());
      ArchiveSelectionDialogInjector.injectShelfService(instance, shelfServiceProvider.get());
      return instance;
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      LoginFragmentInjector.injectEventBus(instance, eventBusProvider.get());
      LoginFragmentInjector.injectAppState(instance, accountProvider.get());
      // SecurityService acts as the login controller; the same singleton is given to the shelf
      // pages and the login menu item.
      LoginFragmentInjector.injectLoginController(instance, securityServiceProvider.get());
      LoginFragmentInjector.injectSettings(instance, settingsProvider.get());
      LoginFragmentInjector.injectShelfActivity(instance, activity);
      // The session's string lookup is injected as navigator.
      LoginFragmentInjector.injectNavigator(instance, accountProvider.get().getStringLookup());
      return instance;
    }

    private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
      // FeedbackFragment uses the AppCompatDialogFragment injector, as GlobalSearchFragment does.
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      FeedbackFragmentMembersInjector.injectUseBkbo(instance, bkboEnabled());
      FeedbackFragmentMembersInjector.injectResources(instance, accountProvider.get());
      FeedbackFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
      return instance;
    }
  }

  // The newsfeed (cfl) and the app-service screens; the fragment builders below also go into ShelfActivity's fragment map.
  private DispatchingAndroidInjector<Object> appServiceFragmentInjector() {
    // Fresh dispatcher on each call; the six app-service fragment subcomponents use it for their
    // own children, so a fragment nested in one of them can only be another app-service fragment.
    return DispatchingAndroidInjector_Factory.newInstance(appServiceFragmentInjectors(), Collections.emptyMap());
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> appServiceFragmentInjectors() {
    // Six entries, each a builder provider cast to the shared raw Provider type; ShelfActivity's
    // and CflFragment's dispatchers include them via putAll.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
        .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.class, (Provider) cflFragmentBuilderProvider)
        .put(de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment.class, (Provider) helpFragmentBuilderProvider)
        .put(de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment.class, (Provider) faqFragmentBuilderProvider)
        .put(de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage.class, (Provider) imprintPageBuilderProvider)
        .put(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment.class, (Provider) languageSelectorFragmentBuilderProvider)
        .put(de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment.class, (Provider) targetGroupSelectorFragmentBuilderProvider)
        .build();
  }

  /**
   * One logout item plus every item from two settings-based factories; as a Set, equal elements
   * collapse into one.
   */
  private Set<de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics> helpTopics() {
    return SetBuilder.<de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics>newSetBuilder(3)
        .add(login.di.LogoutItemFactory.provideLogoutItem(appSettingsProvider.get()))
        .addAll(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ContextSettingsSetFactory.provideSettings(context, appSettingsProvider.get()))
        .addAll(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSetFactory.provideSet(appSettingsProvider.get()))
        .build();
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader createFeedConfigRepository() {
    // Nests ModifierMapper in DatasourceMapper, that in SectionMapper, and pairs it with RssMapper
    // in ConfigurationMapper. Only feedConfigRepositoryProvider calls this, and it memoizes the
    // result, so one MemoryConfigCache serves the app.
    return new de.syritia.blaetterkatalog.android.cfl.data.store.repository.ConfigurationRepository(new de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CatalogMapper(context,
        new de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.ConfigurationMapper(new de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.SectionMapper(
            new de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.DatasourceMapper(new de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.ModifierMapper())),
            new de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.RssMapper())),
        new de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory.MemoryConfigCache());
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor createFeedConfigLoader() {
    // New interactor per call, but all of them read from the one memoized configuration
    // repository.
    return new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor(feedConfigRepositoryProvider.get(),
        new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ConfigurationValidator());
  }

  private de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper createAtomEntryMapper() {
    // New mapper set per call; createAtomFeedRepository calls this twice, so its two consumers get
    // separate instances.
    return new de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper.ContentMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper.PageMarkMapper(),
        new de.syritia.blaetterkatalog.android.cfl.data.mapper.ShelfMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper.AnnotationMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper.PageMarkMapperAlt());
  }

  private de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepository createAtomFeedRepository() {
    // Each call builds a new repository over the shared feed realm configuration.
    return de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepositoryFactory.provide(feedRealmConfigurationProvider.get(),
        new de.syritia.blaetterkatalog.android.cfl.data.mapper.FeedMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper.ContentMapper(), createAtomEntryMapper(),
            new de.syritia.blaetterkatalog.android.cfl.data.mapper.PageMarkMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper.ShelfMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper.AnnotationMapper(),
            new de.syritia.blaetterkatalog.android.cfl.data.mapper.PageMarkMapperAlt(), new de.syritia.blaetterkatalog.android.cfl.data.mapper.SettingsMapper()),
        createAtomEntryMapper());
  }

  private de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper createIssueMapper() {
    // createRssFeedRepository calls this twice, so its entry mapper and the repository get
    // separate IssueMappers.
    return new de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ItemMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ItemKeyMapper(),
        new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ListMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ItemMapper2()), new de.syritia.blaetterkatalog.android.cfl.data.mapper2.PairMapper(),
        new de.syritia.blaetterkatalog.android.cfl.data.mapper2.LinkMapper2());
  }

  private de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepository createRssFeedRepository() {
    // Also builds a new feed config loader for its RssFeedParser and passes the component's
    // context.
    return de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepositoryFactory.newInstance(feedRealmConfigurationProvider.get(),
        new de.syritia.blaetterkatalog.android.cfl.data.mapper2.CatalogEntryMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ArticleMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper2.LinkMapper(),
            new de.syritia.blaetterkatalog.android.cfl.data.mapper2.SectionMapper(), new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ItemMapper(), createIssueMapper(),
            new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ContentMapper())),
        createIssueMapper(), new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser(createFeedConfigLoader()), context);
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader createFeedBitmapLoader() {
    // New loader per call, each over the memoized feed image repository.
    return new de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader(feedImageRepositoryProvider.get());
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor createImageExtractor() {
    return de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractorFactory.newInstance(createFeedBitmapLoader());
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase createAtomEntryListUseCase() {
    // Repository, two article mappers, image extractor and content filter are all new per call.
    return new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase(createAtomFeedRepository(), new de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleMapper(),
        new de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleSummaryMapper(), createImageExtractor(), new de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter());
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor createRssFeedInteractor() {
    // Mirrors the Atom use case with its own RSS repository and mappers, all new per call.
    return new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor(createRssFeedRepository(),
        new de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.ArticleMapper(createImageExtractor()), new de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.PageMapper(),
        new de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter());
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionArticleInteractor createSectionArticleInteractor() {
    // Combines a config loader, the Atom use case and the RSS interactor; CflFragment and the
    // overview master presenter use it.
    return de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.LoadFeedInteractorFactory.newLoadFeedInteractor(createFeedConfigLoader(),
        createAtomEntryListUseCase(), createRssFeedInteractor());
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractor createUpdateDatasourcesInteractor() {
    // Each call creates two feed repositories, one Atom and one RSS.
    return new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractor(createFeedConfigLoader(),
        new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntryLoader(createAtomFeedRepository()),
        new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedItemSource(createRssFeedRepository()));
  }

  private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor createFeedConfigInteractor() {
    // Receives EntryDateComparator alongside the Atom repository and PubDateComparator alongside
    // the RSS repository.
    return new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor(createFeedConfigLoader(), createAtomFeedRepository(),
        new de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomSimpleEntryMapper(), new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryDateComparator(),
        createRssFeedRepository(), new de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.RawArticleMapper(),
        new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.PubDateComparator());
  }

  private de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository createDetailRepository() {
    // One resolver instance is shared by EntryTextResolver and ModifiedTextLoader below.
    de.syritia.blaetterkatalog.android.cfl.domain.comparator.DataSourceResolver resolver = new de.syritia.blaetterkatalog.android.cfl.domain.comparator.DataSourceResolver(createFeedConfigLoader(),
        new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoader(createAtomFeedRepository()),
        new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RawFeedLoader(createRssFeedRepository()));
    // Every call builds the whole graph anew: two Atom and two RSS repositories, four
    // BitmapLoaders over the same image repository, and a new presenter wrapped by
    // ItemProviderFactory.
    return de.syritia.blaetterkatalog.android.cfl.injection.component.ItemProviderFactory.provideItemProvider(new de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailPresenter(
        new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryLoader(createAtomFeedRepository()),
        new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedLoader(createRssFeedRepository()),
        new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryTextResolver(resolver), new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.ModifiedTextLoader(resolver),
        createImageExtractor(), new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.EnclosureImageLoader(createFeedBitmapLoader()),
        new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.ImageLoader(createFeedBitmapLoader()),
        new de.syritia.blaetterkatalog.android.cfl.domain.comparator.FeedLoader(new de.syritia.blaetterkatalog.android.cfl.domain.comparator.DomParser(), new de.syritia.blaetterkatalog.android.cfl.domain.comparator.HtmlParser()),
        createFeedBitmapLoader(), new de.syritia.blaetterkatalog.android.cfl.domain.comparator.UriLoader(feedImageRepositoryProvider.get())));
  }

  /**
   * Reached through cflFragmentBuilderProvider.
   */
  private final class CflFragmentBuilder extends de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.CflFragmentComponent.Builder {
    private de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment instance;

    @Override
    public de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.CflFragmentComponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.class.getCanonicalName() + " must be set");
      }
      return new CflFragmentSubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One per CflFragment; its side-menu controller is memoized, so CflFragment and each
   * OverviewMasterFragment beneath it share one instance.
   */
  private final class CflFragmentSubcomponent implements de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.CflFragmentComponent {
    private CflFragmentSubcomponent(CflFragmentBuilder builder) {
      initialize(builder);
    }
    private Provider<de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker> sideMenuControllerProvider;
    private Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ProductPageSubcomponent.ProductPageBuilder> overviewDetailFragmentBuilderProvider;
    private Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ViewSubcomponent.ViewBuilder> overviewMasterFragmentBuilderProvider;

    private void initialize(CflFragmentBuilder builder) {
      // SideMenuController is exposed as the AnalyticsTracker type.
      sideMenuControllerProvider = DoubleCheck.provider(new Provider<de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker>() {
        @Override
        public de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker get() {
          return new de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.SideMenuController();
        }
      });
      // New builder per get(), giving one subcomponent per overview fragment.
      overviewDetailFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ProductPageSubcomponent.ProductPageBuilder>() {
        @Override
        public de.syritia.blaetterkatalog.android.cfl.injection.component.ProductPageSubcomponent.ProductPageBuilder get() {
          return new OverviewDetailFragmentBuilder();
        }
      };
      overviewMasterFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ViewSubcomponent.ViewBuilder>() {
        @Override
        public de.syritia.blaetterkatalog.android.cfl.injection.component.ViewSubcomponent.ViewBuilder get() {
          return new OverviewMasterFragmentBuilder();
        }
      };
    }

    private DispatchingAndroidInjector<Object> fragmentInjector() {
      // Merges the six app-service entries with the two overview fragments; the overview
      // subcomponents are inner classes and use this same method for their children.
      return DispatchingAndroidInjector_Factory.newInstance(MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8)
          .putAll(appServiceFragmentInjectors())
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment.class, (Provider) overviewDetailFragmentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment.class, (Provider) overviewMasterFragmentBuilderProvider)
          .build(), Collections.emptyMap());
    }

    private final class OverviewDetailFragmentBuilder extends de.syritia.blaetterkatalog.android.cfl.injection.component.ProductPageSubcomponent.ProductPageBuilder {
      private de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment instance;

      @Override
      public de.syritia.blaetterkatalog.android.cfl.injection.component.ProductPageSubcomponent build() {
        if (instance == null) {
          throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new OverviewDetailFragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class OverviewDetailFragmentSubcomponent implements de.syritia.blaetterkatalog.android.cfl.injection.component.ProductPageSubcomponent {
      private OverviewDetailFragmentSubcomponent(OverviewDetailFragmentBuilder builder) {
      }

      private de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment injectOverviewDetailFragment(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
        // Interactors are built eagerly and wrapped by InstanceFactory, so the presenter factory
        // receives providers that always return these exact objects.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl presenter = de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterFactory.newInstance(
            InstanceFactory.create(createUpdateDatasourcesInteractor()), InstanceFactory.create(
                new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionOverviewInteractor(createFeedConfigLoader(), createAtomEntryListUseCase(),
                    createRssFeedInteractor())));
        // The fragment gets what SectionProviderFactory.provideSection makes of the presenter,
        // while the adapter below receives the presenter object itself.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment_MembersInjector.injectMPresenter(instance,
            de.syritia.blaetterkatalog.android.cfl.injection.component.SectionProviderFactory.provideSection(presenter));
        de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment_MembersInjector.injectMAdapter(instance, de.syritia.blaetterkatalog.android.cfl.overview.adapter.OverviewAdapterFactory.create(
            createFeedBitmapLoader(), presenter, new de.syritia.blaetterkatalog.android.cfl.domain.comparator.ItemComparator()));
        return instance;
      }

      @Override
      public void inject(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment instance) {
        injectOverviewDetailFragment(instance);
      }
    }

    private final class OverviewMasterFragmentBuilder extends de.syritia.blaetterkatalog.android.cfl.injection.component.ViewSubcomponent.ViewBuilder {
      private de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment instance;

      @Override
      public de.syritia.blaetterkatalog.android.cfl.injection.component.ViewSubcomponent build() {
        if (instance == null) {
          throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment.class.getCanonicalName() + " must be set");
        }
        return new OverviewMasterFragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class OverviewMasterFragmentSubcomponent implements de.syritia.blaetterkatalog.android.cfl.injection.component.ViewSubcomponent {
      private OverviewMasterFragmentSubcomponent(OverviewMasterFragmentBuilder builder) {
      }

      private de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment injectOverviewMasterFragment(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
        // The presenter factory receives the subcomponent's side-menu provider itself, not a
        // resolved value.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2 presenter = de.syritia.blaetterkatalog.android.cfl.injection.component.ViewProviderFactory.provideView(
            de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImplFactory.newInstance(InstanceFactory.create(createUpdateDatasourcesInteractor()),
                InstanceFactory.create(createSectionArticleInteractor()), sideMenuControllerProvider));
        // The fragment and MasterOverviewAdapter receive the same presenter object.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment_MembersInjector.injectMPresenter(instance, presenter);
        de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment_MembersInjector.injectMAdapter(instance, new de.syritia.blaetterkatalog.android.cfl.overview.adapter.MasterOverviewAdapter(
            presenter, new de.syritia.blaetterkatalog.android.cfl.domain.comparator.DatedItemComparator(), createFeedBitmapLoader()));
        return instance;
      }

      @Override
      public void inject(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment instance) {
        injectOverviewMasterFragment(instance);
      }
    }

    private de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment injectCflFragment(de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      // The memoized side-menu controller is injected as presenter, the same one the overview
      // master presenter gets.
      de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragmentMembersInjector.injectPresenter(instance, sideMenuControllerProvider.get());
      de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragmentMembersInjector.injectConfigLoader(instance, createSectionArticleInteractor());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment instance) {
      injectCflFragment(instance);
    }
  }

  /**
   * Reached through feedDetailActivityBuilderProvider.
   */
  private final class FeedDetailActivityBuilder extends de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.FeedDetailComponent.Builder {
    private de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity instance;

    @Override
    public de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.FeedDetailComponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedDetailActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One per FeedDetailActivity; its article settings popup is memoized, so both fragment types in
   * the activity get the same popup.
   */
  private final class FeedDetailActivitySubcomponent implements de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity.FeedDetailComponent {
    private FeedDetailActivitySubcomponent(FeedDetailActivityBuilder builder) {
      initialize(builder);
    }
    private Provider<de.syritia.blaetterkatalog.android.cfl.article.view.ArticleSettingsPopup> articleSettingsPopupProvider;
    private Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleSubcomponent.ArticleBuilder> feedDetailFragmentBuilderProvider;
    private Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleListSubcomponent.ArticleListBuilder> feedDetailWebViewFragmentBuilderProvider;

    private void initialize(FeedDetailActivityBuilder builder) {
      // builder.instance is non-null here because build() checked it first.
      articleSettingsPopupProvider = DoubleCheck.provider(de.syritia.blaetterkatalog.android.cfl.article.view.ArticleSettingsPopupFactory.create(
          InstanceFactory.create(builder.instance)));
      feedDetailFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleSubcomponent.ArticleBuilder>() {
        @Override
        public de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleSubcomponent.ArticleBuilder get() {
          return new FeedDetailFragmentBuilder();
        }
      };
      feedDetailWebViewFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleListSubcomponent.ArticleListBuilder>() {
        @Override
        public de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleListSubcomponent.ArticleListBuilder get() {
          return new FeedDetailWebViewFragmentBuilder();
        }
      };
    }

    private DispatchingAndroidInjector<Object> fragmentInjector() {
      // Only FeedDetailFragment and FeedDetailWebViewFragment resolve; no app-service entries are
      // included.
      return DispatchingAndroidInjector_Factory.newInstance(MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment.class, (Provider) feedDetailFragmentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment.class, (Provider) feedDetailWebViewFragmentBuilderProvider)
          .build(), Collections.emptyMap());
    }

    private final class FeedDetailFragmentBuilder extends de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleSubcomponent.ArticleBuilder {
      private de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment instance;

      @Override
      public de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleSubcomponent build() {
        if (instance == null) {
          throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new FeedDetailFragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FeedDetailFragmentSubcomponent implements de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleSubcomponent {
      private FeedDetailFragmentSubcomponent(FeedDetailFragmentBuilder builder) {
      }

      private de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment injectFeedDetailFragment(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
        // Each injection builds a new config loader and a whole new detail repository graph.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.DetailFragmentMembersInjector.injectFeedInteractor(instance, createFeedConfigLoader());
        de.syritia.blaetterkatalog.android.cfl.feeddetail.DetailFragmentMembersInjector.injectDetailRepository(instance, createDetailRepository());
        de.syritia.blaetterkatalog.android.cfl.feeddetail.DetailFragmentMembersInjector.injectListener(instance, articleSettingsPopupProvider.get());
        return instance;
      }

      @Override
      public void inject(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment instance) {
        injectFeedDetailFragment(instance);
      }
    }

    private final class FeedDetailWebViewFragmentBuilder extends de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleListSubcomponent.ArticleListBuilder {
      private de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment instance;

      @Override
      public de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleListSubcomponent build() {
        if (instance == null) {
          throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment.class.getCanonicalName() + " must be set");
        }
        return new FeedDetailWebViewFragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FeedDetailWebViewFragmentSubcomponent implements de.syritia.blaetterkatalog.android.cfl.injection.component.ArticleListSubcomponent {
      private FeedDetailWebViewFragmentSubcomponent(FeedDetailWebViewFragmentBuilder builder) {
      }

      private de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment injectFeedDetailWebViewFragment(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
        // The detail repository is injected as detail tracker.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment_MembersInjector.injectDetailTracker(instance, createDetailRepository());
        de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment_MembersInjector.injectController(instance, articleSettingsPopupProvider.get());
        return instance;
      }

      @Override
      public void inject(de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment instance) {
        injectFeedDetailWebViewFragment(instance);
      }
    }

    private de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity injectFeedDetailActivity(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      // Each injection builds a new FeedConfigInteractor with its own Atom and RSS repositories.
      de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity_MembersInjector.injectFeedDetailInteractor(instance, createFeedConfigInteractor());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity instance) {
      injectFeedDetailActivity(instance);
    }
  }

  private final class ImageGalleryActivityBuilder extends de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.ImageGalleryComponent.Builder {
    private de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity instance;

    @Override
    public de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.ImageGalleryComponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new ImageGalleryActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One per ImageGalleryActivity; only ImageGalleryElementFragment can be injected beneath it.
   */
  private final class ImageGalleryActivitySubcomponent implements de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity.ImageGalleryComponent {
    private ImageGalleryActivitySubcomponent(ImageGalleryActivityBuilder builder) {
      initialize(builder);
    }
    private Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.SectionSubcomponent.SectionBuilder> imageGalleryElementFragmentBuilderProvider;

    private void initialize(ImageGalleryActivityBuilder builder) {
      imageGalleryElementFragmentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.cfl.injection.component.SectionSubcomponent.SectionBuilder>() {
        @Override
        public de.syritia.blaetterkatalog.android.cfl.injection.component.SectionSubcomponent.SectionBuilder get() {
          return new ImageGalleryElementFragmentBuilder();
        }
      };
    }

    private DispatchingAndroidInjector<Object> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(
          de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment.class, (Provider) imageGalleryElementFragmentBuilderProvider), Collections.emptyMap());
    }

    private final class ImageGalleryElementFragmentBuilder extends de.syritia.blaetterkatalog.android.cfl.injection.component.SectionSubcomponent.SectionBuilder {
      private de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment instance;

      @Override
      public de.syritia.blaetterkatalog.android.cfl.injection.component.SectionSubcomponent build() {
        if (instance == null) {
          throw new IllegalStateException(de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment.class.getCanonicalName() + " must be set");
        }
        return new ImageGalleryElementFragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class ImageGalleryElementFragmentSubcomponent implements de.syritia.blaetterkatalog.android.cfl.injection.component.SectionSubcomponent {
      private ImageGalleryElementFragmentSubcomponent(ImageGalleryElementFragmentBuilder builder) {
      }

      private de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment injectImageGalleryElementFragment(de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
        // Each fragment gets its own BitmapLoader over the shared image repository.
        de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment_MembersInjector.injectImageLoader(instance, createFeedBitmapLoader());
        return instance;
      }

      @Override
      public void inject(de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment instance) {
        injectImageGalleryElementFragment(instance);
      }
    }

    private de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity injectImageGalleryActivity(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity instance) {
      // The activity receives only its fragment dispatcher.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity instance) {
      injectImageGalleryActivity(instance);
    }
  }

  private final class HelpFragmentBuilder extends de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent.Builder {
    private de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment instance;

    @Override
    public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment.class.getCanonicalName() + " must be set");
      }
      return new HelpFragmentSubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless; injects from the component's app-scope providers.
   */
  private final class HelpFragmentSubcomponent implements de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent {
    private HelpFragmentSubcomponent(HelpFragmentBuilder builder) {
    }

    private de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment injectHelpFragment(de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment instance) {
      // Children of a HelpFragment resolve against the app-service map only.
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, appServiceFragmentInjector());
      de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragmentInjector.injectSession(instance, accountProvider.get());
      // helpTopics() builds a new set on each injection.
      de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragmentInjector.injectMetrics(instance, helpTopics());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment instance) {
      injectHelpFragment(instance);
    }
  }

  private final class FaqFragmentBuilder extends de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent.Builder {
    private de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment instance;

    @Override
    public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment.class.getCanonicalName() + " must be set");
      }
      return new FaqFragmentSubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  private final class FaqFragmentSubcomponent implements de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent {
    private FaqFragmentSubcomponent(FaqFragmentBuilder builder) {
    }

    private de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment injectFaqFragment(de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, appServiceFragmentInjector());
      // FaqFragment and ImprintPage are injected through the same HtmlFragmentInjector with the
      // shared UrlBuilder and session.
      de.syritia.blaetterkatalog.android.codebase.app.help.HtmlFragmentInjector.injectUrlBuilder(instance, urlBuilderProvider.get());
      de.syritia.blaetterkatalog.android.codebase.app.help.HtmlFragmentInjector.injectSession(instance, accountProvider.get());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment instance) {
      injectFaqFragment(instance);
    }
  }

  private final class ImprintPageBuilder extends de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent.Builder {
    private de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage instance;

    @Override
    public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage.class.getCanonicalName() + " must be set");
      }
      return new ImprintPageSubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ImprintPageSubcomponent implements de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent {
    private ImprintPageSubcomponent(ImprintPageBuilder builder) {
    }

    private de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage injectImprintPage(de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, appServiceFragmentInjector());
      de.syritia.blaetterkatalog.android.codebase.app.help.HtmlFragmentInjector.injectUrlBuilder(instance, urlBuilderProvider.get());
      de.syritia.blaetterkatalog.android.codebase.app.help.HtmlFragmentInjector.injectSession(instance, accountProvider.get());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage instance) {
      injectImprintPage(instance);
    }
  }

  private final class LanguageSelectorFragmentBuilder extends de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent.Builder {
    private de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment instance;

    @Override
    public de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new LanguageSelectorFragmentSubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  private final class LanguageSelectorFragmentSubcomponent implements de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent {
    private LanguageSelectorFragmentSubcomponent(LanguageSelectorFragmentBuilder builder) {
    }

    private de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment injectLanguageSelectorFragment(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, appServiceFragmentInjector());
      de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment_MembersInjector.injectSession(instance, accountProvider.get());
      de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      // Receives the directory from FilesDirectoryFactory, the same source UrlBuilder and the
      // localization updater use.
      de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment_MembersInjector.injectExternalDirectory(instance, localizationDirProvider.get());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment instance) {
      injectLanguageSelectorFragment(instance);
    }
  }

  private final class TargetGroupSelectorFragmentBuilder extends de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent.Builder {
    private de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment instance;

    @Override
    public de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new TargetGroupSelectorFragmentSubcomponent(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  private final class TargetGroupSelectorFragmentSubcomponent implements de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent {
    private TargetGroupSelectorFragmentSubcomponent(TargetGroupSelectorFragmentBuilder builder) {
    }

    private de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment injectTargetGroupSelectorFragment(de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, appServiceFragmentInjector());
      // The session is the only member injected besides the dispatcher.
      de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment_MembersInjector.injectSession(instance, accountProvider.get());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment instance) {
      injectTargetGroupSelectorFragment(instance);
    }
  }

  private final class LanguageChangeDetectorBuilder extends de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.Factory.Builder {
    private de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector instance;

    @Override
    public de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.Factory build() {
      if (instance == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.class.getCanonicalName() + " must be set");
      }
      return new LanguageChangeDetectorInjector(this);
    }

    @Override
    public void seedInstance(de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless receiver injector; sets the session as localizer and the settings singleton.
   */
  private final class LanguageChangeDetectorInjector implements de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector.Factory {
    private LanguageChangeDetectorInjector(LanguageChangeDetectorBuilder builder) {
    }

    private de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector injectLanguageChangeDetector(de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector instance) {
      de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetectorInjector.injectLocalizer(instance, accountProvider.get());
      de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetectorInjector.injectSettings(instance, appSettingsProvider.get());
      return instance;
    }

    @Override
    public void inject(de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector instance) {
      injectLanguageChangeDetector(instance);
    }
  }
}
