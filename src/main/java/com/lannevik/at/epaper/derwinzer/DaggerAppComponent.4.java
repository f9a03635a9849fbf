/*
 * Assembles the app's dependency graph and, inside it, a per-fragment graph for the feed feature
 * that connects feed parsing, entity mapping, repositories, use cases and presenters. Each builder
 * takes one seed instance through seedInstance, rejects null there, and refuses in build() until
 * that seed has been set. Creating a CflFragmentComponentImpl runs initialize once, which assigns
 * its providers in dependency order so every provider handed on is already assigned. The overview
 * and articles child components keep no providers of their own and read presenters and the image
 * loader from the enclosing fragment component. Each inject method writes dependencies into the
 * given fragment's members and returns that same fragment.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.ArticleElementMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.ContainerMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.HeadlineMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.ImageMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.LinkMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.ListMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.ListMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.ParagraphMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.VideoMapper;
import de.syritia.blaetterkatalog.android.cfl.data.article.mapper.element.VideoMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.repository.impl.ArticleRepositoryImplFactory;
import de.syritia.blaetterkatalog.android.cfl.data.article.store.ArticleDataStoreFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.AtomParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.DateParser;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.DateParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.FeedParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.RssItemParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.RssParser;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.feed.parser.RssParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.EnclosureEntityMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.EnclosureEntityMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedAuthorMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedAuthorMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedCategoryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedCategoryMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedEntityMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedEntityMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedItemEntityMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedLinkMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedLinkMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedResponseMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.FeedResponseMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.ImageEntityMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.ImageEntityMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.ItemContentMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.ItemDateMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.ItemSourceMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.MediaContentMapper;
import de.syritia.blaetterkatalog.android.cfl.data.feed.entity.mapper.MediaContentMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.repository.impl.FeedRepositoryImplFactory;
import de.syritia.blaetterkatalog.android.cfl.data.feed.store.FeedDataStoreFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvideCacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvideExecutorFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvideFeedApiFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvideHttpCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvideImageDataSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvideImageHttpClientFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataModuleProvidePicassoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.net.client.http.HttpClientFactory;
import de.syritia.blaetterkatalog.android.cfl.data.net.connectivity.impl.ConnectivityCheckerFactory;
import de.syritia.blaetterkatalog.android.cfl.data.net.feed.FeedServiceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.net.feed.ImageDownloaderFactory;
import de.syritia.blaetterkatalog.android.cfl.data.net.feed.loader.FeedLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.article.content.filter.ArticleFilterFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.article.content.filter.ArticleSorterFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.GetArticleUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.article.usecase.LoadArticleContentUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.GetConfigInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.LoadFeedArticlesInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.LoadFeedInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.LoadFeedOverviewInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.mapper.FeedItemMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.mapper.FeedSectionMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.FeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.GetFeedItemsUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.GetFeedSettingsUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.GetFeedsUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.image.usecase.DateFormatter;
import de.syritia.blaetterkatalog.android.cfl.domain.image.usecase.ImageCacheUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.image.usecase.ImageUrlBuilderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.image.usecase.LoadImageUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.image.usecase.RelativeDateFormatter;
import de.syritia.blaetterkatalog.android.cfl.presentation.di.component.fragment.FeedArticlesFragmentComponent;
import de.syritia.blaetterkatalog.android.cfl.presentation.di.component.fragment.FeedArticlesPresenterModuleFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.di.component.fragment.FeedOverviewFragmentComponent;
import de.syritia.blaetterkatalog.android.cfl.presentation.di.component.fragment.FeedOverviewPresenterModuleFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.navigation.feed.FeedNavigatorFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.presenter.feed.FeedArticlesPresenterImplFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.presenter.feed.FeedOverviewPresenterImplFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.feed.FeedArticlesAdapter;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.feed.FeedOverviewAdapter;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.feed.FeedOverviewAdapterFactory;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.fragment.cfl.CflFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.fragment.cfl.FeedArticlesFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.fragment.cfl.FeedArticlesFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.fragment.cfl.FeedOverviewFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.fragment.cfl.FeedOverviewFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.AppModule;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapActivityComponent;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.service.TrackingService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CoverRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CoverSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.injection.module.network.ShelfApiFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.injection.module.network.ShelfClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.injection.module.network.ShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PicassoProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.data.repository.GlobalSearchRepositoryFactory;

import javax.inject.Provider;

/**
 * Holds the app-level providers and values that nested components read through
 * DaggerAppComponent.this. contextProvider in particular must be assigned before any
 * CflFragmentComponentImpl is built, because its initialize passes that field straight into
 * several factories and would otherwise hand on null.
 */
public final class DaggerAppComponent implements AppComponent {
  private GlobalSearchRepositoryFactory globalSearchRepositoryFactory;

  private Provider<BootstrapActivityComponent.BootstrapActivityComponentBase> bootstrapActivityComponentBuilderProvider;

  private Provider<ShelfSettingsActivity.Factory.Builder> shelfSettingsActivityComponentBuilderProvider;

  private Provider<ShelfAboutActivity.Component.Builder> shelfAboutActivityComponentBuilderProvider;

  private Provider<FeedDetailActivity.FeedDetailComponent.Builder> feedDetailComponentBuilderProvider;

  private Provider<ImageGalleryActivity.ImageGalleryComponent.Builder> imageGalleryComponentBuilderProvider;

  private Provider<BootstrapService.Component.Builder> bootstrapServiceComponentBuilderProvider;

  private Provider<ShelfUpdateService.Component.Builder> shelfUpdateServiceComponentBuilderProvider;

  private Provider<FcmListenerService.Component.Builder> fcmListenerServiceComponentBuilderProvider;

  private Provider<LanguageChangeDetector.Factory.Builder> languageChangeDetectorComponentBuilderProvider;

  private CacheDirectoryFactory cacheDirectoryFactory;

  /**
   * Two providers of the same type, told apart only by field name, so a caller must pick the right
   * field.
   */
  private Provider<io.realm.e0> baseRealmConfigurationProvider;

  private Provider<io.realm.e0> shelfRealmConfigurationProvider;

  private Provider<ShelfSubcomponent.Builder> shelfSubcomponentBuilderProvider;

  private Provider<CatalogListSubcomponent.Builder> catalogListSubcomponentBuilderProvider;

  private Provider<CflFragment.CflFragmentComponent.Builder> cflFragmentComponentBuilderProvider;

  private ShelfApiFactory shelfApiFactory;

  private ShelfServiceFactory shelfServiceFactory;

  private ShelfClientFactory shelfClientFactory;

  private Provider<ShelfRequestFactory2> shelfRequestFactoryProvider;

  private Provider<CoverRepository> coverRepositoryProvider;

  private CacheInterceptorFactory cacheInterceptorFactory;

  private PicassoProviderFactory picassoProviderFactory;

  private Provider<ImageSource> imageSourceProvider;

  private CoverDirFactory coverDirFactory;

  private Provider<CoverSource> coverSourceProvider;

  /**
   * Plain values rather than providers; unlike the Provider fields, these are held directly.
   */
  private DownloadManager downloadManager;

  private Context context;

  private AppModule appModule;

  /**
   * Boxed types, so reading appVersionCode as an int or debugMode as a boolean while unset throws
   * NullPointerException.
   */
  private Integer appVersionCode;

  private Boolean debugMode;

  private Provider<BaseRealmModule> baseRealmModuleProvider;

  private Provider<d.h.a.b_2> broadcastManagerProvider;

  /**
   * Shared with each fragment component, which passes it to the feed loader, Picasso, the HTTP
   * cache directory and the feed data store factories.
   */
  private Provider<Context> contextProvider;

  private FilesDirectoryFactory filesDirectoryFactory;

  private Provider<AppSettings> appSettingsProvider;

  private Provider<ShelfActivity.ComponentBuilder.Builder> shelfActivityComponentBuilderProvider;

  private AppStateFactory appStateFactory;

  private Provider<TrackingService> trackingServiceProvider;

  /**
   * The seeded fragment is stored only to gate build(); initialize never reads the builder, so the
   * component's graph does not depend on which fragment was seeded.
   */
  private final class CflFragmentComponentBuilder extends CflFragment.CflFragmentComponent.Builder {
    private CflFragment fragment;

    @Override
    public CflFragment.CflFragmentComponent build() {
      // Calling build() without seedInstance throws IllegalStateException whose message names the
      // class, for example the CflFragment canonical name followed by "must be set".
      if (fragment == null) {
        throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
      }
      return new CflFragmentComponentImpl(this);
    }

    @Override
    public void seedInstance(CflFragment fragment) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null seed fails here
      // rather than later in build(); a second call replaces the earlier fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Builds a FeedDetailComponent despite the class name; it follows the same seed-then-build rule
   * as the other builders.
   */
  private final class CflActivitySubcomponentBuilder extends FeedDetailActivity.FeedDetailComponent.Builder {
    private FeedDetailActivity activity;

    @Override
    public FeedDetailActivity.FeedDetailComponent build() {
      // Guards against building before an activity has been seeded.
      if (activity == null) {
        throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedDetailComponentImpl(this);
    }

    @Override
    public void seedInstance(FeedDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Same seed-then-build pattern for the bootstrap activity graph, extending the base builder type
   * rather than a nested Builder.
   */
  private final class BootstrapActivitySubcomponentBuilder
      extends BootstrapActivityComponent.BootstrapActivityComponentBase {
    private BootstrapActivity activity;

    @Override
    public BootstrapActivityComponent build() {
      // Fails with IllegalStateException if seedInstance was never called.
      if (activity == null) {
        throw new IllegalStateException(BootstrapActivity.class.getCanonicalName() + " must be set");
      }
      return new BootstrapActivityComponentImpl(this);
    }

    @Override
    public void seedInstance(BootstrapActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Fragment-scoped component: its constructor fills every provider field once, and the nested
   * child components reach back into those fields through CflFragmentComponentImpl.this.
   */
  private final class CflFragmentComponentImpl implements CflFragment.CflFragmentComponent {
    private Provider<FeedOverviewFragmentComponent.Builder> feedOverviewComponentBuilderProvider;

    private Provider<DateParser> dateParserProvider;

    private Provider<RssParser> rssParserProvider;

    private Provider<ListMapper> listMapperProvider;

    private Provider<VideoMapper> videoMapperProvider;

    /**
     * Builds a fresh mapper chain on every call: new author, category, image and link mappers plus
     * whatever feedItemEntityMapper() returns; nothing is cached.
     */
    private FeedEntityMapper feedEntityMapper() {
      return new FeedEntityMapper(new FeedAuthorMapper(), new FeedCategoryMapper(), new ImageEntityMapper(),
          feedItemEntityMapper(), new FeedLinkMapper());
    }

    /**
     * Each call builds a new FeedEntityMapper chain underneath, so two calls give two separate
     * mapper graphs.
     */
    private FeedResponseMapper feedResponseMapper() {
      return new FeedResponseMapper(feedEntityMapper());
    }

    /**
     * A new MediaContentMapper is created for every call.
     */
    private EnclosureEntityMapper enclosureEntityMapper() {
      return new EnclosureEntityMapper(new MediaContentMapper());
    }

    /**
     * Asks FeedRepositoryImplFactory.newInstance for a repository over the data store returned by
     * feedDataStore().
     */
    private FeedRepository feedRepository() {
      return FeedRepositoryImplFactory.newInstance(feedDataStore());
    }

    // Wires the providers of the feed data, domain and presentation layers for this fragment scope.
    private void initialize(CflFragmentComponentBuilder builder) {
      // Every get() returns a new builder, so each overview child component starts with no seeded
      // fragment.
      feedOverviewComponentBuilderProvider = new Provider<FeedOverviewFragmentComponent.Builder>() {
        @Override
        public FeedOverviewFragmentComponent.Builder get() {
          return new FeedOverviewFragmentComponentBuilder();
        }
      };
      // Same as above for the articles child; builders are never reused between fragments.
      feedArticlesComponentBuilderProvider = new Provider<FeedArticlesFragmentComponent.Builder>() {
        @Override
        public FeedArticlesFragmentComponent.Builder get() {
          return new FeedArticlesFragmentComponentBuilder();
        }
      };
      // Created first because both injectCflFragment and the articles presenter read
      // navigatorProvider.
      navigatorProvider = e.c.b_2.a(FeedNavigatorFactory.create());
      // Nested assignments run innermost first: dateParserProvider is set, then
      // rssItemParserProvider from it, then rssParserProvider, giving the chain date parser to RSS
      // item parser to RSS parser.
      rssParserProvider = e.c.b_2.a(RssParserFactory.create(rssItemParserProvider = e.c.b_2.a(RssItemParserFactory.create(
          dateParserProvider = e.c.b_2.a(DateParserFactory.create())))));
      // The raw local and atomParserProvider refer to the same object; the local only feeds the
      // next line.
      Provider atomParser = atomParserProvider = e.c.b_2.a(AtomParserFactory.create());
      // Must come after both parser assignments, otherwise null providers would be passed for RSS
      // or Atom.
      feedParserProvider = e.c.b_2.a(FeedParserFactory.create(rssParserProvider, atomParser));
      // The one connectivity checker provider is passed to both the feed loader and the feed
      // service below.
      connectivityCheckerProvider = e.c.b_2.a(ConnectivityCheckerFactory.create());
      // Chain built inside out: context, feed parser and connectivity checker make the feed
      // loader; loader plus checker make the feed service; the service makes the feed API used by
      // the config interactor.
      feedApiProvider = e.c.b_2.a(DataModuleProvideFeedApiFactory.create(feedServiceProvider = e.c.b_2.a(FeedServiceFactory.create(
          feedLoaderProvider = e.c.b_2.a(FeedLoaderFactory.create(DaggerAppComponent.this.contextProvider,
              feedParserProvider, connectivityCheckerProvider)), connectivityCheckerProvider))));
      // The five element mappers are created on their own before the container mapper, which needs
      // all of them.
      paragraphMapperProvider = e.c.b_2.a(ParagraphMapperFactory.create());
      imageMapperProvider = e.c.b_2.a(ImageMapperFactory.create());
      linkMapperProvider = e.c.b_2.a(LinkMapperFactory.create());
      headlineMapperProvider = e.c.b_2.a(HeadlineMapperFactory.create());
      Provider listMapper = listMapperProvider = e.c.b_2.a(ListMapperFactory.create());
      // Argument order is paragraph, image, link, headline, list; swapping two providers of
      // different types would no longer match the factory's parameters.
      containerMapperProvider = e.c.b_2.a(ContainerMapperFactory.create(paragraphMapperProvider, imageMapperProvider,
          linkMapperProvider, headlineMapperProvider, listMapper));
      Provider videoMapper = videoMapperProvider = e.c.b_2.a(VideoMapperFactory.create());
      // Receives the same element mappers plus the container and video mappers; listMapperProvider
      // and the local listMapper are the same object.
      articleElementMapperProvider = e.c.b_2.a(ArticleElementMapperFactory.create(paragraphMapperProvider,
          containerMapperProvider, imageMapperProvider, linkMapperProvider, headlineMapperProvider, listMapperProvider,
          videoMapper));
      // Filter and sorter are kept in fields because loadArticleContentUseCaseFactory uses them
      // further down.
      articleFilterProvider = e.c.b_2.a(ArticleFilterFactory.create());
      articleSorterProvider = e.c.b_2.a(ArticleSorterFactory.create());
      // Picasso is built from the app context provider and later feeds the image downloader.
      picassoProvider = e.c.b_2.a(DataModuleProvidePicassoFactory.create(DaggerAppComponent.this.contextProvider));
      // Chain from inside out: context to cache directory, HTTP cache, HTTP client, then the image
      // HTTP client factory; the directory, cache and image client factories are stored directly,
      // not wrapped by e.c.b_2.a.
      DataModuleProvideImageHttpClientFactory imageHttpClient = imageHttpClientFactory =
          DataModuleProvideImageHttpClientFactory.create(httpClientProvider = e.c.b_2.a(HttpClientFactory.create(
              httpCacheFactory = DataModuleProvideHttpCacheFactory.create(
                  httpCacheDirectoryFactory = DataModuleProvideCacheDirectoryFactory.create(
                      DaggerAppComponent.this.contextProvider)))));
      // Image path from inside out: Picasso and the image HTTP client make the image downloader,
      // then the image data source, the image cache use case, the load image use case and finally
      // the feed item mapper; loadImageUseCaseFactory is reused for article content.
      feedItemMapperProvider = e.c.b_2.a(FeedItemMapperFactory.create(loadImageUseCaseFactory = LoadImageUseCaseFactory.create(
          imageCacheUseCaseFactory = ImageCacheUseCaseFactory.create(imageDataSourceProvider = e.c.b_2.a(
              DataModuleProvideImageDataSourceFactory.create(imageDownloaderFactory = ImageDownloaderFactory.create(
                  picassoProvider, imageHttpClient)))))));
      feedSectionMapperProvider = e.c.b_2.a(FeedSectionMapperFactory.create());
      // The config interactor combines the feed API with a new feed config mapper and is shared by
      // the settings use case and all three interactors.
      getConfigInteractorFactory = GetConfigInteractorFactory.create(feedApiProvider,
          FeedConfigMapperFactory.create());
      // Article path: executor, element mapper and container mapper make the article data store,
      // then the article repository, then the get-article use case; articleRepositoryImplFactory
      // is reused for article content loading.
      getArticleUseCaseFactory = GetArticleUseCaseFactory.create(articleRepositoryImplFactory =
          ArticleRepositoryImplFactory.create(articleDataStoreFactory = ArticleDataStoreFactory.create(
              DataModuleProvideExecutorFactory.create(), articleElementMapperProvider, containerMapperProvider)));
      // Stored so the feed item entity mapper on the next line uses this same enclosure mapper
      // factory.
      enclosureEntityMapperFactory = EnclosureEntityMapperFactory.create(MediaContentMapperFactory.create());
      // The item entity mapper takes image, content, enclosure, date and source mappers; the same
      // factory goes to both the feed entity mapper and the feed data store.
      feedItemEntityMapperFactory = FeedItemEntityMapperFactory.create(ImageEntityMapperFactory.create(),
          ItemContentMapperFactory.create(), enclosureEntityMapperFactory, ItemDateMapperFactory.create(),
          ItemSourceMapperFactory.create());
      // ImageEntityMapperFactory.create() is called a second time here, so this mapper gets its
      // own factory value separate from the one given to the item mapper.
      feedResponseMapperFactory = FeedResponseMapperFactory.create(feedEntityMapperFactory = FeedEntityMapperFactory.create(
          FeedAuthorMapperFactory.create(), FeedCategoryMapperFactory.create(), ImageEntityMapperFactory.create(),
          feedItemEntityMapperFactory, FeedLinkMapperFactory.create()));
      // Feed settings depend only on the config interactor, which must already be assigned.
      getFeedSettingsUseCaseFactory = GetFeedSettingsUseCaseFactory.create(getConfigInteractorFactory);
      // The feed data store takes an executor, response mapper, item mapper, settings use case and
      // context; the repository wraps it and the feeds use case wraps the repository, which is
      // reused for feed items.
      GetFeedsUseCaseFactory getFeedsUseCase = getFeedsUseCaseFactory = GetFeedsUseCaseFactory.create(
          feedRepositoryImplFactory = FeedRepositoryImplFactory.create(feedDataStoreFactory = FeedDataStoreFactory.create(
              DataModuleProvideExecutorFactory.create(), feedResponseMapperFactory, feedItemEntityMapperFactory,
              getFeedSettingsUseCaseFactory, DaggerAppComponent.this.contextProvider)));
      // Shared by both presenters; it needs the config, article and feeds use cases, all assigned
      // above.
      loadFeedInteractorFactory = LoadFeedInteractorFactory.create(getConfigInteractorFactory, getArticleUseCaseFactory,
          getFeedsUseCase);
      // Combines the article repository, filter, sorter, image loading and a new image URL
      // builder; used by both the overview and articles interactors.
      loadArticleContentUseCaseFactory = LoadArticleContentUseCaseFactory.create(articleRepositoryImplFactory,
          articleFilterProvider, articleSorterProvider, loadImageUseCaseFactory, ImageUrlBuilderFactory.create());
      // Reads the same feed repository factory as the feeds use case, plus the item and section
      // mappers and its own URL builder.
      GetFeedItemsUseCaseFactory getFeedItemsUseCase = getFeedItemsUseCaseFactory = GetFeedItemsUseCaseFactory.create(
          feedRepositoryImplFactory, feedItemMapperProvider, feedSectionMapperProvider, ImageUrlBuilderFactory.create());
      // Overview interactor: config, article content and feed items.
      LoadFeedOverviewInteractorFactory loadFeedOverviewInteractor = loadFeedOverviewInteractorFactory =
          LoadFeedOverviewInteractorFactory.create(getConfigInteractorFactory, loadArticleContentUseCaseFactory,
              getFeedItemsUseCase);
      // Two fields result: the fragment gets feedOverviewPresenterProvider, while the overview
      // adapter reads feedOverviewPresenterImplProvider directly.
      feedOverviewPresenterProvider = e.c.b_2.a(FeedOverviewPresenterModuleFactory.create(
          feedOverviewPresenterImplProvider = e.c.b_2.a(FeedOverviewPresenterImplFactory.create(loadFeedInteractorFactory,
              loadFeedOverviewInteractor))));
      // Passes getFeedItemsUseCaseFactory, the same object held by the local assigned above.
      LoadFeedArticlesInteractorFactory loadFeedArticlesInteractor = loadFeedArticlesInteractorFactory =
          LoadFeedArticlesInteractorFactory.create(getConfigInteractorFactory, loadArticleContentUseCaseFactory,
              getFeedItemsUseCaseFactory);
      // Unlike the overview presenter, the articles presenter also receives the navigator, which
      // is why navigatorProvider was assigned first.
      feedArticlesPresenterProvider = e.c.b_2.a(FeedArticlesPresenterModuleFactory.create(
          feedArticlesPresenterImplProvider = e.c.b_2.a(FeedArticlesPresenterImplFactory.create(loadFeedInteractorFactory,
              loadFeedArticlesInteractor, navigatorProvider))));
    }

    /**
     * Sets members in order: g_2.a with fragmentInjector(), then the navigator, then the
     * interactor; the same fragment object is returned.
     */
    private CflFragment injectCflFragment(CflFragment fragment) {
      dagger.android.support.g_2.a(fragment, fragmentInjector());
      CflFragment_MembersInjector.injectNavigator(fragment, navigatorProvider.get());
      CflFragment_MembersInjector.injectInteractor(fragment, cflInteractor());
      return fragment;
    }

    @Override
    public void inject(CflFragment fragment) {
      injectCflFragment(fragment);
    }

    /**
     * initialize runs exactly once per component, so every provider field is assigned before any
     * inject call can read it.
     */
    private CflFragmentComponentImpl(CflFragmentComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Child component for the articles fragment; it keeps no fields and takes every dependency
     * from the enclosing component.
     */
    private final class FeedArticlesFragmentComponentImpl implements FeedArticlesFragmentComponent {
      /**
       * A new adapter and a new RelativeDateFormatter are created on every call.
       */
      private FeedArticlesAdapter feedArticlesAdapter() {
        return new FeedArticlesAdapter(CflFragmentComponentImpl.this.feedArticlesPresenterProvider.get(),
            new RelativeDateFormatter(), CflFragmentComponentImpl.this.imageLoader());
      }

      /**
       * The presenter provider is read twice per injection, once for the fragment and once inside
       * feedArticlesAdapter(); whether both get the same presenter depends on that provider.
       */
      private FeedArticlesFragment injectFeedArticlesFragment(FeedArticlesFragment fragment) {
        dagger.android.support.g_2.a(fragment, CflFragmentComponentImpl.this.fragmentInjector());
        FeedArticlesFragment_MembersInjector.injectPresenter(fragment,
            CflFragmentComponentImpl.this.feedArticlesPresenterProvider.get());
        FeedArticlesFragment_MembersInjector.injectAdapter(fragment, feedArticlesAdapter());
        return fragment;
      }

      @Override
      public void inject(FeedArticlesFragment fragment) {
        injectFeedArticlesFragment(fragment);
      }

      /**
       * The builder argument is ignored, so the seeded fragment only matters for the build()
       * check.
       */
      private FeedArticlesFragmentComponentImpl(FeedArticlesFragmentComponentBuilder builder) {}
    }

    /**
     * Seed-then-build gate for the articles child; a null fragment fails in seedInstance, a
     * missing one in build().
     */
    private final class FeedArticlesFragmentComponentBuilder extends FeedArticlesFragmentComponent.Builder {
      private FeedArticlesFragment fragment;

      @Override
      public FeedArticlesFragmentComponent build() {
        // Throws IllegalStateException naming FeedArticlesFragment when no fragment was seeded.
        if (fragment == null) {
          throw new IllegalStateException(FeedArticlesFragment.class.getCanonicalName() + " must be set");
        }
        return new FeedArticlesFragmentComponentImpl(this);
      }

      @Override
      public void seedInstance(FeedArticlesFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Child component for the overview fragment, built the same way as the articles child.
     */
    private final class FeedOverviewFragmentComponentImpl implements FeedOverviewFragmentComponent {
      /**
       * The adapter gets the presenter from feedOverviewPresenterImplProvider, not the
       * module-wrapped provider the fragment receives below.
       */
      private FeedOverviewAdapter feedOverviewAdapter() {
        return FeedOverviewAdapterFactory.newInstance(CflFragmentComponentImpl.this.imageLoader(),
            CflFragmentComponentImpl.this.feedOverviewPresenterImplProvider.get(), new DateFormatter());
      }

      /**
       * Same order as the articles injection: fragment injector first, then presenter, then a
       * freshly built adapter.
       */
      private FeedOverviewFragment injectFeedOverviewFragment(FeedOverviewFragment fragment) {
        dagger.android.support.g_2.a(fragment, CflFragmentComponentImpl.this.fragmentInjector());
        FeedOverviewFragment_MembersInjector.injectPresenter(fragment,
            CflFragmentComponentImpl.this.feedOverviewPresenterProvider.get());
        FeedOverviewFragment_MembersInjector.injectAdapter(fragment, feedOverviewAdapter());
        return fragment;
      }

      @Override
      public void inject(FeedOverviewFragment fragment) {
        injectFeedOverviewFragment(fragment);
      }

      /**
       * Empty constructor; nothing from the builder is kept.
       */
      private FeedOverviewFragmentComponentImpl(FeedOverviewFragmentComponentBuilder builder) {}
    }
  }
}
