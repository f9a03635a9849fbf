/*
 * Wires the app's object graph with Dagger. The outer component keeps app-wide providers and
 * module objects in fields, and ShelfActivitySubcomponent builds per-activity providers on top of
 * them. Each nested builder takes a seed instance through seedInstance and refuses to build until
 * one is set, then returns an implementation whose inject method fills that object's fields.
 * ShelfActivitySubcomponent.initialize runs once from its constructor and creates its providers in
 * dependency order, caching most of them with DoubleCheck. Inner classes read the outer fields
 * through DaggerAppComponent.this, so those fields must already hold their providers when a
 * ShelfActivitySubcomponent is constructed.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.content.Context;

import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragmentComponent;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.AppInfoFactory;
import de.syritia.blaetterkatalog.android.codebase.app.AppModule;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.BkboEnabledFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.DeviceInfoFactory;
import de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.bootstrap.ui.activity.injection.BootstrapActivityComponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.core.Tracker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCoreModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.config.ShelfConfigModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.consent.TrackingConsent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheInterceptorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CartHandlerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CartSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ContextSettingsSetFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.DialogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.FeedbackSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.IndexStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ui.activity.MenuSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.NavigationMenuItemsFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.NavigationSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.PageStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmAdapterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSetFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfDialogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfItemSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ui.activity.ShelfPageFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfRowSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfScreenSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfUiSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ViewerSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.edition.EditionChecker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PicassoProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItemFactory;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenterFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.injection.ActivityInjectorFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowToMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItemsFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateAllMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.WebLinkMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseMenuItemFactory;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment_MembersInjector;
import javax.inject.Provider;
import shelfkit.core.android.app.ui.page.ShelfPageFragment;
import shelfkit.core.android.app.ui.page.ShelfPageFragment_MembersInjector;
import shelfkit.core.android.app.ui.page.login.state.LoginStateFactory;

/** Dagger component of the application. */
public final class DaggerAppComponent implements AppComponent {
  private ActivityInjectorFactory activityInjectorFactory;

  /**
   * Providers of subcomponent builders for activities and services; each builder is a separate
   * object that must be seeded before build.
   */
  private Provider<BootstrapActivityComponentBuilder> bootstrapActivityComponentBaseBuilderProvider;

  private Provider<ShelfSettingsActivity.Factory.Builder> settingsActivityComponentBaseBuilderProvider;

  private Provider<ShelfAboutActivity.Factory.Builder> aboutActivityComponentBaseBuilderProvider;

  private Provider<FeedDetailActivity.FeedDetailComponent.Builder>
      feedDetailComponentBuilderProvider;

  private Provider<ImageGalleryActivity.ImageGalleryComponent.Builder>
      imageGalleryComponentBuilderProvider;

  private Provider<BootstrapService.Component.Builder> componentBuilderProvider;

  private Provider<ShelfUpdateService.ServiceInjector.Factory> shelfUpdateServiceProvider;

  private Provider<FcmListenerService.Factory.Builder> componentBuilderProvider2;

  private Provider<LanguageChangeDetector.Factory.Builder> languageChangeDetectorComponentBuilderProvider;

  private CacheDirectoryFactory appModule;

  /**
   * Two fields of the same declared type; code here reaches each one by field name, since the type
   * alone cannot tell them apart.
   */
  private Provider<io.realm.e0> provideProductionRealmProvider;

  private Provider<io.realm.e0> provideForceOnCacheRealmProvider;

  private Provider<ShelfSubcomponent.Builder> componentBuilderProvider3;

  private Provider<CatalogListSubcomponent.Builder> componentBuilderProvider4;

  private Provider<CflFragmentComponent.Builder> cflFragmentComponentBuilderProvider;

  private RealmAdapterFactory appModule2;

  private IndexStoreFactory appModule3;

  private PageStoreFactory baseModule;

  private Provider<ShelfRequestFactory> appModule4;

  private Provider<CacheManager> cacheManagerProvider;

  private CacheInterceptorFactory baseModule3;

  private PicassoProviderFactory baseModule4;

  /**
   * Passed into ShelfUpdatePresenterFactory as the presenter's second dependency, next to the
   * shelf service provider.
   */
  private Provider<ImageRepository> appModule5;

  /**
   * Handed unchanged to the web link, excerpt and settings-set factories, so all three receive the
   * same object.
   */
  private BkboEnabledFactory appModule6;

  private DownloadManager appModule7;

  private Context appModule8;

  private BaseApplication appModule9;

  /**
   * Passed to LoginMenuItemFactory through a raw Provider cast. The runtime object therefore has
   * to implement Provider, or that cast throws ClassCastException while
   * ShelfActivitySubcomponent.initialize runs.
   */
  private LoginStateFactory appModule10;

  private Integer appModule11;

  private FragmentFactory appModule12;

  private Boolean appModule13;

  private Provider<BaseRealmModule> provideBaseRealmModuleProvider;

  /**
   * Source of the object injected as the bus into CartFragment and ShelfPageFragment; the same
   * provider also feeds the update presenter and the login menu item.
   */
  private Provider<d.h.a.b_2> provideEventBusProvider;

  private Provider<Context> provideContextProvider;

  private FilesDirectoryFactory rootModule;

  /**
   * Its result is cast to Settings when TrackingConsent is built and when ShelfPageFragment is
   * injected, so the AppSettings it returns must also be a Settings.
   */
  private Provider<AppSettings> provideAppSettingsProvider;

  private Provider<ShelfServiceImpl> provideShelfServiceImplProvider;

  private Provider<ShelfActivity.Component.Builder> shelfActivityComponentBuilderProvider;

  private AppModule applicationModule;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<Tracker> trackerProvider;

  private Provider<EditionChecker> editionCheckerProvider;

  /**
   * Passed directly, not wrapped in a provider, as the last argument to HelpMenuItemFactory.
   */
  private ShelfConfigModule shelfConfigModule;

  /**
   * First argument to most menu item factories in ShelfActivitySubcomponent.initialize; the
   * settings item gets it only indirectly, through the target group item.
   */
  private Provider<BaseApplication> baseApplicationProvider;

  private Provider<Boolean> featureFlagProvider;

  private ShelfCoreModule shelfCoreModule;

  private AppStateFactory appStateFactory;

  private Provider<GlobalSearchActivity.Component.Builder> globalSearchActivityBuilderProvider;

  /**
   * Builder for the FCM service's injector. Call seedInstance with the service first; build throws
   * if no service was seeded.
   */
  private final class FcmListenerServiceBuilder extends FcmListenerService.Factory.Builder {
    private FcmListenerService seedInstance;

    @Override
    public FcmListenerService.Factory build() {
      // Calling build before seedInstance fails here with an IllegalStateException whose message
      // names the missing class.
      if (seedInstance == null) {
        throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
      }
      return new FcmListenerServiceFactory(this);
    }

    @Override
    public void seedInstance(FcmListenerService service) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null service never
      // reaches build.
      this.seedInstance = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Scope of one ShelfActivity. Its constructor runs initialize, which builds every per-activity
   * provider. Bindings wrapped in DoubleCheck are created at most once per instance of this class,
   * so two activity subcomponents hold separate menu items, presenter and cart handler.
   */
  private final class ShelfActivitySubcomponent implements ShelfActivity.Component {
    /**
     * Copied from the builder at the end of initialize. It holds the same object that
     * purchaseModuleProvider wraps.
     */
    private PurchaseView purchaseModule;

    /**
     * The seeded ShelfActivity, assigned in initialize. It is read by createTrackingConsent and
     * injected into each ShelfPageFragment built through this scope.
     */
    private ShelfActivity activity;

    /**
     * Each get() returns a new CatalogSubcomponentBuilder, so callers never share a half-seeded
     * builder.
     */
    private Provider<CatalogSubcomponent.Builder> catalogSubcomponentBuilderProvider;

    /**
     * Same pattern as the catalog provider: a new SettingsSubcomponentBuilder on every get().
     */
    private Provider<SettingsSubcomponent.Builder> settingsSubcomponentBuilderProvider;

    /**
     * Builder for the global search fragment's subcomponent. It follows the seed-then-build rule
     * of the other builders here.
     */
    private final class GlobalSearchFragmentSubcomponentBuilder
        extends GlobalSearchFragmentSubcomponent.Builder {
      private GlobalSearchFragment seedInstance;

      @Override
      public GlobalSearchFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              GlobalSearchFragment.class.getCanonicalName() + " must be set");
        }
        return new GlobalSearchFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(GlobalSearchFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Builds a new TrackingConsent on each call, with no caching. It combines this scope's
     * activity with the app-wide settings and tracker, so it relies on initialize having assigned
     * activity.
     */
    private TrackingConsent createTrackingConsent() {
      return new TrackingConsent(
          activity,
          (Settings) DaggerAppComponent.this.provideAppSettingsProvider.get(),
          (Tracker) DaggerAppComponent.this.trackerProvider.get());
    }

    /**
     * Order matters throughout. Factories capture the Provider objects they are given at create
     * time, so every provider must be assigned before it is passed on; handing over a field that
     * is still null would give that factory null. For example, menuItemsProvider is set before
     * updateAll, webLink, help and imprint use it. Builder providers come first because they
     * depend on nothing.
     */
    private void initialize(DaggerAppComponent.ShelfActivityBuilder builder) {
      // Builders for the fragment subcomponents of the shelf screen.
      this.globalSearchFragmentSubcomponentBuilderProvider =
          new Provider<GlobalSearchFragmentSubcomponent.Builder>() {
            @Override
            public GlobalSearchFragmentSubcomponent.Builder get() {
              return new GlobalSearchFragmentSubcomponentBuilder();
            }
          };
      this.shelfFragmentSubcomponentBuilderProvider =
          new Provider<ShelfFragmentSubcomponent.Builder>() {
            @Override
            public ShelfFragmentSubcomponent.Builder get() {
              return new ShelfFragmentSubcomponentBuilder();
            }
          };
      this.shelfListSubcomponentBuilderProvider =
          new Provider<ShelfListSubcomponent.Builder>() {
            @Override
            public ShelfListSubcomponent.Builder get() {
              return new ShelfListSubcomponentBuilder();
            }
          };
      this.shelfRowSubcomponentBuilderProvider =
          new Provider<ShelfRowSubcomponent.Builder>() {
            @Override
            public ShelfRowSubcomponent.Builder get() {
              return new ShelfRowSubcomponentBuilder();
            }
          };
      this.shelfItemSubcomponentBuilderProvider =
          new Provider<ShelfItemSubcomponent.Builder>() {
            @Override
            public ShelfItemSubcomponent.Builder get() {
              return new ShelfItemSubcomponentBuilder();
            }
          };
      this.shelfDialogSubcomponentBuilderProvider =
          new Provider<ShelfDialogSubcomponent.Builder>() {
            @Override
            public ShelfDialogSubcomponent.Builder get() {
              return new ShelfDialogSubcomponentBuilder();
            }
          };
      this.shelfScreenSubcomponentBuilderProvider =
          new Provider<ShelfScreenSubcomponent.Builder>() {
            @Override
            public ShelfScreenSubcomponent.Builder get() {
              return new ShelfScreenSubcomponentBuilder();
            }
          };
      this.editionFragmentSubcomponentBuilderProvider =
          new Provider<EditionFragmentSubcomponent.Builder>() {
            @Override
            public EditionFragmentSubcomponent.Builder get() {
              return new EditionFragmentSubcomponentBuilder();
            }
          };
      this.viewerSubcomponentBuilderProvider =
          new Provider<ViewerSubcomponent.Builder>() {
            @Override
            public ViewerSubcomponent.Builder get() {
              return new ViewerSubcomponentBuilder();
            }
          };
      this.catalogSubcomponentBuilderProvider =
          new Provider<CatalogSubcomponent.Builder>() {
            @Override
            public CatalogSubcomponent.Builder get() {
              return new CatalogSubcomponentBuilder();
            }
          };
      this.menuSubcomponentBuilderProvider =
          new Provider<MenuSubcomponent.Builder>() {
            @Override
            public MenuSubcomponent.Builder get() {
              return new MenuSubcomponentBuilder();
            }
          };
      this.navigationSubcomponentBuilderProvider =
          new Provider<NavigationSubcomponent.Builder>() {
            @Override
            public NavigationSubcomponent.Builder get() {
              return new NavigationSubcomponentBuilder();
            }
          };
      this.settingsSubcomponentBuilderProvider =
          new Provider<SettingsSubcomponent.Builder>() {
            @Override
            public SettingsSubcomponent.Builder get() {
              return new SettingsSubcomponentBuilder();
            }
          };
      this.feedbackSubcomponentBuilderProvider =
          new Provider<FeedbackSubcomponent.Builder>() {
            @Override
            public FeedbackSubcomponent.Builder get() {
              return new FeedbackSubcomponentBuilder();
            }
          };
      this.dialogSubcomponentBuilderProvider =
          new Provider<DialogSubcomponent.Builder>() {
            @Override
            public DialogSubcomponent.Builder get() {
              return new DialogSubcomponentBuilder();
            }
          };
      this.shelfUiSubcomponentBuilderProvider =
          new Provider<ShelfUiSubcomponent.Builder>() {
            @Override
            public ShelfUiSubcomponent.Builder get() {
              return new ShelfUiSubcomponentBuilder();
            }
          };
      this.shelfPageFragmentSubcomponentBuilderProvider =
          new Provider<ShelfPageFragmentSubcomponent.Builder>() {
            @Override
            public ShelfPageFragmentSubcomponent.Builder get() {
              return new ShelfPageFragmentSubcomponentBuilder();
            }
          };
      this.cartSubcomponentBuilderProvider =
          new Provider<CartSubcomponent.Builder>() {
            @Override
            public CartSubcomponent.Builder get() {
              return new CartSubcomponentBuilder();
            }
          };
      // Wraps the builder's purchase module so the update presenter and the purchase menu item
      // both receive that one object. Dagger's InstanceFactory.create throws if the module is
      // null.
      this.purchaseModuleProvider = InstanceFactory.create(builder.purchaseModule);
      // Combines app-wide providers with the per-activity purchase module. DoubleCheck makes one
      // presenter per subcomponent, and the update-all menu item below receives this same cached
      // presenter.
      this.shelfUpdatePresenterProvider =
          DoubleCheck.provider(
              ShelfUpdatePresenterFactory.create(
                  DaggerAppComponent.this.provideShelfServiceImplProvider,
                  DaggerAppComponent.this.appModule5,
                  DaggerAppComponent.this.provideEventBusProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.baseApplicationProvider,
                  purchaseModuleProvider));
      this.menuItemsProvider =
          DoubleCheck.provider(
              MenuItemsFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider));
      // Depends on the presenter and menuItems providers, which is why both are created above.
      this.updateAllMenuItemProvider =
          DoubleCheck.provider(
              UpdateAllMenuItemFactory.create(
                  DaggerAppComponent.this.provideAppSettingsProvider,
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider,
                  shelfUpdatePresenterProvider,
                  menuItemsProvider,
                  DaggerAppComponent.this.cacheManagerProvider));
      this.webLinkMenuItemProvider =
          DoubleCheck.provider(
              WebLinkMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  menuItemsProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.contentAccessProvider,
                  DaggerAppComponent.this.appModule6));
      // Wraps the builder's shelf module; within initialize only the excerpt menu item uses it.
      this.shelfModuleProvider = InstanceFactory.create(builder.shelfModule);
      // DeviceInfoFactory.create() and AppInfoFactory.create() are built inline here and not kept
      // in any field.
      this.excerptMenuItemProvider =
          DoubleCheck.provider(
              ExcerptMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  shelfModuleProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.provideAppSettingsProvider,
                  DaggerAppComponent.this.appModule6,
                  DeviceInfoFactory.create(),
                  AppInfoFactory.create()));
      // Provider over the seeded activity, taken from the builder rather than the activity field,
      // which is assigned later in this method. The login and how-to items depend on it.
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The only menu item provider here not wrapped in DoubleCheck, so this class caches nothing
      // for it. The navigation menu sees whatever LoginMenuItemFactory returns on each get().
      this.loginMenuItemProvider =
          LoginMenuItemFactory.create(
              DaggerAppComponent.this.baseApplicationProvider,
              activityProvider,
              DaggerAppComponent.this.provideAppSettingsProvider,
              DaggerAppComponent.this.trackerProvider,
              DaggerAppComponent.this.provideEventBusProvider,
              (Provider) DaggerAppComponent.this.appModule10);
      this.helpMenuItemProvider =
          DoubleCheck.provider(
              HelpMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  menuItemsProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.contentAccessProvider,
                  DaggerAppComponent.this.provideAppSettingsProvider,
                  DaggerAppComponent.this.shelfConfigModule));
      this.imprintMenuItemProvider =
          DoubleCheck.provider(
              ImprintMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  menuItemsProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.contentAccessProvider));
      this.legalNoticeMenuItemProvider =
          DoubleCheck.provider(
              LegalNoticeMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.appVersionProvider));
      // Created before the download-all, delete-all and archive items because all three take it,
      // and DoubleCheck makes them share one cached instance.
      this.manageIssuesMenuItemProvider =
          DoubleCheck.provider(
              ManageIssuesMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider));
      this.downloadAllMenuItemProvider =
          DoubleCheck.provider(
              DownloadAllMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider,
                  manageIssuesMenuItemProvider));
      this.deleteAllMenuItemProvider =
          DoubleCheck.provider(
              DeleteAllMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider,
                  manageIssuesMenuItemProvider));
      this.archiveMenuItemProvider =
          DoubleCheck.provider(
              ArchiveMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.provideAppSettingsProvider,
                  manageIssuesMenuItemProvider));
      this.faqMenuItemProvider =
          DoubleCheck.provider(
              FaqMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider));
      // The inner assignment sets targetGroupMenuItemProvider as a side effect while building the
      // settings item's argument. That field is set only here, and the navigation factory below
      // reads it, so removing this assignment would hand that factory a null provider.
      this.settingsMenuItemProvider =
          DoubleCheck.provider(
              SettingsMenuItemFactory.create(
                  this.targetGroupMenuItemProvider =
                      DoubleCheck.provider(
                          TargetGroupMenuItemFactory.create(
                              DaggerAppComponent.this.baseApplicationProvider,
                              DaggerAppComponent.this.trackerProvider)),
                  DaggerAppComponent.this.trackerProvider));
      this.purchaseMenuItemProvider =
          DoubleCheck.provider(
              PurchaseMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider,
                  purchaseModuleProvider));
      this.feedbackMenuItemProvider =
          DoubleCheck.provider(
              FeedbackMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.provideAppSettingsProvider));
      this.howToMenuItemProvider =
          DoubleCheck.provider(
              HowToMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  activityProvider,
                  DaggerAppComponent.this.trackerProvider));
      // Raw local that receives the same provider as updateShelfMenuItemProvider; the navigation
      // factory reads this local rather than the field.
      Provider updateShelfProvider;
      this.updateShelfMenuItemProvider = updateShelfProvider =
          DoubleCheck.provider(
              UpdateShelfMenuItemFactory.create(
                  DaggerAppComponent.this.baseApplicationProvider,
                  DaggerAppComponent.this.trackerProvider));
      // Collects 19 menu item providers into the navigation items, which is why it is built last.
      // The factory takes them by position, so keep this order in step with
      // NavigationMenuItemsFactory.create.
      this.navigationMenuItemsProvider =
          DoubleCheck.provider(
              NavigationMenuItemsFactory.create(
                  updateAllMenuItemProvider,
                  webLinkMenuItemProvider,
                  excerptMenuItemProvider,
                  loginMenuItemProvider,
                  helpMenuItemProvider,
                  imprintMenuItemProvider,
                  legalNoticeMenuItemProvider,
                  downloadAllMenuItemProvider,
                  deleteAllMenuItemProvider,
                  archiveMenuItemProvider,
                  menuItemsProvider,
                  faqMenuItemProvider,
                  settingsMenuItemProvider,
                  purchaseMenuItemProvider,
                  manageIssuesMenuItemProvider,
                  feedbackMenuItemProvider,
                  howToMenuItemProvider,
                  updateShelfProvider,
                  targetGroupMenuItemProvider));
      // The plain fields are copied only after the providers are built. Providers that need these
      // objects take them through InstanceFactory from the builder, so they do not depend on this
      // order.
      this.purchaseModule = builder.purchaseModule;
      this.activity = builder.activity;
      // Has no dependencies; DoubleCheck still limits it to one instance per subcomponent.
      this.searchProviderProvider = DoubleCheck.provider(SearchProviderFactory.create());
      this.settingsSetProvider =
          DoubleCheck.provider(
              SettingsSetFactory.create(
                  DaggerAppComponent.this.trackerProvider,
                  DaggerAppComponent.this.provideAppSettingsProvider,
                  DaggerAppComponent.this.appModule6));
      // Cached per subcomponent, so every CartFragment injected through one
      // ShelfActivitySubcomponent receives the same CartHandler.
      this.cartHandlerProvider =
          DoubleCheck.provider(
              CartHandlerFactory.create(DaggerAppComponent.this.provideContextProvider));
      // Uses the context and settings providers of the outer component; cached once for this
      // activity scope.
      this.contextSettingsSetProvider =
          DoubleCheck.provider(
              ContextSettingsSetFactory.create(
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideAppSettingsProvider));
      this.searchFactoryProvider =
          DoubleCheck.provider(
              SearchFactory.create(DaggerAppComponent.this.provideAppSettingsProvider));
    }

    @Override
    public void inject(ShelfActivity activity) {
      injectShelfActivity(activity);
    }

    /**
     * Runs initialize once. Providers are ready after construction, and the activity and purchase
     * module fields are set before any inject call can reach them.
     */
    private ShelfActivitySubcomponent(DaggerAppComponent.ShelfActivityBuilder builder) {
      initialize(builder);
    }

    /**
     * Injects CartFragment from this activity scope. The builder passed to the constructor is
     * ignored, so the seeded fragment is only checked, never stored.
     */
    private final class CartSubcomponentImpl implements CartSubcomponent {
      /**
       * Fills the child fragment injector, then the cached cart handler, then the shared bus, and
       * returns the same fragment it was given.
       */
      private CartFragment injectCartFragment(CartFragment fragment) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            fragment, ShelfActivitySubcomponent.this.fragmentInjector());
        CartFragment_MembersInjector.injectCartHandler(
            fragment, (CartHandler) ShelfActivitySubcomponent.this.cartHandlerProvider.get());
        CartFragment_MembersInjector.injectBus(
            fragment, (d.h.a.b_2) DaggerAppComponent.this.provideEventBusProvider.get());
        return fragment;
      }

      @Override
      public void inject(CartFragment fragment) {
        injectCartFragment(fragment);
      }

      /**
       * Holds no state. Each injection reads its values from the enclosing scopes when it runs.
       */
      private CartSubcomponentImpl(CartSubcomponentBuilder builder) {}
    }

    /**
     * Seed-then-build builder for CartSubcomponent, using the same null checks as the other
     * builders.
     */
    private final class CartSubcomponentBuilder extends CartSubcomponent.Builder {
      private CartFragment seedInstance;

      @Override
      public CartSubcomponent build() {
        // Guards against build being called without a fragment; the exception message names
        // CartFragment.
        if (seedInstance == null) {
          throw new IllegalStateException(CartFragment.class.getCanonicalName() + " must be set");
        }
        return new CartSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CartFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injects ShelfPageFragment with app-wide services and with the ShelfActivity that owns this
     * scope.
     */
    private final class ShelfPageFragmentSubcomponentImpl
        implements ShelfPageFragmentSubcomponent {
      /**
       * Settings, bus and tracker come from the outer providers. The account service and download
       * controller are fetched through outer getter methods on every injection rather than held in
       * a field here.
       */
      private ShelfPageFragment injectShelfPageFragment(ShelfPageFragment fragment) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            fragment, ShelfActivitySubcomponent.this.fragmentInjector());
        ShelfPageFragment_MembersInjector.injectSettings(
            fragment, (Settings) DaggerAppComponent.this.provideAppSettingsProvider.get());
        ShelfPageFragment_MembersInjector.injectAccountService(
            fragment, DaggerAppComponent.this.getAccountService());
        ShelfPageFragment_MembersInjector.injectBus(
            fragment, (d.h.a.b_2) DaggerAppComponent.this.provideEventBusProvider.get());
        ShelfPageFragment_MembersInjector.injectTracker(
            fragment, (Tracker) DaggerAppComponent.this.trackerProvider.get());
        ShelfPageFragment_MembersInjector.injectDownloadController(
            fragment, DaggerAppComponent.this.getDownloadController());
        // Injects the scope's activity field. It is assigned in initialize, which the constructor
        // finishes before any fragment can be injected.
        ShelfPageFragment_MembersInjector.injectActivity(
            fragment, ShelfActivitySubcomponent.this.activity);
        return fragment;
      }

      @Override
      public void inject(ShelfPageFragment fragment) {
        injectShelfPageFragment(fragment);
      }

      private ShelfPageFragmentSubcomponentImpl(ShelfPageFragmentSubcomponentBuilder builder) {}
    }

    /**
     * Builder for ShelfPageFragmentSubcomponent. seedInstance rejects null, and build rejects a
     * missing seed.
     */
    private final class ShelfPageFragmentSubcomponentBuilder
        extends ShelfPageFragmentSubcomponent.Builder {
      private ShelfPageFragment seedInstance;

      @Override
      public ShelfPageFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ShelfPageFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfPageFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfPageFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }
  }
}
