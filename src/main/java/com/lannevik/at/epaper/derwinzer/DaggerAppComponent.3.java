/*
 * Builds the application's object graph with Dagger. It holds providers and factory objects for
 * shelf storage, settings, Realm, downloads and the feed (CFL) screens, and assembles concrete
 * objects on demand through small private methods that call each other. Android components are
 * injected by class lookup in maps of injector-factory providers for activities, services, one
 * receiver and fragments. Each nested builder keeps a seeded instance and refuses build() until
 * seedInstance ran. The factory methods read provider fields, so they rely on the constructor's
 * initialize(builder) call having run first; the inner CflActivityComponent also reads outer
 * fields through DaggerAppComponent.this.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmMigrationHandler;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The constructor is private, so an instance only comes from a DerWinzerBuilder passed to it.
 * Almost every factory method below creates new objects on each call and caches nothing here, so
 * two calls return two separate object trees.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held as a factory object rather than a Provider field, yet activityInjectors registers it for
   * GlobalSearchActivity through a raw Provider cast, like the other entries.
   */
  private de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.injection.ActivityInjectorFactory globalSearchPresenter;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapActivityComponent.BootstrapActivityComponentBase> bootstrapActivityProvider;

  private Provider<ShelfSettingsActivity.Factory.Builder> settingsActivityProvider;

  private Provider<ShelfAboutActivity.Factory.Builder> aboutActivityProvider;

  private Provider<FeedDetailActivity.FeedDetailComponent.Builder> feedDetailActivityProvider;

  private Provider<ImageGalleryActivity.GalleryComponent.Builder> imageGalleryActivityProvider;

  private Provider<BootstrapService.Component.Builder> bootstrapServiceProvider;

  private Provider<ShelfUpdateService.ServiceInjector.Factory> shelfUpdateServiceProvider;

  private Provider<FcmListenerService.Factory.Builder> fcmBuilder;

  private Provider<LanguageChangeDetector.Factory.Builder> languageBuilderProvider;

  /**
   * Contributes the first element of the set built in provideRealmConfigurations;
   * realmConfigProvider supplies the second.
   */
  private Provider<io.realm.e0> realmProvider;

  private Provider<io.realm.e0> realmConfigProvider;

  private Provider<ShelfRequestFactory2> shelfServiceProvider;

  private DownloadManager downloadManager;

  /**
   * Application-level Context used by provideFilesDirectory, provideExternalDirectory and, via
   * DaggerAppComponent.this, by the inner component's RSS feed repository.
   */
  private Context context;

  private Provider<BaseRealmModule> realmModuleProvider;

  /**
   * Shared by createRealmRepository and createRealmStoreFactory; each of them calls get() at build
   * time rather than keeping a reference.
   */
  private Provider<d.h.a.b_2> eventBusProvider;

  /**
   * Read by most factory methods in this class; get() runs on every call, so each derived object
   * sees whatever the provider returns at that moment.
   */
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings> settingsProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl> shelfServiceImplProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  /**
   * Used both when injecting ShelfUpdateService and when building the shelf filter helper.
   */
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession> accountProvider;

  private de.syritia.blaetterkatalog.android.codebase.module.shelf.download.ShelfDownloaderFactory shelfDownloaderFactory;

  private de.syritia.blaetterkatalog.android.codebase.module.shelf.UrlBuilderFactory urlBuilderFactory;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsKeyMapper> settingsKeyMapperProvider;

  private de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManagerFactory autoDeleteManagerFactory;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.ShelfTitleResolver> shelfTitleResolverProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback> bookRepositoryProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationStep> migrationStepProvider;

  /**
   * Mapped to ShelfActivity in activityInjectors.
   */
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfActivityBuilderFactory authModule;

  /**
   * The only MigrationAction placed in the set that provideDownloadListeners hands to
   * MigrationTask.
   */
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction> cryptoProviderAlt;

  /**
   * Builder for the TargetGroupSelectorFragment subcomponent: seedInstance must be called with the
   * fragment before build(), otherwise build() fails.
   */
  private final class AppSubcomponentBuilder extends ShelfSubcomponent.Builder {
    private TargetGroupSelectorFragment settingsFragment;

    @Override
    public ShelfSubcomponent build() {
      // A missing seed fails here with an IllegalStateException whose message is the fragment's
      // canonical class name followed by " must be set".
      if (settingsFragment == null) {
        throw new IllegalStateException(TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsFragmentInjector(this);
    }

    @Override
    public void seedInstance(TargetGroupSelectorFragment settingsFragment) {
      // checkNotNull throws on a null argument, so a null fragment is rejected at seeding time
      // instead of passing build() and failing later.
      this.settingsFragment = Preconditions.checkNotNull(settingsFragment);
    }
  }

  /**
   * Per-service injector: fills two members of a ShelfUpdateService using the outer component's
   * providers.
   */
  private final class ShelfUpdateServiceInjector implements ShelfUpdateService.ServiceInjector {
    private ShelfUpdateService injectService(ShelfUpdateService instance) {
      // Loader is injected before storage; both values come from get() at injection time, not at
      // builder time, so injecting twice calls each provider twice.
      ShelfUpdateServiceMembersInjector.injectLoader(instance, DaggerAppComponent.this.downloadServiceProvider.get());
      ShelfUpdateServiceMembersInjector.injectStorage(instance, DaggerAppComponent.this.accountProvider.get());
      return instance;
    }

    @Override
    public void inject(ShelfUpdateService service) {
      injectService(service);
    }

    /**
     * The builder argument is ignored: inject receives the service directly, so the seeded
     * instance is not needed after build() has checked it.
     */
    private ShelfUpdateServiceInjector(ShelfUpdateServiceBuilder builder) {
    }
  }

  /**
   * Same seed-then-build contract as the fragment builder above, for ShelfUpdateService.
   */
  private final class ShelfUpdateServiceBuilder extends ShelfUpdateService.ServiceInjector.Factory {
    private ShelfUpdateService service;

    @Override
    public ShelfUpdateService.ServiceInjector build() {
      // Throws IllegalStateException when seedInstance was never called, even though the injector
      // built here does not read the seeded service.
      if (service == null) {
        throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
      }
      return new ShelfUpdateServiceInjector(this);
    }

    @Override
    public void seedInstance(ShelfUpdateService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Seed-then-build builder for ShelfAboutActivity; build() hands this builder to
   * ShelfAboutSubcomponent.
   */
  private final class ShelfAboutActivityBuilder extends ShelfAboutActivity.Factory.Builder {
    private ShelfAboutActivity activity;

    @Override
    public ShelfAboutActivity.Factory build() {
      // Rejects build() without a seeded activity, naming ShelfAboutActivity in the message.
      if (activity == null) {
        throw new IllegalStateException(ShelfAboutActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfAboutSubcomponent(this);
    }

    @Override
    public void seedInstance(ShelfAboutActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Seed-then-build builder for ShelfSettingsActivity; build() hands this builder to
   * ShelfSettingsSubcomponent.
   */
  private final class ShelfSettingsActivityBuilder extends ShelfSettingsActivity.Factory.Builder {
    private ShelfSettingsActivity activity;

    @Override
    public ShelfSettingsActivity.Factory build() {
      // Rejects build() without a seeded activity, naming ShelfSettingsActivity in the message.
      if (activity == null) {
        throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfSettingsSubcomponent(this);
    }

    @Override
    public void seedInstance(ShelfSettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builds a new RealmShelfRepository through createRealmRepository and passes it to
   * RealmCollectionFactory, which returns it as a ShelfBookStore.
   */
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore provideShelfService() {
    return de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmCollectionFactory.provideRealmCollection(createRealmRepository());
  }

  private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository createRealmRepository(
      ) {
    // Argument order matters for the constructor: settings, then the locale source, then the event
    // bus; a new repository is created on every call.
    return new de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository(settingsProvider.get(), createLocaleSource(), eventBusProvider.get());
  }

  /**
   * Combines current settings and the catalog session into a new ShelfFilterHelper.
   */
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper createShelfGateway() {
    return new de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper(settingsProvider.get(), accountProvider.get());
  }

  /**
   * Delegates to the static LogoutItemFactory.provideLogoutItem with current settings; the result
   * is typed as Metrics.
   */
  private de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics createPreferenceStore() {
    return login.di.LogoutItemFactory.provideLogoutItem(settingsProvider.get());
  }

  /**
   * Seven activity classes map to providers of their injector factories; newMapBuilder(7) is sized
   * to exactly these puts. The raw Provider casts let providers of specific builder types fit the
   * wildcard value type. An activity class absent from this map has no entry to look up.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectors(
      ) {
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(7)
        .put(ShelfActivity.class, (Provider) authModule)
        .put(GlobalSearchActivity.class, (Provider) globalSearchPresenter)
        .put(BootstrapActivity.class, (Provider) bootstrapActivityProvider)
        .put(ShelfSettingsActivity.class, (Provider) settingsActivityProvider)
        .put(ShelfAboutActivity.class, (Provider) aboutActivityProvider)
        .put(FeedDetailActivity.class, (Provider) feedDetailActivityProvider)
        .put(ImageGalleryActivity.class, (Provider) imageGalleryActivityProvider)
        .build();
  }

  /**
   * Three service classes map to their injector-factory providers, with the size hint 3 matching
   * the three puts.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>> serviceInjectors() {
    return MapBuilder.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>newMapBuilder(3)
        .put(BootstrapService.class, (Provider) bootstrapServiceProvider)
        .put(ShelfUpdateService.class, (Provider) shelfUpdateServiceProvider)
        .put(FcmListenerService.class, (Provider) fcmBuilder)
        .build();
  }

  /**
   * With a single receiver, an immutable singletonMap is used instead of MapBuilder;
   * LanguageChangeDetector is the only key.
   */
  private Map<Class<? extends BroadcastReceiver>,
      Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>> receiverInjectors() {
    return Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>singletonMap(LanguageChangeDetector.class, (Provider) languageBuilderProvider);
  }

  /**
   * Wraps the set from provideDownloadListeners, which holds exactly one MigrationAction, in a new
   * MigrationTask.
   */
  private de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationTask createDownloadCoordinator() {
    return new de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationTask(provideDownloadListeners());
  }

  /**
   * Derived from current settings through BkboEnabledFactory on each call; nothing stores the
   * Boolean here.
   */
  private Boolean provideFeatureFlag() {
    return de.syritia.blaetterkatalog.android.codebase.app.BkboEnabledFactory.provideBkboEnabled(settingsProvider.get());
  }

  /**
   * Same pattern as provideFeatureFlag but through BooleanSettingFactory.providePrefFlag.
   */
  private Boolean provideSecondFeatureFlag() {
    return de.syritia.blaetterkatalog.android.codebase.app.BooleanSettingFactory.providePrefFlag(settingsProvider.get());
  }

  /**
   * Catalog directory derived from the directory returned by provideFilesDirectory, so it moves
   * whenever that base directory changes.
   */
  private File provideCacheDirectory() {
    return de.syritia.blaetterkatalog.android.codebase.app.CatalogDirFactory.provideCatalogDir(provideFilesDirectory());
  }

  /**
   * Base directory from CacheDirectoryFactory and the context; provideCacheDirectory and
   * provideDownloadDirectory both derive their paths from it.
   */
  private File provideFilesDirectory() {
    return de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory.provide(context);
  }

  private File provideDownloadDirectory() {
    // Cover directory, also derived from provideFilesDirectory; a base change relocates catalog
    // and cover directories together.
    return de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory.provideCoverDir(provideFilesDirectory());
  }

  /**
   * Taken from FilesDirectoryFactory directly from the context, independent of
   * provideFilesDirectory.
   */
  private File provideExternalDirectory() {
    return de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory.provide(context);
  }

  /**
   * The handler receives the set of Realm configurations, currently two elements from
   * realmProvider and realmConfigProvider.
   */
  private RealmMigrationHandler createRealmMigrationHandler() {
    return new RealmMigrationHandler(provideRealmConfigurations());
  }

  /**
   * Built from createCachePresenter and the shared event bus; a new factory is created on every
   * call.
   */
  private common.android.app.core.base.data.login.factory.LoginHandlerFactory createRealmStoreFactory() {
    return new common.android.app.core.base.data.login.factory.LoginHandlerFactory(createCachePresenter(), eventBusProvider.get());
  }

  /**
   * Immutable single-element set holding the one Realm module from realmModuleProvider.
   */
  private Set<BaseRealmModule> provideRealmModules() {
    return Collections.<BaseRealmModule>singleton(realmModuleProvider.get());
  }

  /**
   * Immutable single-element set; adding another migration action requires a different set
   * construction here.
   */
  private Set<de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction> provideDownloadListeners() {
    return Collections.<de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction>singleton(cryptoProviderAlt.get());
  }

  /**
   * Size hint 2 matches the two adds, in order realmProvider then realmConfigProvider. Being a
   * set, two equal configurations would end up as one element.
   */
  private Set<io.realm.e0> provideRealmConfigurations() {
    return SetBuilder.<io.realm.e0>newSetBuilder(2)
        .add(realmProvider.get())
        .add(realmConfigProvider.get())
        .build();
  }

  /**
   * Wraps the ShelfCallback from bookRepositoryProvider in a new ShelfDatabaseSetupTask.
   */
  private de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask createShelfRepository() {
    return new de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask(bookRepositoryProvider.get());
  }

  /**
   * Entry point for the Application: all member injection happens in injectApplication.
   */
  @Override
  public void inject(BKKioskApplication application) {
    injectApplication(application);
  }

  /**
   * Only creation path; initialize(builder) runs before the instance is returned, ahead of any
   * factory method.
   */
  private DaggerAppComponent(DerWinzerBuilder builder) {
    initialize(builder);
  }

  /**
   * Feed (CFL) component: its own provider and factory fields build mappers, caches and images,
   * and its private methods compose them into use cases. It can reach outer state such as the
   * context and three fragment-injector providers through DaggerAppComponent.this.
   */
  private final class CflActivityComponent implements de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragmentComponent {
    private de.syritia.blaetterkatalog.android.cfl.data.local.module.CflDataSourceFactory cflDataSource;

    private de.syritia.blaetterkatalog.android.cfl.data.image.cache.FileBitmapCacheFactory fileBitmapCacheFactory;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader> imageLoaderProvider;

    private de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoaderFactory bitmapLoaderFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractorFactory imageExtractorFactory;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.ArticleMapper> articleMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.PageMapper> pageMapperProvider;

    private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractorFactory contentLoadInteractorFactory;

    private de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepositoryFactory atomFeedRepositoryFactory;

    private de.syritia.blaetterkatalog.android.cfl.data.converter.ConverterModuleFactory converterModuleFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCaseFactory entryListUseCaseFactory;

    private de.syritia.blaetterkatalog.android.cfl.data.entry.remote.mapper.ListMapperProvider listMapperProvider;

    private de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapperProvider issueMapperProvider;

    private de.syritia.blaetterkatalog.android.cfl.data.entry.remote.mapper.ResponseMapperProvider responseMapperProvider;

    private de.syritia.blaetterkatalog.android.cfl.data.mapper2.CatalogEntryMapperFactory catalogEntryMapperFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParserFactory rssFeedParserFactory;

    private de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepositoryFactory rssFeedRepositoryFactory;

    private de.syritia.blaetterkatalog.android.cfl.data.inject.repository.RepositoryFactory repositoryFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedItemSourceFactory rssFeedItemSourceFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.LoadFeedInteractorFactory loadFeedInteractorFactory;

    private de.syritia.blaetterkatalog.android.cfl.data.mapper2.ListMapperFactory listMapperFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractorFactory feedInteractorFactory;

    private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractorFactory updateDatasourcesInteractorFactory;

    private Provider<de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl> overviewPresenterImplProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter> overviewPresenterProvider;

    private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionOverviewInteractorFactory sectionOverviewInteractorFactory;

    private Provider<de.syritia.blaetterkatalog.android.cfl.ui.di.fragment.overview.OverviewDetailComponent.Builder> cflActivityProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl2> overviewPresenterImpl2Provider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.ui.di.fragment.overview.OverviewMasterComponent.Builder> listPresenterBuilderProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2> overviewPresenter2Provider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.ui.analytics.tracking.AnalyticsTracker> analyticsTrackerProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.mapper.AnnotationMapper> annotationMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.mapper.PageMarkMapper> pageMarkMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.mapper.ShelfMapper> shelfMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.mapper.ContentMapper> contentMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.DatasourceMapper> datasourceMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.image.download.remote.ImageDownloader> imageDownloaderProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file.FileBitmapCache> fileBitmapCacheProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache> bitmapCacheProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader> catalogLoaderProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.atom.api.mapper.LinkMapper> linkMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.atom.api.mapper.AuthorMapper> authorMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.atom.api.mapper.EntryMapper> entryMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.atom.api.mapper.CategoryMapper> categoryMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.atom.api.mapper.SummaryMapper> summaryMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper> catalogMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.atom.api.mapper.MediaMapper> mediaMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.mapper.FeedMapper> feedMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleMapper> atomArticleMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleSummaryMapper> atomArticleSummaryMapperProvider;

    private Provider<com.squareup.picasso.u> picassoProvider;

    private de.syritia.blaetterkatalog.android.cfl.data.local.module.BitmapFetcherFactory bitmapFetcher;

    private de.syritia.blaetterkatalog.android.cfl.data.store.repository.ImageRepositoryFactory imageRepositoryFactory;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.image.request.builder.ImageRequestBuilder> imageRequestBuilderProvider;

    /**
     * Passes a fresh local Atom feed repository through ConverterModuleFactory.provideNonNull to
     * obtain the AtomDataSource.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.atom.source.AtomDataSource createCflDataSource() {
      return de.syritia.blaetterkatalog.android.cfl.data.converter.ConverterModuleFactory.provideNonNull(createLocalDataSource());
    }

    /**
     * Creates a new dispatching injector over the fragment map each time; fragments whose class is
     * not in fragmentInjectors have no entry there.
     */
    private DispatchingAndroidInjector<Fragment> createFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectors());
    }

    /**
     * Each call builds a full tree: a new data source and repository, the two Atom article
     * mappers, a new image extractor over a new bitmap loader, and its own ContentFilter instance.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase createCflInteractor() {
      return new de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase(createCflDataSource(), atomArticleMapperProvider.get(), atomArticleSummaryMapperProvider.get(), createSubscriptionService(),
          new de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter());
    }

    /**
     * New content loader interactor over the catalog loader, with a fresh ConfigurationValidator
     * each time.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor createCflFetchInteractor() {
      return new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor(catalogLoaderProvider.get(),
          new de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ConfigurationValidator());
    }

    /**
     * Thin wrapper: one BitmapLoader over whatever imageLoaderProvider returns at call time.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader createApiGateway() {
      return new de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader(imageLoaderProvider.get());
    }

    /**
     * ImageExtractorFactory.newInstance wraps a fresh BitmapLoader from createApiGateway.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor createSubscriptionService() {
      return de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractorFactory.newInstance(createApiGateway());
    }

    /**
     * Uses createEntryRepository with the article and page mappers; its ContentFilter is a
     * separate instance from the one in createCflInteractor.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor createFeedInteractor() {
      return new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor(createEntryRepository(), articleMapperProvider.get(), pageMapperProvider.get(),
          new de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter());
    }

    /**
     * Tracing one call: createCflFetchInteractor builds one ContentLoadInteractor,
     * createCflInteractor builds an EntryListUseCase with its own data source, and
     * createFeedInteractor builds a FeedInteractor; the factory combines these three.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionArticleInteractor createOverviewInteractor() {
      return de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionOverviewInteractorFactory.newInstance(createCflFetchInteractor(), createCflInteractor(), createFeedInteractor());
    }

    /**
     * Five fragment classes: the first three take providers from the outer component, the last two
     * from this component's fields. The size hint 5 matches the five puts.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectors(
        ) {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(TargetGroupSelectorFragment.class, (Provider) DaggerAppComponent.this.appInjectorProvider)
          .put(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment.class, (Provider) DaggerAppComponent.this.appProvider2)
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment.class, (Provider) DaggerAppComponent.this.cflComponentBuilder)
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment.class, (Provider) cflActivityProvider)
          .put(de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewMasterFragment.class, (Provider) listPresenterBuilderProvider)
          .build();
    }

    /**
     * The parser gets its own ContentLoadInteractor, separate from any built for
     * createOverviewInteractor.
     */
    private de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser createSaveInteractor() {
      return new de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser(createCflFetchInteractor());
    }

    /**
     * Executor from JobExecutorFactory.provideExecutor plus the feed and catalog mappers, handed
     * to AtomFeedRepositoryFactory.provide.
     */
    private de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepository createLocalDataSource() {
      return de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepositoryFactory.provide(
          de.syritia.blaetterkatalog.android.cfl.data.local.module.JobExecutorFactory.provideExecutor(),
          feedMapperProvider.get(), catalogMapperProvider.get());
    }

    /**
     * Assembles executor, catalog entry mapper, issue mapper, a new RssFeedParser and the outer
     * Context, in that constructor order; every call rebuilds the parser and its fetch interactor.
     */
    private de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepository createFeedDataSource() {
      return de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepositoryFactory.newInstance(
          de.syritia.blaetterkatalog.android.cfl.data.local.module.JobExecutorFactory.provideExecutor(),
          createCatalogEntryMapper(), createRemoteService(), createSaveInteractor(), DaggerAppComponent.this.context);
    }

    /**
     * Composed of freshly created item, item-key, pair and link mappers plus the list mapper from
     * createListMapper.
     */
    private de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper createRemoteService() {
      return new de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper(new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ItemMapper(),
          new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ItemKeyMapper(), createListMapper(),
          new de.syritia.blaetterkatalog.android.cfl.data.mapper2.PairMapper(),
          new de.syritia.blaetterkatalog.android.cfl.data.mapper2.LinkMapper2());
    }
  }
}
