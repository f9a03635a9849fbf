/*
 * Assembles the app's dependency graph in the shape of a Dagger component. A builder collects the
 * application, context, download manager, debug flag, app configuration and launch activity,
 * checks them in build() and hands them to the component constructor. The per-screen builders and
 * subcomponents are inner (non-static) classes, so each one reads the outer component's providers
 * and fields directly instead of having them passed in. Each activity subcomponent builds a
 * fragment-injector map on demand and installs it on the activity, and its fragment subcomponents
 * reuse that same map for child fragments. Every builder is used in the order seedInstance, then
 * build, then inject on the result.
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
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.codebase.app.AppController;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapActivityComponent;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.BootstrapFragmentComponent;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.service.AppService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.DefaultSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.state.AppState;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfConfig;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.injection.fragment.component.AboutFragmentComponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.injection.fragment.component.SettingsMenuFragmentComponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfAppState;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetectorInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.download.manager.DownloadHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadManagerActions;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragmentInjector;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * Holds the shared providers and the plain values copied from the builder. Inner subcomponents
 * call get() on these providers while injecting, so dependencies are fetched at each inject call
 * rather than when a subcomponent is constructed.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<OrderedItem> orderedItemProvider;
  private Provider<ShelfSubcomponent.Builder> appInjectorProvider;
  private Provider<CatalogListSubcomponent.Builder> appProvider2;
  private Provider<CflFragment.CflFragmentComponent.Builder> cflComponentBuilder;
  private Class<? extends Activity> activityClass;
  private DownloadManager downloadManager;
  private Context context;
  private BaseApplication appConfig;
  private Boolean debugMode;
  private Provider<BaseRealmModule> realmModuleProvider;
  private Provider<d.h.a.b_2> eventBusProvider;
  private Provider<DefaultSettings> settingsProvider;
  private Provider<ShelfAppState> appStateProvider;
  private Provider<CatalogSession> sessionProvider;
  private ShelfConfig shelfConfig;
  private Provider<DownloadHandler> downloadHandlerProvider;
  private Provider<AppController> appControllerProvider;
  private Provider<AppService> appServiceProvider;

  /**
   * Copies only the five values whose nulls build() has already rejected, so these fields are
   * non-null once the component exists; the builder's application, module and version are not
   * carried over.
   */
  private DaggerAppComponent(KioskComponentBuilder builder) {
    this.context = builder.context;
    this.downloadManager = builder.downloadManager;
    this.debugMode = builder.debugMode;
    this.appConfig = builder.appConfig;
    this.activityClass = builder.launchActivity;
  }

  /**
   * Setters return the builder for chaining, while seedInstance returns void and has to be called
   * as its own statement.
   */
  private static final class KioskComponentBuilder extends AppComponent.Builder {

    private BKKioskApplication application;
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Boxed so that null can mean "never set"; build() checks for that, and a false value still
     * passes.
     */
    private Boolean debugMode;
    private FragmentFactory module;

    private Class<? extends Activity> launchActivity;
    private BaseApplication appConfig;

    private Integer version;

    @Override
    KioskComponentBuilder setAppConfig(BaseApplication appConfig) {
      // A null argument is rejected here by Preconditions.checkNotNull, so the null check in
      // build() only catches a setter that was never called.
      this.appConfig = Preconditions.checkNotNull(appConfig);
      return this;
    }


    @Override
    public AppComponent build() {
      // The checks run in a fixed order and the first missing value wins. For example, if both
      // context and launch activity are missing, the error reads "android.content.Context must be
      // set", not the one about the launch activity.
      if (application == null) {
        throw new IllegalStateException(BKKioskApplication.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (appConfig == null) {
        throw new IllegalStateException(BaseApplication.class.getCanonicalName() + " must be set");
      }
      // The message uses the type's canonical name, so a missing debug flag reports
      // "java.lang.Boolean must be set" and a missing launch activity reports "java.lang.Class
      // must be set".
      if (debugMode == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (launchActivity == null) {
        throw new IllegalStateException(Class.class.getCanonicalName() + " must be set");
      }
      if (downloadManager == null) {
        throw new IllegalStateException(DownloadManager.class.getCanonicalName() + " must be set");
      }
      // By this point all six required values are non-null, so the constructor can copy them
      // without further checks.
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
    KioskComponentBuilder setModule(FragmentFactory module) {
      // Unlike the other setters, this one does not null-check, and build() does not require it,
      // so the module is optional.
      this.module = module;
      return this;
    }

    @Override
    KioskComponentBuilder setLaunchActivity(Class<? extends Activity> launchActivity) {
      this.launchActivity  = Preconditions.checkNotNull(launchActivity);
      return this;
    }

    @Override
    public void seedInstance(BKKioskApplication instance) {
      this.application = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Building fails with IllegalStateException unless seedInstance was called first; the seeded
   * activity is only checked and is not passed to the subcomponent.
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
   * Installs the fragment injectors on a BootstrapActivity and owns the builder used for its
   * BootstrapActivityFragment.
   */
  private final class BootstrapActivityInjectorImpl implements BootstrapActivityComponent {
    private BootstrapActivityInjectorImpl(BootstrapActivityBuilder builder) {
      initialize(builder);
    }

    private Provider<BootstrapFragmentComponent.BootstrapFragmentComponentBase> fragmentProvider;

    private void initialize(BootstrapActivityBuilder builder) {

      // Each get() returns a fresh builder, so every fragment injection gets its own builder and
      // subcomponent, and no state is carried from one fragment to the next.
      this.fragmentProvider = new Provider<BootstrapFragmentComponent.BootstrapFragmentComponentBase>() {
        @Override
        public BootstrapFragmentComponent.BootstrapFragmentComponentBase get() {
          return (new BootstrapFragmentSubcomponentBuilder());
        }
      };
    }

    /**
     * No caching: each call builds a new map and a new injector. Calling it twice during one
     * injection produces two separate but equal injectors.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment2() {
      // The empty map means this injector has no factory for any android.app.Fragment, so
      // framework fragments under this activity cannot be injected through it.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
    }

    /**
     * The keys are fragment classes and the values are builder providers. The raw Provider casts
     * let providers of different declared builder types share one value type, and because the
     * casts are unchecked, a wrong entry would only surface when that fragment is injected. Three
     * entries are shared with the other activity maps and the fourth is this component's own.
     */
    private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> fragmentInjectorMap() {
      return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(4)
          .put(TargetGroupSelectorFragment.class, (Provider) appInjectorProvider)
          .put(LanguageSelectorFragment.class, (Provider) appProvider2)
          .put(CflFragment.class, (Provider) cflComponentBuilder)
          .put(BootstrapActivityFragment.class, (Provider) this.fragmentProvider).build();
    }

    private BootstrapActivity injectBootstrapActivity(BootstrapActivity instance) {
      // The support injector serves androidx fragments and the framework injector serves
      // android.app.Fragment; both are set before the activity uses them.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, dispatchingAndroidInjectorOfFragment2());

      return instance;
    }

    @Override
    public void inject(BootstrapActivity activity) {
      injectBootstrapActivity(activity);
    }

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

    /**
     * The builder argument is ignored; every dependency comes from the enclosing activity
     * component or the root component.
     */
    private final class BootstrapFragmentSubcomponent implements BootstrapFragmentComponent {
      private BootstrapFragmentSubcomponent(BootstrapFragmentSubcomponentBuilder builder) {

      }

      private BootstrapActivityFragment injectBootstrapActivityFragment(BootstrapActivityFragment instance) {
        // Child fragments are resolved through the enclosing activity's map. A nested
        // BootstrapActivityFragment would therefore get a fresh subcomponent of this same kind.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
        // The bus is fetched from the root provider at injection time.
        BootstrapActivityFragmentInjector.injectBus(instance, eventBusProvider.get());
        // This passes the launch activity class given to the root builder through
        // setLaunchActivity.
        BootstrapActivityFragmentInjector.injectActivityClass(instance, activityClass);
        return instance;
      }

      @Override
      public void inject(BootstrapActivityFragment fragment) {
        injectBootstrapActivityFragment(fragment);
      }
    }


  }


  /**
   * build() throws IllegalStateException unless seedInstance has stored a non-null activity first.
   */
  private final class ShelfAboutActivityBuilder extends ShelfAboutActivity.Factory.Builder {
    private ShelfAboutActivity activity;

    @Override
    public ShelfAboutActivity.Factory build() {
      if (activity == null) {
        throw new IllegalStateException(ShelfAboutActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfAboutSubcomponent(this);
    }

    @Override
    public void seedInstance(ShelfAboutActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a ShelfAboutActivity with its fragment injectors plus settings, bus and session, and
   * owns the builder for its one local fragment type.
   */
  private final class ShelfAboutSubcomponent implements ShelfAboutActivity.Factory {
    private ShelfAboutSubcomponent(ShelfAboutActivityBuilder builder) {
      initialize(builder);
    }

    private Provider<AboutFragmentComponent.Builder> fragmentProvider;

    private void initialize(ShelfAboutActivityBuilder builder) {

      // A new builder is returned on each get(), so each fragment injection is independent.
      this.fragmentProvider = new Provider<AboutFragmentComponent.Builder>() {
        @Override
        public AboutFragmentComponent.Builder get() {
          return (new FragmentSubcomponentBuilder());
        }
      };
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
    }

    private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> fragmentInjectorMap() {
      // This map differs from the other screens' maps only in its fourth key, which is the
      // fragment type that FragmentSubcomponentBuilder accepts.
      return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(4)
          .put(TargetGroupSelectorFragment.class, (Provider) appInjectorProvider)
          .put(LanguageSelectorFragment.class, (Provider) appProvider2)
          .put(CflFragment.class, (Provider) cflComponentBuilder)
          .put(dagger.android.support.f_2.class, (Provider) fragmentProvider).build();
    }

    private ShelfAboutActivity injectShelfAboutActivity(ShelfAboutActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, dispatchingAndroidInjectorOfFragment2());
      // The settings provider yields DefaultSettings, which is cast to the Settings type the
      // injector method takes.
      ShelfAboutInjector.injectSettings(instance, (Settings) settingsProvider.get());
      ShelfAboutInjector.injectBus(instance, eventBusProvider.get());
      // The "repository" slot receives the CatalogSession from the root provider.
      ShelfAboutInjector.injectRepository(instance, sessionProvider.get());
      return instance;
    }

    @Override
    public void inject(ShelfAboutActivity activity) {
      injectShelfAboutActivity(activity);
    }

    private final class FragmentSubcomponentBuilder extends AboutFragmentComponent.Builder {
      private dagger.android.support.f_2 fragment;

      @Override
      public AboutFragmentComponent build() {
        if (fragment == null) {
          throw new IllegalStateException(dagger.android.support.f_2.class.getCanonicalName() + " must be set");
        }
        return new FragmentSubcomponent(this);
      }

      @Override
      public void seedInstance(dagger.android.support.f_2 instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    private final class FragmentSubcomponent implements AboutFragmentComponent {
      private FragmentSubcomponent(FragmentSubcomponentBuilder builder) {
      }

      /**
       * Only the child-fragment injector is set, using the enclosing activity's map.
       */
      private dagger.android.support.f_2 injectShelfAboutFragment(dagger.android.support.f_2 instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
        return instance;
      }

      @Override
      public void inject(dagger.android.support.f_2 fragment) {
        injectShelfAboutFragment(fragment);
      }
    }
  }


  /**
   * Same contract as the other activity builders: seed first, then build, otherwise
   * IllegalStateException.
   */
  private final class ShelfSettingsActivityBuilder extends ShelfSettingsActivity.Factory.Builder {
    private ShelfSettingsActivity activity;

    @Override
    public ShelfSettingsActivity.Factory build() {
      if (activity == null) {
        throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfSettingsSubcomponent(this);
    }

    @Override
    public void seedInstance(ShelfSettingsActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }


  /**
   * Injects ShelfSettingsActivity and builds the preference fragment's dependencies, including a
   * new AutoDeleteManager for each fragment injection.
   */
  private final class ShelfSettingsSubcomponent implements ShelfSettingsActivity.Factory {

    private ShelfSettingsSubcomponent(ShelfSettingsActivityBuilder builder) {
      initialize(builder);
    }

    private Provider<SettingsMenuFragmentComponent.Builder> menuProvider;

    private void initialize(ShelfSettingsActivityBuilder builder) {

      // Each get() creates a new MenuSubcomponentBuilder, so a recreated ShelfPreferenceFragment
      // gets new presenters.
      this.menuProvider = new Provider<SettingsMenuFragmentComponent.Builder>() {
        @Override
        public SettingsMenuFragmentComponent.Builder get() {
          return (new MenuSubcomponentBuilder());
        }
      };
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
    }

    /**
     * ShelfPreferenceFragment is mapped to menuProvider, which is how the activity's support
     * injector reaches MenuSubcomponent.
     */
    private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> fragmentInjectorMap() {
      return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(4)
          .put(TargetGroupSelectorFragment.class, (Provider) appInjectorProvider)
          .put(LanguageSelectorFragment.class, (Provider) appProvider2)
          .put(CflFragment.class, (Provider) cflComponentBuilder)
          .put(ShelfPreferenceFragment.class, (Provider) menuProvider).build();
    }

    private ShelfSettingsActivity injectShelfSettingsActivity(ShelfSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, dispatchingAndroidInjectorOfFragment2());
      // The activity receives five dependencies: session, app state (as AppState), settings, the
      // shelf service from the outer shelfService() method, and the bus.
      ShelfSettingsInjector.injectRepository(instance, sessionProvider.get());
      // The app state provider yields ShelfAppState, which is cast to AppState for this injector
      // method.
      ShelfSettingsInjector.injectPreferences(instance, (AppState) appStateProvider.get());
      ShelfSettingsInjector.injectSettings(instance, (Settings) settingsProvider.get());
      ShelfSettingsInjector.injectShelfService(instance, shelfService());
      ShelfSettingsInjector.injectBus(instance, eventBusProvider.get());
      return instance;
    }

    @Override
    public void inject(ShelfSettingsActivity activity) {
      injectShelfSettingsActivity(activity);
    }

    private final class MenuSubcomponentBuilder extends SettingsMenuFragmentComponent.Builder {
      private ShelfPreferenceFragment fragment;

      @Override
      public SettingsMenuFragmentComponent build() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfPreferenceFragment.class.getCanonicalName() + " must be set");
        }
        return new MenuSubcomponent(this);
      }

      @Override
      public void seedInstance(ShelfPreferenceFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The builder is ignored; every value comes from the activity or root component.
     */
    private final class MenuSubcomponent implements SettingsMenuFragmentComponent {
      private MenuSubcomponent(MenuSubcomponentBuilder builder) {
      }

      /**
       * Builds a new AutoDeleteManager on each call, and each one gets its own
       * DownloadManagerActions from createFeedPresenter.
       */
      private AutoDeleteManager createMenuPresenter() {
        return new AutoDeleteManager((Settings) settingsProvider.get(), sessionProvider.get(),
                (AppState) appStateProvider.get(), createFeedPresenter());
      }


      private DownloadManagerActions createFeedPresenter() {
        // downloadManager and appConfig are the plain fields the root builder validated. The two
        // directories come from provideCacheDirectory and provideDownloadDirectory, evaluated
        // fresh on each call.
        return new DownloadManagerActions(downloadManager, (AppState) appStateProvider.get(), eventBusProvider.get(),
                provideCacheDirectory(), provideDownloadDirectory(), appConfig);
      }

      private ShelfPreferenceFragment injectMenu(ShelfPreferenceFragment instance) {
        ShelfPreferenceFragmentInjector.injectSettings(instance, (Settings) settingsProvider.get());
        ShelfPreferenceFragmentInjector.injectCatalog(instance, sessionProvider.get());
        // Calling createMenuPresenter here means each injected fragment gets its own
        // AutoDeleteManager and DownloadManagerActions instead of sharing them.
        ShelfPreferenceFragmentInjector.injectShelf(instance , createMenuPresenter());
        return instance;
      }

      @Override
      public void inject(ShelfPreferenceFragment fragment) {
        injectMenu(fragment);
      }
    }
  }

  /**
   * Unlike the other builders, this one needs two inputs: the activity through seedInstance and a
   * PurchaseView through setInAppPurchasor.
   */
  private final class GlobalSearchActivityBuilder extends GlobalSearchActivity.Subcomponent.Builder {
    private GlobalSearchActivity activity;
    private PurchaseView purchaseModule;

    @Override
    public GlobalSearchActivityBuilder setInAppPurchasor(PurchaseView module) {
      // A null module is rejected immediately, so the second check in build() only fires when
      // setInAppPurchasor was never called.
      this.purchaseModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public GlobalSearchActivity.Subcomponent build() {
      // The activity is checked before the purchase module, so when both are missing the error
      // names GlobalSearchActivity.
      if (activity == null) {
        throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseModule == null) {
        throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
      }
      return new GlobalSearchActivityInjector(this);
    }

    @Override
    public void seedInstance(GlobalSearchActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }

  }

  /**
   * The builder argument is ignored. Injection sets only the session (as repository) and the
   * settings, each fetched from the root providers at call time.
   */
  private final class LanguageChangeDetectorComponent implements LanguageChangeDetector.Factory {
    private LanguageChangeDetectorComponent(LanguageChangeDetectorBuilder builder) {
    }

    private LanguageChangeDetector injectLanguageChangeDetector(LanguageChangeDetector instance) {
      LanguageChangeDetectorInjector.injectRepository(instance, sessionProvider.get());
      // DefaultSettings from the provider is cast to Settings, as in the other injectors.
      LanguageChangeDetectorInjector.injectSettings(instance, (Settings) settingsProvider.get());
      return instance;
    }

    @Override
    public void inject(LanguageChangeDetector detector) {
      injectLanguageChangeDetector(detector);
    }
  }

  /**
   * build() returns a CflActivityComponent. This builder type is what the CflFragment entry in
   * each activity's map is declared to supply.
   */
  private final class CflFragmentComponentBuilder extends CflFragment.CflFragmentComponent.Builder {
    private CflFragment fragment;

    @Override
    public CflFragment.CflFragmentComponent build() {
      if (fragment == null) {
        throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
      }
      return new CflActivityComponent(this);
    }

    @Override
    public void seedInstance(CflFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Follows the same seed-then-build rule: build() throws IllegalStateException until a non-null
   * FeedDetailActivity has been seeded.
   */
  private final class FeedDetailActivityBuilder extends FeedDetailActivity.FeedDetailComponent.Builder {
    private FeedDetailActivity activity;

    @Override
    public FeedDetailActivity.FeedDetailComponent build() {
      if (activity == null) {
        throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedDetailComponent(this);
    }

    @Override
    public void seedInstance(FeedDetailActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

}
