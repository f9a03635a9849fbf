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
import java.util.Collections;
import java.util.Map;
import java.io.File;
import java.util.Set;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Class<? extends Activity> activityClass;
  private DownloadManager downloadManager;
  private Context context;
  private BaseApplication appConfig;
  private Boolean debugMode;
  private Provider<Context> contextProvider;
  private Provider<Bus> eventBusProvider;
  private Provider<AppSettings> appSettingsProvider;
  private Provider<File> localizationDirProvider;
  private Provider<CatalogSession> accountProvider;
  private Provider<MigrationAction> cryptoProviderAlt;
  private Provider<BootstrapActivityComponent.BootstrapActivityComponentBase> bootstrapActivityProvider;
  private Provider<BootstrapService.Component.Builder> bootstrapServiceProvider;
  private Provider<FcmListenerService.Factory.Builder> fcmListenerServiceFactoryBuilderProvider;

  private DaggerAppComponent(KioskComponentBuilder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder newBuilder() {
    return new KioskComponentBuilder();
  }

  // Creates the component's providers from the instances bound in the builder.
  private void initialize(KioskComponentBuilder builder) {
    activityClass = builder.launchActivity;
    downloadManager = builder.downloadManager;
    context = builder.context;
    appConfig = builder.appConfig;
    debugMode = builder.debugMode;
    eventBusProvider = DoubleCheck.provider(EventBusFactory.create());
    contextProvider = InstanceFactory.create(builder.context);
    appSettingsProvider = DoubleCheck.provider(AppSettingsFactory.create(contextProvider, CacheDirectoryFactory.create(contextProvider)));
    localizationDirProvider = FilesDirectoryFactory.create(contextProvider);
    accountProvider = DoubleCheck.provider(CatalogRepositoryFactory.create(DoubleCheck.provider(AppStateFactory.create(contextProvider,
        (Provider) appSettingsProvider, localizationDirProvider, eventBusProvider))));
    cryptoProviderAlt = CatalogFactory.create(SettingsMigrationFactory.create((Provider) appSettingsProvider, contextProvider,
        ApiClientFactory.getInstance()));
    bootstrapActivityProvider = new Provider<BootstrapActivityComponent.BootstrapActivityComponentBase>() {
      @Override
      public BootstrapActivityComponent.BootstrapActivityComponentBase get() {
        return new BootstrapActivityBuilder();
      }
    };
    bootstrapServiceProvider = new Provider<BootstrapService.Component.Builder>() {
      @Override
      public BootstrapService.Component.Builder get() {
        return new BootstrapServiceBuilder();
      }
    };
    fcmListenerServiceFactoryBuilderProvider = new Provider<FcmListenerService.Factory.Builder>() {
      @Override
      public FcmListenerService.Factory.Builder get() {
        return new FcmListenerServiceBuilder();
      }
    };
  }

  private OrderedItem createLocalizationItem() {
    return ApiServiceFactory.provide(LocalizationUpdaterFactory.provide(contextProvider, (Provider) appSettingsProvider, localizationDirProvider, accountProvider));
  }

  private MigrationTask createDownloadCoordinator() {
    return new MigrationTask(provideDownloadListeners());
  }

  private Set<MigrationAction> provideDownloadListeners() {
    return Collections.<MigrationAction>singleton(cryptoProviderAlt.get());
  }

  private BKKioskApplication injectBKKioskApplication(BKKioskApplication application) {
    BKKioskApplicationMembersInjector.injectEventBus(application, eventBusProvider.get());
    BKKioskApplicationMembersInjector.injectSettings(application, appSettingsProvider.get());
    BKKioskApplicationMembersInjector.injectActivityInjector(application, activityInjector());
    BKKioskApplicationMembersInjector.injectServiceInjector(application, serviceInjector());
    BKKioskApplicationMembersInjector.injectReceiverInjector(application, receiverInjector());
    return application;
  }

  @Override
  public void inject(BKKioskApplication application) {
    injectBKKioskApplication(application);
  }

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
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7)
        .put(BootstrapActivity.class, (Provider) bootstrapActivityProvider)
        .build();
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectors() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
        .put(BootstrapService.class, (Provider) bootstrapServiceProvider)
        .put(FcmListenerService.class, (Provider) fcmListenerServiceFactoryBuilderProvider)
        .build();
  }

  private Map<Class<?>,
      Provider<AndroidInjector.Factory<?>>> receiverInjectors() {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap();
  }

  private static final class KioskComponentBuilder extends AppComponent.Builder {

    private BKKioskApplication application;
    private Context context;
    private DownloadManager downloadManager;
    private Boolean debugMode;

    private Class<? extends Activity> launchActivity;
    private BaseApplication appConfig;

    @Override
    KioskComponentBuilder setAppConfig(BaseApplication appConfig) {
      this.appConfig = Preconditions.checkNotNull(appConfig);
      return this;
    }


    @Override
    public AppComponent build() {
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

    @Override
    public void seedInstance(BKKioskApplication instance) {
      this.application = Preconditions.checkNotNull(instance);
    }
  }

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

  private final class BootstrapActivityInjectorImpl implements BootstrapActivityComponent {
    private BootstrapActivityInjectorImpl(BootstrapActivityBuilder builder) {
      initialize(builder);
    }

    private Provider<BootstrapFragmentComponent.BootstrapFragmentComponentBase> fragmentProvider;

    private void initialize(BootstrapActivityBuilder builder) {

      this.fragmentProvider = new Provider<BootstrapFragmentComponent.BootstrapFragmentComponentBase>() {
        @Override
        public BootstrapFragmentComponent.BootstrapFragmentComponentBase get() {
          return (new BootstrapFragmentSubcomponentBuilder());
        }
      };
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
          .put(BootstrapActivityFragment.class, (Provider) this.fragmentProvider).build();
    }

    private BootstrapActivity injectBootstrapActivity(BootstrapActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfFragment());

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

    private final class BootstrapFragmentSubcomponent implements BootstrapFragmentComponent {
      private BootstrapFragmentSubcomponent(BootstrapFragmentSubcomponentBuilder builder) {

      }

      private BootstrapActivityFragment injectBootstrapActivityFragment(BootstrapActivityFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfFragment());
        BootstrapActivityFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
        BootstrapActivityFragment_MembersInjector.injectMainActivityClass(instance, activityClass);
        return instance;
      }

      @Override
      public void inject(BootstrapActivityFragment fragment) {
        injectBootstrapActivityFragment(fragment);
      }
    }


  }

  private final class BootstrapServiceInjector implements BootstrapService.Component {
    private BootstrapServiceInjector(BootstrapServiceBuilder builder) {}

    @Override
    public void inject(BootstrapService service) {
      injectService(service);
    }

    private BootstrapService injectService(BootstrapService service) {
      de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceInjector.injectEventBus(service, DaggerAppComponent.this.eventBusProvider.get());
      de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceInjector.injectTasks(service, bootstrapTasks());
      return service;
    }

    private Set<OrderedItem> bootstrapTasks() {
      return SetBuilder.<OrderedItem>newSetBuilder(5).add(DaggerAppComponent.this.createLocalizationItem()).add(CatalogServiceFactory.provideService(DaggerAppComponent.this.createDownloadCoordinator())).build();
    }
  }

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

  private final class FcmInjector implements FcmListenerService.Factory {
    private FcmInjector(FcmListenerServiceBuilder builder) {}

    @Override
    public void inject(FcmListenerService service) {
      injectService(service);
    }

    private FcmListenerService injectService(FcmListenerService service) {
      FcmListenerService_MembersInjector.injectNotificationHelper(service, messagingClient());
      FcmListenerService_MembersInjector.injectSettings(service, DaggerAppComponent.this.appSettingsProvider.get());
      FcmListenerService_MembersInjector.injectSession(service, DaggerAppComponent.this.accountProvider.get());
      FcmListenerService_MembersInjector.injectEventBus(service, DaggerAppComponent.this.eventBusProvider.get());
      return service;
    }

    private NotificationHelper messagingClient(
        ) {
      return NotificationHelperModule.provideNotificationHelper(DaggerAppComponent.this.context, DaggerAppComponent.this.eventBusProvider.get());
    }
  }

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
}
