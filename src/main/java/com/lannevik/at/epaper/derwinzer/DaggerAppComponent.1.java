/*
 * Declares part of DaggerAppComponent: two single-use builders that create per-instance injectors
 * for ShelfUpdateService and ShelfSettingsActivity, the provider and module fields the component
 * builds its graph from, and three helpers that assemble the Realm-backed issue repository and a
 * RealmHelper. Both builders follow the same protocol: seedInstance stores the non-null target,
 * then build() checks that it was stored and passes the whole builder to the matching subcomponent
 * implementation. The helpers create new objects on every call and share only what
 * realmFactoryProvider returns.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper_Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory2;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {

  /**
   * Keeps the seeded service in a mutable field, so one builder serves one build; a second
   * seedInstance replaces the service that a later build() would pass on.
   */
  private final class ShelfUpdateServiceSubcomponentBuilder extends ShelfUpdateService.Subcomponent.Builder {
    private ShelfUpdateService service;

    @Override
    public ShelfUpdateService.Subcomponent build() {
      // seedInstance must run first: build() on a fresh builder throws IllegalStateException whose
      // message is the service's canonical class name followed by " must be set".
      if (service == null) {
        throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
      }
      // The builder itself is handed to the subcomponent constructor, which takes what it needs
      // from it rather than receiving the service as a separate argument.
      return new ShelfUpdateServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfUpdateService service) {
      // Preconditions.checkNotNull throws NullPointerException for a null argument, so the null
      // check in build() only fires when seedInstance was never called.
      this.service = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Same seed-then-build protocol as the ShelfUpdateService builder, applied to
   * ShelfSettingsActivity.
   */
  private final class ShelfSettingsActivitySubcomponentBuilder extends ShelfSettingsActivity.Subcomponent.Builder {
    private ShelfSettingsActivity activity;

    @Override
    public ShelfSettingsActivity.Subcomponent build() {
      // Example: build() on a new builder throws "…ShelfSettingsActivity must be set"; after
      // seedInstance(activity) the same call returns a new ShelfSettingsActivitySubcomponentImpl.
      if (activity == null) {
        throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfSettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfSettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.di.module.GlobalSearchModule globalSearchModule;
  private Provider<OrderedItem> orderedItemProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.receiver.di.component.builder.ReceiverComponentBuilder> receiverComponentBuilderProvider;
  private Provider<ShelfSettingsActivity.Subcomponent.Builder> shelfSettingsActivitySubcomponentBuilderProvider;
  private Provider<ShelfAboutActivity.Subcomponent.Builder> shelfAboutActivitySubcomponentBuilderProvider;
  private Provider<FeedDetailActivity.Subcomponent.Builder> feedDetailActivitySubcomponentBuilderProvider;
  private Provider<ImageGalleryActivity.Subcomponent.Builder> imageGalleryActivitySubcomponentBuilderProvider;
  private Provider<BootstrapService.Subcomponent.Builder> bootstrapServiceSubcomponentBuilderProvider;
  private Provider<ShelfUpdateService.Subcomponent.Builder> shelfUpdateServiceSubcomponentBuilderProvider;
  private Provider<FcmListenerService.Subcomponent.Builder> fcmListenerServiceSubcomponentBuilderProvider;
  private Provider<LanguageChangeDetector.Subcomponent.Builder> languageChangeDetectorSubcomponentBuilderProvider;
  private de.syritia.blaetterkatalog.android.codebase.app.AppModule appModule;
  /**
   * Two providers of the same io.realm.e0 type, kept apart only by field, so a caller has to pick
   * the right one by name; the type system cannot catch a mix-up.
   */
  private Provider<io.realm.e0> realmConfigurationProvider;
  private Provider<io.realm.e0> shelfRealmConfigurationProvider;
  private Provider<ShelfSubcomponent.Builder> shelfSubcomponentBuilderProvider;
  private Provider<CatalogListSubcomponent.Builder> catalogListSubcomponentBuilderProvider;
  private Provider<de.syritia.blaetterkatalog.android.cfl.app.feed.di.fragment.component.FeedFragmentSubcomponent.Builder> feedFragmentSubcomponentBuilderProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfApiFactory shelfApiFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfDatabaseFactory shelfDatabaseFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfPreferencesFactory shelfPreferencesFactory;
  private Provider<ShelfRequestFactory2> shelfRequestFactory2Provider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CoverLoader> coverLoaderProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CoverCache coverCache;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfDownloadServiceFactory shelfDownloadServiceFactory;
  private Provider<ImageSource> imageSourceProvider;
  private de.syritia.blaetterkatalog.android.codebase.app.AppPreferencesFactory appPreferencesFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CoverDownloader> coverDownloaderProvider;
  /**
   * The launch activity is held as a plain Class value, not behind a Provider.
   */
  private Class<? extends Activity> mainActivityClass;
  private de.syritia.blaetterkatalog.android.codebase.app.AppContextFactory appContextFactory;
  private DownloadManager downloadManager;
  private de.syritia.blaetterkatalog.android.codebase.app.AppSettingsFactory appSettingsFactory;
  private Context context;
  private lib.android.core.common.util.base.settings.module.SettingsModule settingsModule;
  private de.syritia.blaetterkatalog.android.codebase.app.AppConfiguration appConfiguration;
  private lib.android.core.common.util.base.network.factory.NetworkClientFactory networkClientFactory;
  /**
   * Boxed Integer: it can hold null, and unboxing a null value would throw NullPointerException.
   */
  private Integer versionCode;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfSyncFactory shelfSyncFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CacheModule cacheModule;
  private ShelfFilterHelper_Factory shelfFilterHelperFactory;
  /**
   * Boxed like versionCode, so the same null rule applies when it is unboxed.
   */
  private Boolean debugMode;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfSyncService> shelfSyncServiceProvider;
  private Provider<BaseRealmModule> baseRealmModuleProvider;
  private Provider<Boolean> shelfFlagProvider;
  private Provider<support.content.local.BroadcastNotifier> broadcastNotifierProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfIssueServiceFactory shelfIssueServiceFactory;
  private Provider<Context> contextProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfPurchaseServiceFactory shelfPurchaseServiceFactory;
  private de.syritia.blaetterkatalog.android.codebase.app.AppLocaleFactory appLocaleFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfStorageServiceFactory shelfStorageServiceFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsRepository> settingsRepositoryProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfIssueService> shelfIssueServiceProvider;
  private Provider<ShelfActivity.Subcomponent.Builder> shelfActivitySubcomponentBuilderProvider;
  private de.syritia.blaetterkatalog.android.codebase.app.AppVersionFactory appVersionFactory;
  private AppStateFactory appStateFactory;
  private Provider<DownloadManager> downloadManagerProvider;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.storage.realm.RealmFactory> realmFactoryProvider;
  private de.syritia.blaetterkatalog.android.shelf.ui.home.adapter.ShelfItemAdapterFactory shelfItemAdapterFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.filter.ShelfFilter> shelfFilterProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking.TrackingFactory trackingFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.AppConfiguration> appConfigurationProvider;
  private Provider<de.syritia.blaetterkatalog.android.shelf.ui.home.adapter.ShelfItemBinder> shelfItemBinderProvider;
  private Provider<Boolean> debugModeProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfModule shelfModule;
  private de.syritia.blaetterkatalog.android.codebase.app.RealmHelperFactory realmHelperFactory;
  private Provider<de.syritia.blaetterkatalog.android.shelf.ui.home.adapter.ShelfItemPresenter> shelfItemPresenterProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmIssueRepositoryFactory realmIssueRepositoryFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfCatalogFactory shelfCatalogFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfDownloadFactory shelfDownloadFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.AppLifecycleObserver> appLifecycleObserverProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfStoreFactory realmShelfStoreFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.statistics.StatisticsTracker> statisticsTrackerProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.IssueRepositoryFactory issueRepositoryFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker> analyticsTrackerProvider;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseFactory purchaseFactory;
  private de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsFactory analyticsFactory;
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.ShelfConfigurationFactory shelfConfigurationFactory;
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsDispatcher> analyticsDispatcherProvider;
  private Provider<GlobalSearchActivity.Subcomponent.Builder> globalSearchActivitySubcomponentBuilderProvider;
  private de.syritia.blaetterkatalog.android.codebase.app.localization.LocalizationFactory localizationFactory;

  /**
   * Routes realmIssueRepository() through IssueRepositoryFactory.provide, so callers receive the
   * IssueRepository type; each call wraps a newly built RealmIssueRepository and nothing is
   * cached.
   */
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.data.IssueRepository issueRepository() {
    return de.syritia.blaetterkatalog.android.codebase.module.shelf.di.app.module.IssueRepositoryFactory.provide(realmIssueRepository());
  }

  /**
   * Builds a new RealmIssueRepository on each call from issueDataSource() and whatever
   * realmFactoryProvider returns at that moment; whether repeated calls share one realm factory
   * depends on how that provider was built.
   */
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmIssueRepository realmIssueRepository() {
    return new de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmIssueRepository(issueDataSource(), realmFactoryProvider.get());
  }

  /**
   * Like the repository helpers, it hands the current realm factory to RealmHelperFactory.provide
   * and keeps no reference to the returned helper.
   */
  private de.syritia.blaetterkatalog.android.codebase.app.storage.realm.RealmHelper realmHelper() {
    return de.syritia.blaetterkatalog.android.codebase.app.RealmHelperFactory.provide(realmFactoryProvider.get());
  }
}
