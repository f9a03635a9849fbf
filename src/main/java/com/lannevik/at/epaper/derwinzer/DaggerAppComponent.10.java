/*
 * Wires dependencies into shelf fragments, a global search fragment and a background update
 * service, using one application component with nested builders and subcomponents. Each builder
 * takes one instance through seedInstance, and build() refuses to run until that has happened, so
 * seedInstance must be called first. The subcomponent inject methods then read the outer
 * component's providers and fields, plus state held by the enclosing activity subcomponent, and
 * pass each value to a static members-injector setter in a fixed order. Because the nested classes
 * are inner (non-static), every subcomponent shares the provider fields of the one outer component
 * instance that created it.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.content.Context;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.GlobalSearchDefaults;
import de.syritia.blaetterkatalog.android.codebase.app.GlobalSearchSettings;
import de.syritia.blaetterkatalog.android.codebase.app.TargetGroupSelectorSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.UrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsKeyMapper;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettingsImpl;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.DialogFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.KioskShelfFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.SettingsFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsHelperFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfDialogFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfElementListFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfItemFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfListFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfOverviewFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfPageFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.fragment.builder.ShelfUiFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.issues.IssueListLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.issues.IssueRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.issues.IssueRepositoryImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.BaseShelfFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfOverviewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfDownloader;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import javax.inject.Provider;

/**
 * The fields are non-final and have no initializers, so they hold null until assigned. They must
 * be set before any nested inject method runs, because those methods call get() on them directly.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<IssueListLoader> issueListLoaderProvider;
  private Provider<IssueRepositoryImpl> issueRepositoryProvider;
  private DownloadManager downloadManager;
  private Context context;
  private BaseApplication appConfig;
  /**
   * Boxed value passed as-is to every shelf fragment through injectEnabledFlag. It is read when
   * inject runs, so each fragment receives whatever the field holds at that moment.
   */
  private Boolean enabledFlag;
  private Provider<BaseRealmModule> realmModuleProvider;
  private Provider<d.h.a.b_2> eventBusProvider;
  private Provider<Context> contextProvider;
  private FilesDirectoryFactory filesDirectoryFactory;
  private Provider<AppSettingsImpl> settingsProvider;
  /**
   * Typed by its implementation class; inject sites cast the result of get() to ElementRepository,
   * the type that the members-injector setters take.
   */
  private Provider<ShelfServiceImpl> elementRepositoryProvider;
  private Provider<DownloadManager> downloadManagerProvider;
  /**
   * Supplies the CatalogSession handed both to ShelfUpdateService and to every shelf and search
   * fragment injected below.
   */
  private Provider<CatalogSession> accountProvider;
  private CacheManager cacheManager;
  private AutoDeleteManagerFactory autoDeleteManagerFactory;
  /**
   * Declared as ShelfDownloader but handed to shelf fragments as a DownloadView through a cast at
   * each inject site.
   */
  private Provider<ShelfDownloader> shelfDownloaderProvider;
  private SettingsHelperFactory settingsHelperFactory;
  private Provider<UrlBuilder> urlBuilderProvider;
  private RealmFactory realmFactory;
  private Provider<ShelfCallback> shelfCallbackProvider;
  private Provider<SettingsKeyMapper> settingsKeyMapperProvider;
  private Provider<MigrationAction> migrationActionProvider;
  /**
   * Read only by ShelfUpdateServiceInjector, which calls get() on it once per inject call.
   */
  private Provider<ShelfUpdateManager> updateManagerProvider;

  /**
   * Collects the TargetGroupSelectorFragment the subcomponent is built for; seedInstance has to
   * run before build.
   */
  private final class TargetGroupSelectorSubcomponentBuilder extends TargetGroupSelectorSubcomponent.Builder {
    private TargetGroupSelectorFragment targetGroupSelectorFragment;

    @Override
    public TargetGroupSelectorSubcomponent build() {
      // Guards against calling build() without seedInstance. The message uses the canonical class
      // name, giving
      // de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment must
      // be set.
      if (targetGroupSelectorFragment == null) {
        throw new IllegalStateException(TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new TargetGroupSelectorSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TargetGroupSelectorFragment instance) {
      // checkNotNull throws a NullPointerException on a null argument, so a null fragment fails
      // here rather than later in build(). A second call overwrites the first value.
      targetGroupSelectorFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a ShelfUpdateService with the update manager and catalog session from the outer
   * component. It has no fields of its own, so every inject call reads the outer providers afresh.
   */
  private final class ShelfUpdateServiceInjector implements ShelfUpdateService.ServiceInjector {
    /**
     * Sets the two members in a fixed order, update manager first and catalog session second,
     * calling get() on each outer provider per invocation. It returns the same service object it
     * was given.
     */
    private ShelfUpdateService injectShelfUpdateService(ShelfUpdateService service) {
      ShelfUpdateServiceMembersInjector.injectUpdateManager(service,
          (ShelfUpdateManager) DaggerAppComponent.this.updateManagerProvider.get());
      ShelfUpdateServiceMembersInjector.injectCatalogSession(service,
          (CatalogSession) DaggerAppComponent.this.accountProvider.get());
      return service;
    }

    /**
     * Entry point for callers. The service is changed in place, so the reference returned by the
     * helper is dropped.
     */
    @Override
    public void inject(ShelfUpdateService service) {
      injectShelfUpdateService(service);
    }

    /**
     * The builder argument is accepted but nothing is copied from it; every dependency comes from
     * DaggerAppComponent.this at inject time.
     */
    private ShelfUpdateServiceInjector(ShelfUpdateServiceBuilder builder) {}
  }

  /**
   * Factory that records the service to inject before producing a ShelfUpdateServiceInjector.
   */
  private final class ShelfUpdateServiceBuilder extends ShelfUpdateService.ServiceInjector.Factory {
    private ShelfUpdateService service;

    @Override
    public ShelfUpdateService.ServiceInjector build() {
      // Same guard as the other builders: calling build() without a prior seedInstance throws
      // IllegalStateException with the canonical name of ShelfUpdateService followed by must be
      // set.
      if (service == null) {
        throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
      }
      return new ShelfUpdateServiceInjector(this);
    }

    @Override
    public void seedInstance(ShelfUpdateService instance) {
      // A null service is rejected immediately by checkNotNull, and a repeated call keeps only the
      // latest instance.
      service = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Activity-level subcomponent whose fields hold state tied to one ShelfActivity. Its inner
   * fragment subcomponents read these fields through ShelfActivitySubcomponentImpl.this, so all
   * fragments injected under one activity share that activity's purchase view, cart handler
   * provider and activity reference.
   */
  private final class ShelfActivitySubcomponentImpl implements ShelfActivity.ActivityComponent {
    private Provider<CartHandler> cartHandlerProvider;
    private PurchaseView purchaseModule;
    private ShelfActivity activity;
    /**
     * Providers of the builders for each fragment subcomponent type this activity offers, one
     * field per type.
     */
    private Provider<GlobalSearchFragmentSubcomponent.Builder> globalSearchFragmentBuilderProvider;
    private Provider<ShelfElementListFragmentSubcomponent.Builder> shelfElementListFragmentBuilderProvider;
    private Provider<ShelfOverviewFragmentSubcomponent.Builder> shelfOverviewFragmentBuilderProvider;
    private Provider<ShelfItemFragmentSubcomponent.Builder> shelfItemFragmentBuilderProvider;
    private Provider<ShelfDialogFragmentSubcomponent.Builder> shelfDialogFragmentBuilderProvider;
    private Provider<ShelfUiFragmentSubcomponent.Builder> shelfUiFragmentBuilderProvider;
    private Provider<DialogFragmentSubcomponent.Builder> dialogFragmentBuilderProvider;
    private Provider<SettingsFragmentSubcomponent.Builder> settingsFragmentBuilderProvider;
    private Provider<ShelfListFragmentSubcomponent.Builder> shelfListFragmentBuilderProvider;
    /**
     * Activity-level providers. The update presenter goes to every shelf fragment, while the
     * search executor and search request go only to GlobalSearchFragment.
     */
    private Provider<ShelfUpdatePresenter> shelfUpdatePresenterProvider;
    private Provider<SearchExecutor> searchExecutorProvider;
    private Provider<SearchRequest> searchRequestProvider;

    /**
     * Builder for the overview fragment subcomponent. Like the others, it stores the seeded
     * fragment and checks it at build time.
     */
    private final class ShelfOverviewFragmentSubcomponentBuilder extends ShelfOverviewFragmentSubcomponent.Builder {
      private ShelfOverviewFragment fragment;

      @Override
      public ShelfOverviewFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfOverviewFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfOverviewFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfOverviewFragment instance) {
        fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Injects a KioskShelfFragment through the shared BaseShelfFragmentMembersInjector setters. It
     * uses the same 21-call sequence as the page and element-list subcomponents, so a new shelf
     * dependency has to be added to all three.
     */
    private final class KioskShelfFragmentSubcomponentImpl implements KioskShelfFragmentSubcomponent {
      /**
       * Draws on three sources: eight Provider.get() calls, ten getter methods on the outer or
       * activity component, and three plain fields (purchaseModule, enabledFlag, activity). That
       * makes 21 calls in total, and the method returns the same instance it received.
       */
      private KioskShelfFragment injectKioskShelfFragment(KioskShelfFragment instance) {
        // This first call receives the activity subcomponent's fragment injector and runs before
        // any BaseShelfFragmentMembersInjector setter.
        dagger.android.support.g_2.a(instance, ShelfActivitySubcomponentImpl.this.getFragmentInjector());
        BaseShelfFragmentMembersInjector.injectPurchaseView(instance, ShelfActivitySubcomponentImpl.this.purchaseModule);
        // These casts narrow the implementation-typed providers (ShelfServiceImpl here, later
        // ShelfDownloader, AppSettingsImpl and IssueRepositoryImpl) to the interface types the
        // setters accept.
        BaseShelfFragmentMembersInjector.injectElementRepository(instance,
            (ElementRepository) DaggerAppComponent.this.elementRepositoryProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfManager(instance, DaggerAppComponent.this.getShelfManager());
        BaseShelfFragmentMembersInjector.injectDownloadView(instance,
            (DownloadView) DaggerAppComponent.this.shelfDownloaderProvider.get());
        BaseShelfFragmentMembersInjector.injectCoverLoader(instance, DaggerAppComponent.this.getCoverLoader());
        BaseShelfFragmentMembersInjector.injectCatalogSessionManager(instance, DaggerAppComponent.this.getCatalogSessionManager());
        BaseShelfFragmentMembersInjector.injectCatalogSession(instance,
            (CatalogSession) DaggerAppComponent.this.accountProvider.get());
        BaseShelfFragmentMembersInjector.injectEventBus(instance, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());
        BaseShelfFragmentMembersInjector.injectAppSettings(instance,
            (AppSettings) DaggerAppComponent.this.settingsProvider.get());
        // Navigator, click handler, config, activity and cart handler come from the enclosing
        // activity subcomponent rather than the app component, so they follow the activity the
        // fragment belongs to.
        BaseShelfFragmentMembersInjector.injectShelfNavigator(instance, ShelfActivitySubcomponentImpl.this.getShelfNavigator());
        BaseShelfFragmentMembersInjector.injectShelfItemClickHandler(instance, ShelfActivitySubcomponentImpl.this.getShelfItemClickHandler());
        BaseShelfFragmentMembersInjector.injectShelfUpdatePresenter(instance,
            (ShelfUpdatePresenter) ShelfActivitySubcomponentImpl.this.shelfUpdatePresenterProvider.get());
        // Passed as the boxed field value with no provider, read at the moment of injection.
        BaseShelfFragmentMembersInjector.injectEnabledFlag(instance, DaggerAppComponent.this.enabledFlag);
        BaseShelfFragmentMembersInjector.injectIssueRepository(instance,
            (IssueRepository) DaggerAppComponent.this.issueRepositoryProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfOptionFlag(instance, DaggerAppComponent.this.getShelfOptionFlag());
        BaseShelfFragmentMembersInjector.injectIssueFilter(instance, DaggerAppComponent.this.getIssueFilter());
        BaseShelfFragmentMembersInjector.injectShelfConfig(instance, ShelfActivitySubcomponentImpl.this.getShelfConfig());
        BaseShelfFragmentMembersInjector.injectShelfActivity(instance, ShelfActivitySubcomponentImpl.this.activity);
        BaseShelfFragmentMembersInjector.injectCartHandler(instance, (CartHandler) ShelfActivitySubcomponentImpl.this.cartHandlerProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfDisplayFlag(instance, DaggerAppComponent.this.getShelfDisplayFlag());
        return instance;
      }

      /**
       * Entry point. The fragment is filled in place, so the returned reference is not needed.
       */
      @Override
      public void inject(KioskShelfFragment instance) {
        injectKioskShelfFragment(instance);
      }

      /**
       * Nothing is taken from the builder; the fragment to fill arrives as the argument to inject
       * instead.
       */
      private KioskShelfFragmentSubcomponentImpl(KioskShelfFragmentSubcomponentBuilder builder) {}
    }

    /**
     * Builder for the kiosk subcomponent. seedInstance must precede build().
     */
    private final class KioskShelfFragmentSubcomponentBuilder extends KioskShelfFragmentSubcomponent.Builder {
      private KioskShelfFragment fragment;

      @Override
      public KioskShelfFragmentSubcomponent build() {
        // Fails with IllegalStateException naming KioskShelfFragment if seedInstance never ran.
        if (fragment == null) {
          throw new IllegalStateException(KioskShelfFragment.class.getCanonicalName() + " must be set");
        }
        return new KioskShelfFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(KioskShelfFragment instance) {
        fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Injects ShelfPageFragment with exactly the same sequence as the kiosk subcomponent; keep the
     * two in step when a setter is added or reordered.
     */
    private final class ShelfPageFragmentSubcomponentImpl implements ShelfPageFragmentSubcomponent {
      /**
       * Each call repeats all lookups, so two page fragments injected one after another each
       * trigger eight Provider.get() calls. Whether they end up sharing objects depends on the
       * providers.
       */
      private ShelfPageFragment injectShelfPageFragment(ShelfPageFragment instance) {
        dagger.android.support.g_2.a(instance, ShelfActivitySubcomponentImpl.this.getFragmentInjector());
        BaseShelfFragmentMembersInjector.injectPurchaseView(instance, ShelfActivitySubcomponentImpl.this.purchaseModule);
        BaseShelfFragmentMembersInjector.injectElementRepository(instance,
            (ElementRepository) DaggerAppComponent.this.elementRepositoryProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfManager(instance, DaggerAppComponent.this.getShelfManager());
        BaseShelfFragmentMembersInjector.injectDownloadView(instance,
            (DownloadView) DaggerAppComponent.this.shelfDownloaderProvider.get());
        BaseShelfFragmentMembersInjector.injectCoverLoader(instance, DaggerAppComponent.this.getCoverLoader());
        BaseShelfFragmentMembersInjector.injectCatalogSessionManager(instance, DaggerAppComponent.this.getCatalogSessionManager());
        BaseShelfFragmentMembersInjector.injectCatalogSession(instance,
            (CatalogSession) DaggerAppComponent.this.accountProvider.get());
        BaseShelfFragmentMembersInjector.injectEventBus(instance, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());
        BaseShelfFragmentMembersInjector.injectAppSettings(instance,
            (AppSettings) DaggerAppComponent.this.settingsProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfNavigator(instance, ShelfActivitySubcomponentImpl.this.getShelfNavigator());
        BaseShelfFragmentMembersInjector.injectShelfItemClickHandler(instance, ShelfActivitySubcomponentImpl.this.getShelfItemClickHandler());
        BaseShelfFragmentMembersInjector.injectShelfUpdatePresenter(instance,
            (ShelfUpdatePresenter) ShelfActivitySubcomponentImpl.this.shelfUpdatePresenterProvider.get());
        BaseShelfFragmentMembersInjector.injectEnabledFlag(instance, DaggerAppComponent.this.enabledFlag);
        BaseShelfFragmentMembersInjector.injectIssueRepository(instance,
            (IssueRepository) DaggerAppComponent.this.issueRepositoryProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfOptionFlag(instance, DaggerAppComponent.this.getShelfOptionFlag());
        BaseShelfFragmentMembersInjector.injectIssueFilter(instance, DaggerAppComponent.this.getIssueFilter());
        BaseShelfFragmentMembersInjector.injectShelfConfig(instance, ShelfActivitySubcomponentImpl.this.getShelfConfig());
        BaseShelfFragmentMembersInjector.injectShelfActivity(instance, ShelfActivitySubcomponentImpl.this.activity);
        BaseShelfFragmentMembersInjector.injectCartHandler(instance, (CartHandler) ShelfActivitySubcomponentImpl.this.cartHandlerProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfDisplayFlag(instance, DaggerAppComponent.this.getShelfDisplayFlag());
        return instance;
      }

      @Override
      public void inject(ShelfPageFragment instance) {
        injectShelfPageFragment(instance);
      }

      /**
       * As with the kiosk subcomponent, the builder supplies nothing to this instance.
       */
      private ShelfPageFragmentSubcomponentImpl(ShelfPageFragmentSubcomponentBuilder builder) {}
    }

    /**
     * Builder for the page subcomponent, with the same seed-then-build rule and
     * IllegalStateException on a missing fragment.
     */
    private final class ShelfPageFragmentSubcomponentBuilder extends ShelfPageFragmentSubcomponent.Builder {
      private ShelfPageFragment fragment;

      @Override
      public ShelfPageFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfPageFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfPageFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfPageFragment instance) {
        fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Third copy of the shared shelf-fragment injection, here for ShelfElementListFragment; keep
     * it aligned with the kiosk and page versions.
     */
    private final class ShelfElementListFragmentSubcomponentImpl implements ShelfElementListFragmentSubcomponent {
      /**
       * Same 21 calls in the same order as the other two shelf subcomponents, ending by returning
       * the instance it was given.
       */
      private ShelfElementListFragment injectShelfElementListFragment(ShelfElementListFragment instance) {
        dagger.android.support.g_2.a(instance, ShelfActivitySubcomponentImpl.this.getFragmentInjector());
        BaseShelfFragmentMembersInjector.injectPurchaseView(instance, ShelfActivitySubcomponentImpl.this.purchaseModule);
        BaseShelfFragmentMembersInjector.injectElementRepository(instance,
            (ElementRepository) DaggerAppComponent.this.elementRepositoryProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfManager(instance, DaggerAppComponent.this.getShelfManager());
        BaseShelfFragmentMembersInjector.injectDownloadView(instance,
            (DownloadView) DaggerAppComponent.this.shelfDownloaderProvider.get());
        BaseShelfFragmentMembersInjector.injectCoverLoader(instance, DaggerAppComponent.this.getCoverLoader());
        BaseShelfFragmentMembersInjector.injectCatalogSessionManager(instance, DaggerAppComponent.this.getCatalogSessionManager());
        BaseShelfFragmentMembersInjector.injectCatalogSession(instance,
            (CatalogSession) DaggerAppComponent.this.accountProvider.get());
        BaseShelfFragmentMembersInjector.injectEventBus(instance, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());
        BaseShelfFragmentMembersInjector.injectAppSettings(instance,
            (AppSettings) DaggerAppComponent.this.settingsProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfNavigator(instance, ShelfActivitySubcomponentImpl.this.getShelfNavigator());
        BaseShelfFragmentMembersInjector.injectShelfItemClickHandler(instance, ShelfActivitySubcomponentImpl.this.getShelfItemClickHandler());
        BaseShelfFragmentMembersInjector.injectShelfUpdatePresenter(instance,
            (ShelfUpdatePresenter) ShelfActivitySubcomponentImpl.this.shelfUpdatePresenterProvider.get());
        BaseShelfFragmentMembersInjector.injectEnabledFlag(instance, DaggerAppComponent.this.enabledFlag);
        BaseShelfFragmentMembersInjector.injectIssueRepository(instance,
            (IssueRepository) DaggerAppComponent.this.issueRepositoryProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfOptionFlag(instance, DaggerAppComponent.this.getShelfOptionFlag());
        BaseShelfFragmentMembersInjector.injectIssueFilter(instance, DaggerAppComponent.this.getIssueFilter());
        BaseShelfFragmentMembersInjector.injectShelfConfig(instance, ShelfActivitySubcomponentImpl.this.getShelfConfig());
        BaseShelfFragmentMembersInjector.injectShelfActivity(instance, ShelfActivitySubcomponentImpl.this.activity);
        BaseShelfFragmentMembersInjector.injectCartHandler(instance, (CartHandler) ShelfActivitySubcomponentImpl.this.cartHandlerProvider.get());
        BaseShelfFragmentMembersInjector.injectShelfDisplayFlag(instance, DaggerAppComponent.this.getShelfDisplayFlag());
        return instance;
      }

      @Override
      public void inject(ShelfElementListFragment instance) {
        injectShelfElementListFragment(instance);
      }

      /**
       * The builder argument contributes nothing to this instance.
       */
      private ShelfElementListFragmentSubcomponentImpl(ShelfElementListFragmentSubcomponentBuilder builder) {}
    }

    /**
     * Builder for the element-list subcomponent. A null seed fails in checkNotNull, and a missing
     * seed fails in build().
     */
    private final class ShelfElementListFragmentSubcomponentBuilder extends ShelfElementListFragmentSubcomponent.Builder {
      private ShelfElementListFragment fragment;

      @Override
      public ShelfElementListFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfElementListFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfElementListFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfElementListFragment instance) {
        fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Injects GlobalSearchFragment through GlobalSearchFragmentMembersInjector with a smaller set
     * than the shelf fragments. It leaves out the navigator, click handler, cart handler and issue
     * repository, and adds search-specific values.
     */
    private final class GlobalSearchFragmentSubcomponentImpl implements GlobalSearchFragmentSubcomponent {
      /**
       * Fourteen calls in all: the first takes the fragment injector, followed by 13 setters. The
       * search executor and request come from activity-level providers, and most other values come
       * from the outer component.
       */
      private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment fragment) {
        dagger.android.support.g_2.a(fragment, ShelfActivitySubcomponentImpl.this.getFragmentInjector());
        GlobalSearchFragmentMembersInjector.injectElementRepository(fragment,
            (ElementRepository) DaggerAppComponent.this.elementRepositoryProvider.get());
        GlobalSearchFragmentMembersInjector.injectShelfManager(fragment, DaggerAppComponent.this.getShelfManager());
        // Both come from activity-level providers, so search objects follow the hosting
        // ShelfActivity subcomponent rather than the application component.
        GlobalSearchFragmentMembersInjector.injectSearchExecutor(fragment,
            (SearchExecutor) ShelfActivitySubcomponentImpl.this.searchExecutorProvider.get());
        GlobalSearchFragmentMembersInjector.injectSearchRequest(fragment,
            (SearchRequest) ShelfActivitySubcomponentImpl.this.searchRequestProvider.get());
        // The cache directory, and later the search configuration, come from outer-component
        // getter methods called anew on each injection.
        GlobalSearchFragmentMembersInjector.injectCacheDirectory(fragment, DaggerAppComponent.this.getCacheDirectory());
        GlobalSearchFragmentMembersInjector.injectPurchaseView(fragment, ShelfActivitySubcomponentImpl.this.purchaseModule);
        GlobalSearchFragmentMembersInjector.injectCatalogSession(fragment,
            (CatalogSession) DaggerAppComponent.this.accountProvider.get());
        GlobalSearchFragmentMembersInjector.injectEventBus(fragment, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());
        GlobalSearchFragmentMembersInjector.injectAppSettings(fragment,
            (AppSettings) DaggerAppComponent.this.settingsProvider.get());
        GlobalSearchFragmentMembersInjector.injectShelfDisplayFlag(fragment, DaggerAppComponent.this.getShelfDisplayFlag());
        GlobalSearchFragmentMembersInjector.injectSearchConfiguration(fragment, DaggerAppComponent.this.getSearchConfiguration());
        // Defaults and settings come from static provide() calls with no arguments, so they do not
        // depend on any field of this component.
        GlobalSearchFragmentMembersInjector.injectSearchDefaults(fragment, GlobalSearchDefaults.provide());
        GlobalSearchFragmentMembersInjector.injectSearchSettings(fragment, GlobalSearchSettings.provide());
        return fragment;
      }

      /**
       * Entry point. The fragment is changed in place, so the returned reference is dropped.
       */
      @Override
      public void inject(GlobalSearchFragment fragment) {
        injectGlobalSearchFragment(fragment);
      }

      /**
       * As with the other fragment subcomponents, the builder argument adds nothing to this
       * instance.
       */
      private GlobalSearchFragmentSubcomponentImpl(GlobalSearchFragmentSubcomponentBuilder builder) {}
    }
  }
}
