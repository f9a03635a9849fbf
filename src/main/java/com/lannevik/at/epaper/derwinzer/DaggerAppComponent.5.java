/*
 * Wires dependencies into the app's activities, fragments and services through Dagger-style
 * Android injectors. Each screen or service type has a builder and an injector: a builder must be
 * seeded with the instance before build(), and the injector it returns copies the component's
 * shared providers into that instance through generated MembersInjector calls. Activities and
 * fragments also receive a DispatchingAndroidInjector whose map links fragment classes to
 * subcomponent builder providers, so nested fragments are injected through the same builders. The
 * providers are component fields shared by all nested classes, so they must be set before any
 * inject call.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.SectionMapper;
import de.syritia.blaetterkatalog.android.cfl.presentation.di.injector.overview.CflInjector;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.OverviewDetailFragment;
import de.syritia.blaetterkatalog.android.codebase.app.AppConfig;
import de.syritia.blaetterkatalog.android.codebase.app.CacheDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.PrefsNameFactory;
import de.syritia.blaetterkatalog.android.codebase.app.PrefsStorageNameFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapActivityComponent;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver_Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsHelperFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.ui.di.GlobalSearchModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PicassoProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.fcm.di.modules.NotificationHelperModule_ProvideNotificationHelperFactory;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivityMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

/**
 * Dagger component for the app: the injector, builder and subcomponent
 * classes for its activities, fragments, services and CFL screens, and the fields
 * they share.
 */
public final class DaggerAppComponent implements AppComponent {
  private PicassoProviderFactory shelfDownloadService;

  private CacheInterceptorFactory downloadHelper;

  private CacheDirFactory appStartup;

  private Context context;

  private AppConfig appConfig;

  private CoverDirFactory coverDirFactory;

  private Boolean enabledFlag;

  private SettingsHelperFactory pageStore;

  private ShelfTitleResolver_Factory cacheStore;

  private GlobalSearchModule globalSearchModule;

  private DownloadManager downloadManager;

  private Class< ? extends Activity> activityClass;

  private Provider<BaseRealmModule> realmModuleProvider;

  /**
   * Event bus provider shared by the FCM, bootstrap, language-selector and global-search
   * injections; the notification helper factory also receives it.
   */
  private Provider<d.h.a.b_2> eventBusProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<MigrationAction> cryptoProviderAlt;

  /**
   * Its value is the fifth member of the bootstrap task set, next to the four items from the
   * create...Loader methods.
   */
  private Provider<OrderedItem> appProvider;

  /**
   * Registered for TargetGroupSelectorFragment in every fragment map below, so that fragment gets
   * a ShelfSubcomponent builder wherever it is attached.
   */
  private Provider<ShelfSubcomponent.Builder> appInjectorProvider;

  private Provider<Settings> settingsProvider;

  private Provider<ImageSource> shelfFactoryProvider;

  /**
   * CatalogSession source read by every injector here except the bootstrap service's;
   * SearchFactory also receives the provider itself, not a value.
   */
  private Provider<CatalogSession> accountProvider;

  private Provider<Context> contextProvider;

  /**
   * Supplies the shelf service injected into ShelfUpdateService.
   */
  private Provider<ShelfServiceImpl2> downloadServiceProvider;

  /**
   * Registered for LanguageSelectorFragment in every fragment map, yielding a
   * CatalogListSubcomponent builder.
   */
  private Provider<CatalogListSubcomponent.Builder> appProvider2;

  /**
   * Registered for CflFragment in every fragment map, yielding a CflFragmentComponent builder.
   */
  private Provider<CflFragment.CflFragmentComponent.Builder> cflComponentBuilder;

  /**
   * Injects a LanguageChangeDetector with the shared session and settings; the builder passed in
   * is not kept, since all values come from the enclosing component.
   */
  private final class LanguageChangeDetectorInjector implements LanguageChangeDetector.Factory {
    private LanguageChangeDetectorInjector(LanguageChangeDetectorBuilder builder) {}

    @Override
    public void inject(LanguageChangeDetector detector) {
      injectDetector(detector);
    }

    /**
     * Each call reads get() on both providers again, so the detector receives whatever those
     * providers return at injection time; the same instance is returned for chaining.
     */
    private LanguageChangeDetector injectDetector(LanguageChangeDetector detector) {
      LanguageChangeDetector_MembersInjector.injectSession(detector, DaggerAppComponent.this.accountProvider.get());
      LanguageChangeDetector_MembersInjector.injectSettings(detector, DaggerAppComponent.this.settingsProvider.get());
      return detector;
    }
  }

  /**
   * Holds the detector until build(); seedInstance must come first or build() fails.
   */
  private final class LanguageChangeDetectorBuilder extends LanguageChangeDetector.Factory.Builder {
    private LanguageChangeDetector detector;

    @Override
    public LanguageChangeDetector.Factory build() {
      // A missing seed is reported with the class's canonical name, e.g.
      // "...LanguageChangeDetector must be set", as an IllegalStateException rather than a later
      // null dereference.
      if (detector == null) {
        throw new IllegalStateException(LanguageChangeDetector.class.getCanonicalName() + " must be set");
      }
      return new LanguageChangeDetectorInjector(this);
    }

    @Override
    public void seedInstance(LanguageChangeDetector instance) {
      // Null is rejected at seeding time by checkNotNull, so the null check in build() only
      // catches the case where seedInstance was never called.
      this.detector = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects FcmListenerService with a notification helper, settings, session and event bus.
   */
  private final class FcmInjector implements FcmListenerService.Factory {
    private FcmInjector(FcmListenerServiceBuilder builder) {}

    @Override
    public void inject(FcmListenerService service) {
      injectService(service);
    }

    private FcmListenerService injectService(FcmListenerService service) {
      // A new NotificationHelper is built on every injection through messagingClient().
      FcmListenerService_MembersInjector.injectNotificationHelper(service, messagingClient());
      FcmListenerService_MembersInjector.injectSettings(service, DaggerAppComponent.this.settingsProvider.get());
      FcmListenerService_MembersInjector.injectSession(service, DaggerAppComponent.this.accountProvider.get());
      FcmListenerService_MembersInjector.injectEventBus(service, DaggerAppComponent.this.eventBusProvider.get());
      return service;
    }

    /**
     * Builds the helper from the component's Context and the current event bus value; the context
     * field must already be set when a service is injected.
     */
    private NotificationHelper messagingClient(
        ) {
      return NotificationHelperModule_ProvideNotificationHelperFactory.provideNotificationHelper(DaggerAppComponent.this.context, DaggerAppComponent.this.eventBusProvider.get());
    }
  }

  /**
   * Same seed-then-build contract as the other builders, for FcmListenerService.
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
   * Injects ShelfUpdateService with the shelf service and session; like the other injectors it
   * keeps nothing from its builder.
   */
  private final class ShelfUpdateServiceInjector implements ShelfUpdateService.ServiceInjector {
    private ShelfUpdateServiceInjector(ShelfUpdateServiceBuilder builder) {}

    @Override
    public void inject(ShelfUpdateService service) {
      injectService(service);
    }

    private ShelfUpdateService injectService(ShelfUpdateService service) {
      ShelfUpdateServiceMembersInjector.injectShelfService(service, DaggerAppComponent.this.downloadServiceProvider.get());
      ShelfUpdateServiceMembersInjector.injectSession(service, DaggerAppComponent.this.accountProvider.get());
      return service;
    }
  }

  /**
   * Seed-then-build builder for ShelfUpdateService; build() throws IllegalStateException if no
   * service was seeded.
   */
  private final class ShelfUpdateServiceBuilder extends ShelfUpdateService.ServiceInjector.Factory {
    private ShelfUpdateService service;

    @Override
    public ShelfUpdateService.ServiceInjector build() {
      if (service == null) {
        throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
      }
      return new ShelfUpdateServiceInjector(this);
    }

    @Override
    public void seedInstance(ShelfUpdateService instance) {
      this.service = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects BootstrapService with the event bus and the set of bootstrap items it receives.
   */
  private final class BootstrapServiceInjector implements BootstrapService.Component {
    private BootstrapServiceInjector(BootstrapServiceBuilder builder) {}

    @Override
    public void inject(BootstrapService service) {
      injectService(service);
    }

    private BootstrapService injectService(BootstrapService service) {
      BootstrapService_MembersInjector.injectEventBus(service, DaggerAppComponent.this.eventBusProvider.get());
      // The set is rebuilt on each injection, so each injected service gets its own set instance.
      BootstrapService_MembersInjector.injectBootstrapItems(service, bootstrapTasks());
      return service;
    }

    /**
     * Collects five items, four from the component's create...Loader methods and one from
     * appProvider; the builder is sized 5 to match. Because the result is a Set, equal items count
     * once and callers cannot rely on the add order.
     */
    private Set<OrderedItem> bootstrapTasks() {
      return SetBuilder.<OrderedItem>newSetBuilder(5).add(DaggerAppComponent.this.createFeedLoader()).add(DaggerAppComponent.this.createShelfLoader()).add(DaggerAppComponent.this.createDetailLoader()).add(DaggerAppComponent.this.createAppLoader()).add(DaggerAppComponent.this.appProvider.get()).build();
    }
  }

  /**
   * Seed-then-build builder for BootstrapService.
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
   * Requires a BootstrapActivity seed before build(), then hands itself to
   * BootstrapActivityInjectorImpl.
   */
  private final class BootstrapActivityBuilder extends BootstrapActivityComponent.Builder {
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
   * Injector for GlobalSearchActivity that also owns the search-scoped providers and the
   * GlobalSearchFragment builder, so the activity and its fragments share them.
   */
  private final class GlobalSearchActivityInjector implements GlobalSearchActivity.Subcomponent {
    /**
     * Taken from the builder once and injected both into the activity and into each
     * GlobalSearchFragment, so they share one PurchaseView.
     */
    private PurchaseView purchaseManager;

    /**
     * Gives a new GlobalSearchFragmentBuilder on each get(), so no builder state carries over
     * between fragments.
     */
    private Provider<GlobalSearchFragmentSubcomponent.Builder> fragmentProvider;

    /**
     * Wrapped in DoubleCheck, so the first SearchExecutor created is reused by every fragment
     * injected through this activity injector.
     */
    private Provider<SearchExecutor> pricingProvider;

    /**
     * Also cached by DoubleCheck, so every fragment under this activity injector receives the same
     * SearchRequest.
     */
    private Provider<SearchRequest> purchaseProvider;

    private GlobalSearchActivityInjector(GlobalSearchActivityBuilder builder) {
      initialize(builder);
    }

    @Override
    public void inject(GlobalSearchActivity activity) {
      injectActivity(activity);
    }

    /**
     * Runs from the constructor, so all fields are set before inject() can read them;
     * fragmentInjectorMap needs fragmentProvider to be non-null.
     */
    private void initialize(final GlobalSearchActivityBuilder builder) {
      this.fragmentProvider = new Provider<GlobalSearchFragmentSubcomponent.Builder>() {
        @Override
        public GlobalSearchFragmentSubcomponent.Builder get() {
          return new GlobalSearchFragmentBuilder();
        }};
      this.purchaseManager = builder.purchaseModule;
      // Each activity injector wraps its own provider, so two GlobalSearchActivity injections get
      // separate executors and requests.
      this.pricingProvider = DoubleCheck.provider(SearchProviderFactory.create());
      // SearchFactory receives the component's session and settings providers and coverDirFactory;
      // that field must already be set when this runs.
      this.purchaseProvider = DoubleCheck.provider(SearchFactory.create(DaggerAppComponent.this.accountProvider, DaggerAppComponent.this.settingsProvider, DaggerAppComponent.this.coverDirFactory));
    }

    private GlobalSearchActivity injectActivity(GlobalSearchActivity activity) {
      // The support-fragment injector is the four-entry map below, so fragments attached to this
      // activity, including GlobalSearchFragment, can be injected.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, dispatchingInjector());
      // Framework android.app.Fragment injection gets an empty map, so no framework fragment class
      // can be matched.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, emptyFragmentInjectors());
      GlobalSearchActivityMembersInjector.injectSession(activity, DaggerAppComponent.this.accountProvider.get());
      GlobalSearchActivityMembersInjector.injectPurchaseView(activity, purchaseManager);
      return activity;
    }

    /**
     * A new DispatchingAndroidInjector over an empty map is created per call.
     */
    private DispatchingAndroidInjector<android.app.Fragment> emptyFragmentInjectors() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    /**
     * Rebuilt on every call, with a new map, rather than cached.
     */
    private DispatchingAndroidInjector<Fragment> dispatchingInjector(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap(
        ) {
      // Keys are fragment classes and values are builder providers; the raw Provider casts are
      // needed because Java generics do not let a Provider of one builder type stand in for
      // Provider<AndroidInjector.Factory<? extends Fragment>>. Only this map, sized 4, includes
      // GlobalSearchFragment.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4).put(TargetGroupSelectorFragment.class, (Provider) DaggerAppComponent.this.appInjectorProvider).put(LanguageSelectorFragment.class, (Provider) DaggerAppComponent.this.appProvider2).put(CflFragment.class, (Provider) DaggerAppComponent.this.cflComponentBuilder).put(GlobalSearchFragment.class, (Provider)fragmentProvider).build();
    }

    /**
     * Seed-then-build builder for GlobalSearchFragment; instances come from fragmentProvider.
     */
    private final class GlobalSearchFragmentBuilder extends GlobalSearchFragmentSubcomponent.Builder {
      private GlobalSearchFragment fragment;

      @Override
      public GlobalSearchFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(GlobalSearchFragment.class.getCanonicalName() + " must be set");
        }
        return new GlobalSearchFragmentInjector(this);
      }

      @Override
      public void seedInstance(GlobalSearchFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Inner to the activity injector so it can read that injector's cached search providers and
     * purchase view.
     */
    private final class GlobalSearchFragmentInjector implements GlobalSearchFragmentSubcomponent {
      private GlobalSearchFragmentInjector(GlobalSearchFragmentBuilder builder) {}

      @Override
      public void inject(GlobalSearchFragment fragment) {
        injectFragment(fragment);
      }

      private GlobalSearchFragment injectFragment(GlobalSearchFragment fragment) {
        // Child fragments resolve through the enclosing activity injector's four-entry map, so a
        // nested GlobalSearchFragment is also injectable.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, GlobalSearchActivityInjector.this.dispatchingInjector());
        // Reads appStateProvider, which must be set on the component before fragments are
        // injected.
        GlobalSearchFragmentMembersInjector.injectShelfService(fragment, DaggerAppComponent.this.appStateProvider.get());
        GlobalSearchFragmentMembersInjector.injectSearchAccess(fragment, DaggerAppComponent.this.createSearchAccess());
        // These two come from the DoubleCheck providers, so sibling fragments receive the same
        // executor and request objects.
        GlobalSearchFragmentMembersInjector.injectSearchExecutor(fragment, GlobalSearchActivityInjector.this.pricingProvider.get());
        GlobalSearchFragmentMembersInjector.injectSearchRequest(fragment, GlobalSearchActivityInjector.this.purchaseProvider.get());
        // Cache directory, feature flag and loader cache are produced by component methods on each
        // injection rather than read from fields here.
        GlobalSearchFragmentMembersInjector.injectCacheDirectory(fragment, DaggerAppComponent.this.provideCacheDirectory());
        GlobalSearchFragmentMembersInjector.injectPurchaseView(fragment, GlobalSearchActivityInjector.this.purchaseManager);
        GlobalSearchFragmentMembersInjector.injectSession(fragment, DaggerAppComponent.this.accountProvider.get());
        GlobalSearchFragmentMembersInjector.injectEventBus(fragment, DaggerAppComponent.this.eventBusProvider.get());
        GlobalSearchFragmentMembersInjector.injectSettings(fragment, DaggerAppComponent.this.settingsProvider.get());
        GlobalSearchFragmentMembersInjector.injectFeatureFlag(fragment, DaggerAppComponent.this.provideFeatureFlag());
        GlobalSearchFragmentMembersInjector.injectLoaderCache(fragment, DaggerAppComponent.this.createLoaderCache());
        // Preference names come from static factory methods and do not depend on component state.
        GlobalSearchFragmentMembersInjector.injectPrefsName(fragment, PrefsNameFactory.providePrefsName());
        GlobalSearchFragmentMembersInjector.injectPrefsStorageName(fragment, PrefsStorageNameFactory.providePrefsStorageName());
        return fragment;
      }
    }
  }

  /**
   * Seed-then-build builder for LanguageSelectorFragment that creates a
   * CatalogListSubcomponentImpl.
   */
  private final class CatalogListSubcomponentBuilder extends CatalogListSubcomponent.Builder {
    private LanguageSelectorFragment languageSelectorFragment;

    @Override
    public CatalogListSubcomponent build() {
      if (languageSelectorFragment == null) {
        throw new IllegalStateException(LanguageSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new CatalogListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LanguageSelectorFragment instance) {
      this.languageSelectorFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects LanguageSelectorFragment with a child fragment injector, session, event bus and
   * external directory.
   */
  private final class CatalogListSubcomponentImpl implements CatalogListSubcomponent {
    private CatalogListSubcomponentImpl(CatalogListSubcomponentBuilder builder) {}

    @Override
    public void inject(LanguageSelectorFragment fragment) {
      injectFragment(fragment);
    }

    private LanguageSelectorFragment injectFragment(LanguageSelectorFragment fragment) {
      // The child injector map has three entries and lacks GlobalSearchFragment, so such a
      // fragment nested here finds no injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, dispatchingInjector());
      LanguageSelectorFragment_MembersInjector.injectSession(fragment, DaggerAppComponent.this.accountProvider.get());
      LanguageSelectorFragment_MembersInjector.injectEventBus(fragment, DaggerAppComponent.this.eventBusProvider.get());
      // The external directory is requested from the component on every injection.
      LanguageSelectorFragment_MembersInjector.injectExternalDirectory(fragment, DaggerAppComponent.this.provideExternalDirectory());
      return fragment;
    }

    private DispatchingAndroidInjector<Fragment> dispatchingInjector(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap(
        ) {
      // Same three class-to-builder entries as ShelfSubcomponentImpl's map, with the raw casts
      // needed for the generic value type.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(TargetGroupSelectorFragment.class, (Provider) DaggerAppComponent.this.appInjectorProvider).put(LanguageSelectorFragment.class, (Provider) DaggerAppComponent.this.appProvider2).put(CflFragment.class, (Provider) DaggerAppComponent.this.cflComponentBuilder).build();
    }
  }

  /**
   * Seed-then-build builder for TargetGroupSelectorFragment that creates a ShelfSubcomponentImpl.
   */
  private final class ShelfSubcomponentBuilder extends ShelfSubcomponent.Builder {
    private TargetGroupSelectorFragment targetGroupSelectorFragment;

    @Override
    public ShelfSubcomponent build() {
      if (targetGroupSelectorFragment == null) {
        throw new IllegalStateException(TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new ShelfSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TargetGroupSelectorFragment instance) {
      this.targetGroupSelectorFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects TargetGroupSelectorFragment with only a child fragment injector and the session.
   */
  private final class ShelfSubcomponentImpl implements ShelfSubcomponent {
    private ShelfSubcomponentImpl(ShelfSubcomponentBuilder builder) {}

    @Override
    public void inject(TargetGroupSelectorFragment fragment) {
      injectFragment(fragment);
    }

    private TargetGroupSelectorFragment injectFragment(TargetGroupSelectorFragment fragment) {
      // The child fragments of this fragment get a fresh three-entry dispatching injector built at
      // injection time.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, dispatchingInjector());
      TargetGroupSelectorFragment_MembersInjector.injectSession(fragment, DaggerAppComponent.this.accountProvider.get());
      return fragment;
    }

    private DispatchingAndroidInjector<Fragment> dispatchingInjector(
        ) {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap(
        ) {
      // The three entries point at the component-wide builder providers, so a fragment of the same
      // class nested inside is injected through the same kind of subcomponent.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(TargetGroupSelectorFragment.class, (Provider) DaggerAppComponent.this.appInjectorProvider).put(LanguageSelectorFragment.class, (Provider) DaggerAppComponent.this.appProvider2).put(CflFragment.class, (Provider) DaggerAppComponent.this.cflComponentBuilder).build();
    }
  }

  /**
   * Seed-then-build builder for CflFragment that creates a CflFragmentComponentImpl.
   */
  private final class CflFragmentComponentBuilder extends CflFragment.CflFragmentComponent.Builder {
    private CflFragment cflFragment;

    @Override
    public CflFragment.CflFragmentComponent build() {
      if (cflFragment == null) {
        throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
      }
      return new CflFragmentComponentImpl(this);
    }

    @Override
    public void seedInstance(CflFragment instance) {
      this.cflFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for CflFragment that holds a nested builder for injecting OverviewDetailFragment.
   */
  private final class CflFragmentComponentImpl implements CflFragment.CflFragmentComponent {
    /**
     * Provider for CflInjector builders used for OverviewDetailFragment.
     */
    private Provider<CflInjector.Builder> cflInjectorBuilderProvider;

    /**
     * SectionMapper source kept at the CflFragment subcomponent level.
     */
    private Provider<SectionMapper> sectionMapperProvider;

    private CflFragmentComponentImpl(CflFragmentComponentBuilder builder) {}

    /**
     * Builds a CflInjector for an OverviewDetailFragment; build() throws IllegalStateException
     * until a fragment has been seeded.
     */
    private final class CflInjectorBuilder extends CflInjector.Builder {
      private OverviewDetailFragment cflActivity;

      @Override
      public CflInjector build() {
        if (cflActivity == null) {
          throw new IllegalStateException(OverviewDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new CflInjectorImpl(this);
      }

      @Override
      public void seedInstance(OverviewDetailFragment instance) {
        // Stored under the name cflActivity although it holds an OverviewDetailFragment; null is
        // rejected here by checkNotNull.
        this.cflActivity = Preconditions.checkNotNull(instance);
      }
    }
  }
}
