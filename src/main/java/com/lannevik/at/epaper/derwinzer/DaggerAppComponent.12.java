/*
 * Builds the object graphs that Dagger injects into the feed detail activity, its two feed
 * fragments and the bootstrap service. Each builder stores the one instance it is seeded with and
 * refuses to build until that instance is set. Building the activity component runs initialize
 * once, which creates the scoped providers that live as long as that component. The unscoped
 * helper methods then assemble fresh use cases and presenters on each call from those shared
 * providers. Fragment subcomponents hold no state of their own and reach back into the enclosing
 * activity component for everything they inject.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;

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
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.ArticleEntityMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.ArticleEntityMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.ContentElementMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.ContentElementMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.GalleryElementMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.GalleryElementMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.ImageElementMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.ImageElementMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.LinkElementMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.LinkElementMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.MetaDataMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.MetaDataMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.TextElementMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.TextElementMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.VideoElementMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.entity.mapper.VideoElementMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.article.repository.module.ArticleRepositoryModule_ProvideArticleRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.store.ArticleDataStore;
import de.syritia.blaetterkatalog.android.cfl.data.article.store.ArticleStoreModule_ProvideArticleDataStoreFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedCloudDataStore;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedCloudDataStore_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedDataStoreFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedDataStoreFactory_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedLocalDataStore;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedLocalDataStore_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedRemoteDataStore;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedRemoteDataStore_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedRemoteSource;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.source.store.FeedRemoteSource_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.cache.image.ImageCache;
import de.syritia.blaetterkatalog.android.cfl.data.feed.cache.image.ImageCache_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.mapper.entity.FeedEntityDataMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.mapper.entity.FeedEntityDataMapper_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.repository.FeedDataRepository;
import de.syritia.blaetterkatalog.android.cfl.data.feed.repository.FeedDataRepository_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.repository.ImageDataRepository_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.repository.datasource.FeedDataSource;
import de.syritia.blaetterkatalog.android.cfl.data.feed.repository.datasource.FeedDataSource_Factory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvideCacheDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvideFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvideGalleryImageRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvideImageCacheDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvideImageCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvidePicassoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModule_ProvideThreadExecutorFactory;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaAuthorMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaDateMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaEntryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaImageMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaLinkMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaListMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaSourceMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaTagMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaTitleMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaUrlMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.entity.mapper.MediaVideoMapper;
import de.syritia.blaetterkatalog.android.cfl.data.media.repository.module.MediaRepositoryModule_ProvideMediaRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.media.store.MediaDataStore;
import de.syritia.blaetterkatalog.android.cfl.data.media.store.MediaStoreModule_ProvideMediaDataStoreFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.article.model.mapper.ArticleModelMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.ArticleTracker;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.ArticleTracker_Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.GetArticleUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.GetArticlesUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.LoadArticleUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.ShareArticleUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedDetailInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedSorter;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.FeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.repository.GalleryImageRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GalleryComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GalleryFilterRule;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GalleryImageSource;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GalleryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GalleryModule_ProvideGalleryImageSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GalleryOrderRule;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.GetGalleryImagesUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.gallery.usecase.SaveGalleryImageUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.model.mapper.MediaModelMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.media.repository.MediaRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.GetMediaItemsUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.GetMediaUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.MediaFeedUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.MediaGalleryUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.MediaImageUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.MediaTracker;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.MediaTracker_Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.SaveMediaUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.media.usecase.ShareMediaUseCase;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.ui.injection.component.fragment.FeedListFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.cfl.ui.injection.component.fragment.FeedPageFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.cfl.ui.injection.component.fragment.FragmentModule_ProvideDetailPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.ui.injection.component.fragment.FragmentModule_ProvideFeedPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.ui.presenter.feed.DetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.ui.presenter.feed.DetailPresenterImpl;
import de.syritia.blaetterkatalog.android.cfl.ui.presenter.feed.FeedPresenter;
import de.syritia.blaetterkatalog.android.cfl.ui.presenter.feed.FeedPresenterImpl;
import de.syritia.blaetterkatalog.android.cfl.ui.view.Navigator;
import de.syritia.blaetterkatalog.android.cfl.ui.view.Navigator_Factory;
import de.syritia.blaetterkatalog.android.cfl.ui.view.fragment.feed.FeedListFragment;
import de.syritia.blaetterkatalog.android.cfl.ui.view.fragment.feed.FeedListFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.cfl.ui.view.fragment.feed.FeedOverviewFragment;
import de.syritia.blaetterkatalog.android.cfl.ui.view.fragment.feed.FeedPageFragment;
import de.syritia.blaetterkatalog.android.cfl.ui.view.fragment.feed.FeedPageFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.ApiModule;
import de.syritia.blaetterkatalog.android.codebase.app.AppConfig;
import de.syritia.blaetterkatalog.android.codebase.app.AppModule;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.fragment.CatalogListFragment;
import de.syritia.blaetterkatalog.android.codebase.app.fragment.ShelfFragment;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.download.DownloadController;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.api.module.ShelfApiModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.injection.module.GlobalSearchModule;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

// Part of the Dagger-generated app component. This part holds the component's fields and the
// builders and injectors for the feed detail activity and its fragments, the FCM listener
// service and the bootstrap service.
// Members used here but declared in other parts: appBootstrapItem(), shelfBootstrapItem(),
// pushBootstrapItem(), settingsBootstrapItem(), languageBootstrapItemProvider,
// FeedOverviewFragmentComponentImpl and FcmListenerServiceComponentImpl.
public final class DaggerAppComponent implements AppComponent {
    private GlobalSearchModule globalSearchModule;
    private Provider<ShelfAboutActivity.Component.Builder> shelfAboutActivityComponentBuilderProvider;
    private Provider<FeedDetailActivity.FeedDetailComponent.Builder> feedDetailActivityComponentBuilderProvider;
    private Provider<ImageGalleryActivity.ImageGalleryComponent.Builder> imageGalleryActivityComponentBuilderProvider;
    private Provider<BootstrapService.Component.Builder> bootstrapServiceComponentBuilderProvider;
    private Provider<ShelfUpdateService.Component.Builder> shelfUpdateServiceComponentBuilderProvider;
    private Provider<FcmListenerService.Component.Builder> fcmListenerServiceComponentBuilderProvider;
    private Provider<LanguageChangeDetector.Factory.Builder> languageChangeDetectorComponentBuilderProvider;
    private AppModule appModule;
    private Provider<io.realm.e0> realmProvider;
    /**
     * Used as the CatalogListFragment value in supportFragmentInjectorFactories(), so such
     * fragments hosted by the feed detail activity are injected through this app-level builder
     * provider and not an activity-local one.
     */
    private Provider<CatalogListSubcomponent.Builder> catalogListSubcomponentBuilderProvider;
    private Provider<ShelfSubcomponent.Builder> shelfSubcomponentBuilderProvider;
    /**
     * Used as the FeedOverviewFragment value of the activity's support-fragment map, alongside the
     * two activity-local feed fragment builders.
     */
    private Provider<FeedOverviewFragment.Component.Builder> feedOverviewFragmentComponentBuilderProvider;
    private Class<? extends Activity> activityClass;
    private DownloadManager downloadManager;
    /**
     * Read directly by mediaDataStore(), not through contextProvider, so the media store gets this
     * field's value at the time of each call.
     */
    private Context context;
    private AppConfig appConfig;
    private Integer maxRetries;
    private Boolean enabledFlag;
    private Provider<BaseRealmModule> baseRealmModuleProvider;
    /**
     * Each bootstrap service injection calls get() on this provider and passes the result to
     * injectBus.
     */
    private Provider<d.h.a.b_2> busProvider;
    /**
     * Shared by the feed data source, the image loader and the cache-directory factories that the
     * feed detail component creates in initialize.
     */
    private Provider<Context> contextProvider;
    private ApiModule apiModule;
    private Provider<AppSettings> settingsProvider;
    private Provider<ShelfActivity.ComponentBuilder.Builder> shelfActivityComponentBuilderProvider;
    private AppStateFactory appStateFactory;
    private Provider<DownloadController> downloadControllerProvider;
    private ShelfRealmModule shelfRealmModule;
    private ShelfApiModule shelfApiModule;
    private Provider<TrackingManager> trackingManagerProvider;

    /**
     * Follows the AndroidInjector builder contract: seedInstance must run before build, and the
     * seeded fragment is what the component is later created for.
     */
    private final class FeedOverviewFragmentComponentBuilder extends FeedOverviewFragment.Component.Builder {
        private FeedOverviewFragment fragment;

        @Override
        public FeedOverviewFragment.Component build() {
            // Guards against build() being called on a builder that was never seeded. The check
            // fails fast with the fragment class's canonical name in the message.
            if (fragment == null) {
                throw new IllegalStateException(FeedOverviewFragment.class
                        .getCanonicalName() + " must be set");
            }
            // Passes the whole builder so the component can read the seeded fragment from it.
            return new FeedOverviewFragmentComponentImpl(this);
        }

        @Override
        public void seedInstance(FeedOverviewFragment instance) {
            // checkNotNull throws NullPointerException on null, so the field is either unset or
            // holds a non-null fragment, never an explicit null.
            fragment = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Same seed-then-build contract as the other builders, for the FCM listener service.
     */
    private final class FcmListenerServiceComponentBuilder extends FcmListenerService.Component.Builder {
        private FcmListenerService service;

        @Override
        public FcmListenerService.Component build() {
            // An unseeded builder fails here with IllegalStateException, not later during
            // injection.
            if (service == null) {
                throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
            }
            return new FcmListenerServiceComponentImpl(this);
        }

        @Override
        public void seedInstance(FcmListenerService instance) {
            service = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Keeps no fields: every dependency is fetched from the enclosing DaggerAppComponent at
     * injection time. Because of that, two services injected through separate instances still see
     * the same outer providers.
     */
    private final class BootstrapServiceComponentImpl implements BootstrapService.Component {
        /**
         * Collects the five bootstrap contributions into one set. Four come from outer factory
         * methods and one from the language provider, whose get() result is cast to OrderedItem.
         */
        private Set<OrderedItem> bootstrapItems() {
            // The 5 is the expected number of contributions. Because the result is a Set, two
            // equal items would collapse into one entry. A Set also keeps no guaranteed insertion
            // order, so any run order has to come from the items themselves.
            return SetBuilder.<OrderedItem>newSetBuilder(5).add(DaggerAppComponent.this.appBootstrapItem())
                    .add(DaggerAppComponent.this.shelfBootstrapItem()).add(DaggerAppComponent.this.pushBootstrapItem())
                    .add(DaggerAppComponent.this.settingsBootstrapItem())
                    .add((OrderedItem) DaggerAppComponent.this.languageBootstrapItemProvider.get()).build();
        }

        /**
         * Sets the bus first, then the bootstrap items; both are plain member injections, so the
         * service sees them only after inject returns.
         */
        private BootstrapService injectBootstrapService(BootstrapService service) {
            BootstrapService_MembersInjector.injectBus(service, (d.h.a.b_2) DaggerAppComponent.this.busProvider.get());
            // bootstrapItems() runs anew for every injection, so each service instance receives
            // its own freshly built set.
            BootstrapService_MembersInjector.injectBootstrapItems(service, bootstrapItems());
            return service;
        }

        @Override
        public void inject(BootstrapService service) {
            injectBootstrapService(service);
        }

        /**
         * The builder is accepted only to tie construction to a validated builder; nothing is read
         * from it.
         */
        private BootstrapServiceComponentImpl(BootstrapServiceComponentBuilder builder) {}
    }

    /**
     * Builder handed out for bootstrap service injection; seedInstance must precede build.
     */
    private final class BootstrapServiceComponentBuilder extends BootstrapService.Component.Builder {
        private BootstrapService service;

        @Override
        public BootstrapService.Component build() {
            // Rejects a build without a seeded service, so a component impl is only created after
            // a successful seed.
            if (service == null) {
                throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
            }
            return new BootstrapServiceComponentImpl(this);
        }

        @Override
        public void seedInstance(BootstrapService instance) {
            service = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Creates the feed detail activity component; the seeded activity is later wrapped by
     * InstanceFactory in initialize.
     */
    private final class FeedDetailActivityComponentBuilder extends FeedDetailActivity.FeedDetailComponent.Builder {
        private FeedDetailActivity activity;

        @Override
        public FeedDetailActivity.FeedDetailComponent build() {
            // This check is what lets initialize pass builder.activity to InstanceFactory.create
            // without a null case.
            if (activity == null) {
                throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
            }
            return new FeedDetailActivityComponentImpl(this);
        }

        @Override
        public void seedInstance(FeedDetailActivity instance) {
            activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Scoped providers created in initialize hold one object each for this component's life. The
     * private methods below are unscoped and build new objects on every call. A new activity
     * component therefore starts with fresh feed stores, mappers, trackers, a fresh Navigator and
     * a fresh image repository.
     */
    private final class FeedDetailActivityComponentImpl implements FeedDetailActivity.FeedDetailComponent {
        private Provider<ImageCache> imageCacheProvider;
        /**
         * Kept as a field but wrapped by no DoubleCheck: it delegates to the scoped
         * imageCacheProvider on each get().
         */
        private DataModule_ProvideImageCacheFactory provideImageCacheFactory;
        /**
         * Unscoped factory; it is only reached through the scoped galleryImageRepositoryProvider,
         * so one repository is built per component.
         */
        private ImageDataRepository_Factory imageDataRepositoryFactory;
        private Provider<GalleryImageRepository> galleryImageRepositoryProvider;
        private Provider<FeedListFragmentSubcomponent.Builder> feedListFragmentSubcomponentBuilderProvider;
        private Provider<FeedPageFragmentSubcomponent.Builder> feedPageFragmentSubcomponentBuilderProvider;
        private Provider<FeedRemoteSource> feedRemoteSourceProvider;
        private Provider<FeedRemoteDataStore> feedRemoteDataStoreProvider;
        private Provider<FeedCloudDataStore> feedCloudDataStoreProvider;
        private Provider<FeedLocalDataStore> feedLocalDataStoreProvider;
        private Provider<FeedDataStoreFactory> feedDataStoreFactoryProvider;
        private Provider<FeedEntityDataMapper> feedEntityDataMapperProvider;
        private Provider<FeedDataSource> feedDataSourceProvider;
        private Provider<FeedDataRepository> feedDataRepositoryProvider;
        private Provider<FeedRepository> feedRepositoryProvider;
        private Provider<TextElementMapper> textElementMapperProvider;
        private Provider<ImageElementMapper> imageElementMapperProvider;
        private Provider<VideoElementMapper> videoElementMapperProvider;
        private Provider<LinkElementMapper> linkElementMapperProvider;
        private Provider<GalleryElementMapper> galleryElementMapperProvider;
        private Provider<ContentElementMapper> contentElementMapperProvider;
        private Provider<MetaDataMapper> metaDataMapperProvider;
        private Provider<ArticleEntityMapper> articleEntityMapperProvider;
        private Provider<ArticleTracker> articleTrackerProvider;
        private Provider<MediaTracker> mediaTrackerProvider;
        /**
         * Returns the seeded activity instance on every get(); it is the only source of the
         * activity for the Navigator.
         */
        private Provider<FeedDetailActivity> feedDetailActivityProvider;
        private Provider<Navigator> navigatorProvider;
        private Provider<com.squareup.picasso.u> picassoProvider;
        private DataModule_ProvideCacheDirFactory provideCacheDirFactory;
        private DataModule_ProvideImageCacheDirFactory provideImageCacheDirFactory;

        /**
         * Builds a new MediaFeedUseCase, over a new FeedInteractor, on each call; only the feed
         * repository beneath it is shared.
         */
        private MediaFeedUseCase mediaFeedUseCase() {
            return new MediaFeedUseCase(feedInteractor());
        }

        /**
         * Returns a new store on each call. The thread executor comes from a static module method,
         * while the two mappers are the component's scoped singletons.
         */
        private ArticleDataStore articleDataStore() {
            return ArticleStoreModule_ProvideArticleDataStoreFactory.provideArticleDataStore(DataModule_ProvideThreadExecutorFactory.provideThreadExecutor(),
                    articleEntityMapperProvider.get(), contentElementMapperProvider.get());
        }

        /**
         * A single call builds a whole media mapper tree. For example it creates two
         * MediaItemMapper objects, one passed directly and one inside the list mapper. It also
         * creates three MediaTitleMapper objects, plus a new MediaFeedUseCase.
         */
        private MediaDataStore mediaDataStore() {
            return MediaStoreModule_ProvideMediaDataStoreFactory.provideMediaDataStore(DataModule_ProvideThreadExecutorFactory.provideThreadExecutor(),
                    mediaListMapper(), mediaItemMapper(), mediaFeedUseCase(), DaggerAppComponent.this.context);
        }

        /**
         * Combines three freshly built sources; each of them in turn builds its own repository or
         * interactor.
         */
        private GalleryLoader galleryLoader() {
            return new GalleryLoader(feedInteractor(), getArticlesUseCase(), getMediaItemsUseCase());
        }

        /**
         * The mapper tree is built only from no-argument constructors, so the result needs no
         * scoped state.
         */
        private MediaItemMapper mediaItemMapper() {
            return new MediaItemMapper(new MediaTitleMapper(),
                    new MediaImageMapper(), mediaSourceMapper(),
                    new MediaLinkMapper(),
                    new MediaVideoMapper());
        }

        /**
         * Gets its own mediaItemMapper() instance, separate from the one mediaDataStore() passes
         * directly.
         */
        private MediaEntryMapper mediaEntryMapper() {
            return new MediaEntryMapper(new MediaDateMapper(),
                    new MediaAuthorMapper(),
                    new MediaTitleMapper(), mediaItemMapper(),
                    new MediaTagMapper());
        }

        private MediaListMapper mediaListMapper() {
            return new MediaListMapper(mediaEntryMapper());
        }

        private MediaSourceMapper mediaSourceMapper() {
            return new MediaSourceMapper(new MediaUrlMapper());
        }

        /**
         * Wraps a freshly created media data store; callers that invoke this twice get two
         * independent repositories.
         */
        private MediaRepository mediaRepository() {
            return MediaRepositoryModule_ProvideMediaRepositoryFactory.provideMediaRepository(mediaDataStore());
        }

        /**
         * Each use case gets its own repository, built from a new ArticleDataStore.
         */
        private GetArticleUseCase getArticleUseCase() {
            return new GetArticleUseCase(articleRepository());
        }

        private GetMediaUseCase getMediaUseCase() {
            return new GetMediaUseCase(mediaRepository());
        }

        // Creates the providers this activity component keeps for its lifetime.
        private void initialize(FeedDetailActivityComponentBuilder builder) {
            // Each get() returns a new builder. The builder is mutable and seeded per fragment, so
            // sharing one would let injections overwrite each other's seed.
            feedListFragmentSubcomponentBuilderProvider = new Provider<FeedListFragmentSubcomponent.Builder>() {
                @Override
                public FeedListFragmentSubcomponent.Builder get() {
                    return new FeedListFragmentSubcomponentBuilder();
                }
            };
            // Same per-call builder for FeedPageFragment, for the same reason.
            feedPageFragmentSubcomponentBuilderProvider = new Provider<FeedPageFragmentSubcomponent.Builder>() {
                @Override
                public FeedPageFragmentSubcomponent.Builder get() {
                    return new FeedPageFragmentSubcomponentBuilder();
                }
            };
            // The nested assignments run inside-out: the remote source is created first, then the
            // remote store that uses it, then the cloud store. Each is wrapped by DoubleCheck, so
            // get() returns the first instance it creates for the rest of the component's life.
            feedCloudDataStoreProvider = DoubleCheck.provider(FeedCloudDataStore_Factory.create(feedRemoteDataStoreProvider = DoubleCheck.provider(FeedRemoteDataStore_Factory.create(feedRemoteSourceProvider = DoubleCheck.provider(FeedRemoteSource_Factory.create())))));
            // The raw local is the same object as the field; it is passed on to the store factory
            // on the next line.
            Provider localDataStoreProvider = feedLocalDataStoreProvider = DoubleCheck.provider(FeedLocalDataStore_Factory.create());
            // Depends on both store providers, so it must come after the previous two lines; a
            // provider field still null at this point would be captured as null.
            feedDataStoreFactoryProvider = DoubleCheck.provider(FeedDataStoreFactory_Factory.create(feedCloudDataStoreProvider, localDataStoreProvider));
            feedEntityDataMapperProvider = DoubleCheck.provider(FeedEntityDataMapper_Factory.create());
            // feedEntityDataMapperProvider is passed to both the data source and the repository,
            // so both share one mapper. It must be assigned above this line, since the factories
            // capture the reference when they are created.
            feedRepositoryProvider = DoubleCheck.provider(DataModule_ProvideFeedRepositoryFactory.create(feedDataRepositoryProvider = DoubleCheck.provider(FeedDataRepository_Factory.create(feedDataSourceProvider = DoubleCheck.provider(FeedDataSource_Factory.create(DaggerAppComponent.this.contextProvider,
                    feedDataStoreFactoryProvider, feedEntityDataMapperProvider)), feedEntityDataMapperProvider))));
            textElementMapperProvider = DoubleCheck.provider(TextElementMapper_Factory.create());
            imageElementMapperProvider = DoubleCheck.provider(ImageElementMapper_Factory.create());
            videoElementMapperProvider = DoubleCheck.provider(VideoElementMapper_Factory.create());
            linkElementMapperProvider = DoubleCheck.provider(LinkElementMapper_Factory.create());
            Provider galleryMapperProvider = galleryElementMapperProvider = DoubleCheck.provider(GalleryElementMapper_Factory.create());
            // Content mapping shares the same scoped element mappers as article mapping; these
            // five must exist before this line.
            contentElementMapperProvider = DoubleCheck.provider(ContentElementMapper_Factory.create(textElementMapperProvider, imageElementMapperProvider, videoElementMapperProvider, linkElementMapperProvider, galleryMapperProvider));
            Provider metaMapperProvider = metaDataMapperProvider = DoubleCheck.provider(MetaDataMapper_Factory.create());
            // Must follow the content mapper line because it captures
            // contentElementMapperProvider. Text, image, video, link and gallery mappers are the
            // very instances the content mapper uses.
            articleEntityMapperProvider = DoubleCheck.provider(ArticleEntityMapper_Factory.create(textElementMapperProvider, contentElementMapperProvider, imageElementMapperProvider, videoElementMapperProvider, linkElementMapperProvider, galleryElementMapperProvider, metaMapperProvider));
            articleTrackerProvider = DoubleCheck.provider(ArticleTracker_Factory.create());
            mediaTrackerProvider = DoubleCheck.provider(MediaTracker_Factory.create());
            // The Navigator is scoped, so the activity and each of its feed fragments receive the
            // same Navigator, bound to the one seeded activity.
            navigatorProvider = DoubleCheck.provider(Navigator_Factory.create(feedDetailActivityProvider = InstanceFactory.create(builder.activity)));
            // Scoped per activity component, so the image repository built below reuses one
            // instance for this activity.
            picassoProvider = DoubleCheck.provider(DataModule_ProvidePicassoFactory.create(DaggerAppComponent.this.contextProvider));
            // The chain reads inside-out: context to cache dir, then to image cache dir, then to a
            // scoped ImageCache. The outermost ProvideImageCache factory stays unscoped but
            // delegates to that one cache.
            DataModule_ProvideImageCacheFactory imageCacheFactory = provideImageCacheFactory = DataModule_ProvideImageCacheFactory.create(imageCacheProvider = DoubleCheck.provider(ImageCache_Factory.create(provideImageCacheDirFactory = DataModule_ProvideImageCacheDirFactory.create(provideCacheDirFactory = DataModule_ProvideCacheDirFactory.create(DaggerAppComponent.this.contextProvider)))));
            // Scoped, so every gallery use case built from this component (four per feed
            // presenter) talks to one repository instance.
            galleryImageRepositoryProvider = DoubleCheck.provider(DataModule_ProvideGalleryImageRepositoryFactory.create(imageDataRepositoryFactory = ImageDataRepository_Factory.create(picassoProvider,
                    imageCacheFactory)));
        }

        /**
         * The two fragment injectors are set first, then the interactor, presenter and navigator.
         * Each call here builds a new injector, interactor and presenter; only the navigator is
         * the scoped one.
         */
        private FeedDetailActivity injectFeedDetailActivity(FeedDetailActivity activity) {
            // Gives the activity a new dispatching injector over the five-entry support fragment
            // map.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, frameworkFragmentInjector());
            FeedDetailActivity_MembersInjector.injectFeedDetailInteractor(activity, feedDetailInteractor());
            // The presenter graph is built fresh per activity injection, including new article and
            // media repositories.
            FeedDetailActivity_MembersInjector.injectDetailPresenter(activity, detailPresenter());
            FeedDetailActivity_MembersInjector.injectNavigator(activity, navigatorProvider.get());
            return activity;
        }

        /**
         * Passes the impl through the module method, which returns it as the DetailPresenter type.
         */
        private DetailPresenter detailPresenter() {
            return FragmentModule_ProvideDetailPresenterFactory.provideDetailPresenter(detailPresenterImpl());
        }

        /**
         * Each call builds a new ArticleDataStore beneath the repository, so repositories from
         * separate calls share no store.
         */
        private ArticleRepository articleRepository() {
            return ArticleRepositoryModule_ProvideArticleRepositoryFactory.provideArticleRepository(articleDataStore());
        }

        /**
         * Built from two no-argument rule objects, so each presenter gets its own comparator.
         */
        private GalleryComparator galleryComparator() {
            return new GalleryComparator(new GalleryOrderRule(),
                    new GalleryFilterRule());
        }

        /**
         * Creates a new injector each time it is called. Fragments whose class is not a key of the
         * map cannot be injected through it.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(supportFragmentInjectorFactories());
        }

        /**
         * Backed by an empty map, so no framework android.app.Fragment can be injected through
         * this injector.
         */
        private DispatchingAndroidInjector<Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
        }

        /**
         * Builds one repository for each use case: the article repository and the media repository
         * each come from separate new stores.
         */
        private DetailPresenterImpl detailPresenterImpl() {
            return new DetailPresenterImpl(getArticleUseCase(), getMediaUseCase());
        }

        /**
         * Ten collaborators are built for every presenter. For example, getGalleryImagesUseCase()
         * is reached four times: directly, and through the image source, gallery and image use
         * cases. All four share the scoped gallery repository.
         */
        private FeedPresenterImpl feedPresenterImpl() {
            return new FeedPresenterImpl(loadArticleUseCase(), saveMediaUseCase(), shareArticleUseCase(), shareMediaUseCase(),
                    galleryImageSource(), mediaGalleryUseCase(), mediaImageUseCase(), galleryComparator(), getGalleryImagesUseCase(),
                    saveGalleryImageUseCase());
        }

        /**
         * Called once for each fragment injection, so each feed fragment owns a separate
         * presenter.
         */
        private FeedPresenter feedPresenter() {
            return FragmentModule_ProvideFeedPresenterFactory.provideFeedPresenter(feedPresenterImpl());
        }

        private GetArticlesUseCase getArticlesUseCase() {
            return new GetArticlesUseCase(articleRepository());
        }

        private LoadArticleUseCase loadArticleUseCase() {
            return new LoadArticleUseCase(articleRepository());
        }

        /**
         * Each interactor is new, but all of them share the scoped feed repository, so feed data
         * cached there is seen by every caller in this component.
         */
        private FeedInteractor feedInteractor() {
            return new FeedInteractor(feedRepositoryProvider.get(),
                    new FeedSorter());
        }

        /**
         * Gathers feed, article and media access plus the two scoped trackers. The trackers are
         * the only parts it shares with other objects built by this component.
         */
        private FeedDetailInteractor feedDetailInteractor() {
            return new FeedDetailInteractor(feedInteractor(), articleRepository(),
                    new ArticleModelMapper(), articleTrackerProvider.get(), mediaRepository(),
                    new MediaModelMapper(), mediaTrackerProvider.get());
        }

        /**
         * New per call, always over the scoped gallery image repository.
         */
        private GetGalleryImagesUseCase getGalleryImagesUseCase() {
            return new GetGalleryImagesUseCase(galleryImageRepositoryProvider.get());
        }

        private MediaGalleryUseCase mediaGalleryUseCase() {
            return new MediaGalleryUseCase(getGalleryImagesUseCase());
        }

        private MediaImageUseCase mediaImageUseCase() {
            return new MediaImageUseCase(getGalleryImagesUseCase());
        }

        /**
         * Shares the scoped repository with the gallery read use cases, so saved images go through
         * the same repository that serves reads.
         */
        private SaveGalleryImageUseCase saveGalleryImageUseCase() {
            return new SaveGalleryImageUseCase(galleryImageRepositoryProvider.get());
        }

        private GalleryImageSource galleryImageSource() {
            return GalleryModule_ProvideGalleryImageSourceFactory.provideGalleryImageSource(getGalleryImagesUseCase());
        }

        /**
         * Builds its own GalleryLoader, separate from the one in shareMediaUseCase().
         */
        private ShareArticleUseCase shareArticleUseCase() {
            return new ShareArticleUseCase(galleryLoader());
        }

        /**
         * Gets a second, independent GalleryLoader with its own interactor and repositories.
         */
        private ShareMediaUseCase shareMediaUseCase() {
            return new ShareMediaUseCase(galleryLoader());
        }

        private GetMediaItemsUseCase getMediaItemsUseCase() {
            return new GetMediaItemsUseCase(mediaRepository());
        }

        private SaveMediaUseCase saveMediaUseCase() {
            return new SaveMediaUseCase(mediaRepository());
        }

        /**
         * Maps exactly five fragment classes to builder providers: three from the app component
         * and two local to this activity. The 5 is the expected size. The raw Provider casts are
         * needed because the map's value type cannot be matched by the specific builder providers.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> supportFragmentInjectorFactories() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(CatalogListFragment.class, (Provider) DaggerAppComponent.this.catalogListSubcomponentBuilderProvider)
                    .put(ShelfFragment.class, (Provider) DaggerAppComponent.this.shelfSubcomponentBuilderProvider)
                    .put(FeedOverviewFragment.class, (Provider) DaggerAppComponent.this.feedOverviewFragmentComponentBuilderProvider)
                    .put(FeedListFragment.class, (Provider) feedListFragmentSubcomponentBuilderProvider)
                    .put(FeedPageFragment.class, (Provider) feedPageFragmentSubcomponentBuilderProvider).build();
        }

        /**
         * Entry point used by the activity's injector; it delegates to the private member
         * injection.
         */
        @Override
        public void inject(FeedDetailActivity activity) {
            injectFeedDetailActivity(activity);
        }

        /**
         * Runs initialize before the component can be used, so the scoped providers exist before
         * any inject call.
         */
        private FeedDetailActivityComponentImpl(FeedDetailActivityComponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Keeps no fields; every injected value comes from the enclosing activity component.
         */
        private final class FeedPageFragmentSubcomponentImpl implements FeedPageFragmentSubcomponent {
            private FeedPageFragment injectFeedPageFragment(FeedPageFragment fragment) {
                // The fragment's children get a new dispatching injector over the same five-entry
                // map as the activity.
                DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, FeedDetailActivityComponentImpl.this.supportFragmentInjector());
                // Each page fragment receives its own newly built presenter graph.
                FeedPageFragment_MembersInjector.injectPresenter(fragment, FeedDetailActivityComponentImpl.this.feedPresenter());
                // The scoped Navigator is returned, so this fragment shares it with the activity.
                FeedPageFragment_MembersInjector.injectNavigator(fragment,
                        (Navigator) FeedDetailActivityComponentImpl.this.navigatorProvider.get());
                return fragment;
            }

            @Override
            public void inject(FeedPageFragment fragment) {
                injectFeedPageFragment(fragment);
            }

            /**
             * The builder is not read; only its validated seed matters.
             */
            private FeedPageFragmentSubcomponentImpl(FeedPageFragmentSubcomponentBuilder builder) {}
        }

        /**
         * Mutable per-fragment builder; a new one comes from
         * feedPageFragmentSubcomponentBuilderProvider on each get().
         */
        private final class FeedPageFragmentSubcomponentBuilder extends FeedPageFragmentSubcomponent.Builder {
            private FeedPageFragment fragment;

            @Override
            public FeedPageFragmentSubcomponent build() {
                // Prevents creating a subcomponent for no fragment.
                if (fragment == null) {
                    throw new IllegalStateException(FeedPageFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new FeedPageFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(FeedPageFragment instance) {
                fragment = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Same stateless pattern as the page fragment subcomponent, with one extra injected
         * interactor.
         */
        private final class FeedListFragmentSubcomponentImpl implements FeedListFragmentSubcomponent {
            private FeedListFragment injectFeedListFragment(FeedListFragment fragment) {
                DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, FeedDetailActivityComponentImpl.this.supportFragmentInjector());
                FeedListFragment_MembersInjector.injectPresenter(fragment, FeedDetailActivityComponentImpl.this.feedPresenter());
                FeedListFragment_MembersInjector.injectNavigator(fragment,
                        (Navigator) FeedDetailActivityComponentImpl.this.navigatorProvider.get());
                // This FeedInteractor is a separate instance from the one inside the fragment's
                // presenter, though both share the scoped feed repository.
                FeedListFragment_MembersInjector.injectFeedInteractor(fragment, FeedDetailActivityComponentImpl.this.feedInteractor());
                return fragment;
            }

            @Override
            public void inject(FeedListFragment fragment) {
                injectFeedListFragment(fragment);
            }

            private FeedListFragmentSubcomponentImpl(FeedListFragmentSubcomponentBuilder builder) {}
        }

        /**
         * Builder handed out by feedListFragmentSubcomponentBuilderProvider; it must be seeded
         * before build.
         */
        private final class FeedListFragmentSubcomponentBuilder extends FeedListFragmentSubcomponent.Builder {
            private FeedListFragment fragment;

            @Override
            public FeedListFragmentSubcomponent build() {
                // Fails with the list fragment's canonical name when seedInstance was skipped.
                if (fragment == null) {
                    throw new IllegalStateException(FeedListFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new FeedListFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(FeedListFragment instance) {
                fragment = Preconditions.checkNotNull(instance);
            }
        }
    }
}
