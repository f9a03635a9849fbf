/*
 * Injects dependencies into the app's services, activities and fragments through nested builder
 * and injector classes. Each builder is seeded with the instance to fill, and its build() checks
 * that every value it holds was set before it returns an injector. That injector's inject method
 * passes provider results and factory-method results to static member-injection helpers. Every
 * nested injector shares the component-wide providers and flags held here. The shelf activity
 * subcomponent also holds the activity and its purchasor, which its fragment injectors pass on.
 * The order is seedInstance, then build, then inject; reversing the first two throws.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.content.Context;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.BootstrapTask;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceMembers;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsStore;
import de.syritia.blaetterkatalog.android.codebase.app.state.AppState;
import de.syritia.blaetterkatalog.android.codebase.app.UrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ui.fragments.KioskShelfSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfDialogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfScreenSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ui.fragments.ShelfSingleViewSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfUiSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.elements.ElementActions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.InAppPurchasor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ImageStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.DownloadActions;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembers;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragmentMembers;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfScreenFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSingleViewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUiFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUiFragmentMembers;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.page.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.search.GlobalSearchController;
import java.util.Set;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Context context;
  /**
   * Boxed flag passed as it stands to every shelf fragment and to the shelf UI fragment. It is
   * read at each injection, so a value set before a later injection reaches that fragment.
   */
  private Boolean enabledFlag;
  private BaseApplication appConfig;
  private DownloadManager downloadManager;
  private Provider<d.h.a.b_2> eventBusProvider;
  private Provider<BaseRealmModule> realmModuleProvider;
  /**
   * Declared as ElementRepository, yet fragment injection casts its result to AppState. The
   * provided object must be both types, or the cast throws ClassCastException.
   */
  private Provider<ElementRepository> appStateProvider;
  private Provider<Context> contextProvider;
  /**
   * Injection casts the result to SettingsStore, so the provided AppSettings object must also be a
   * SettingsStore.
   */
  private Provider<AppSettings> settingsProvider;
  /**
   * Injection casts the result to ImageStore, so the provided ImageRepository must also be an
   * ImageStore.
   */
  private Provider<ImageRepository> bookmarkProvider;
  private Provider<MigrationAction> migrationActionProvider;
  private Provider<ElementActions> elementActionsProvider;
  private Provider<UrlBuilder> urlBuilderProvider;

  /**
   * Keeps nothing from its builder; all values come from the enclosing component's providers at
   * inject time.
   */
  private final class ShelfUpdateServiceInjector implements ShelfUpdateService.Subcomponent {
    private ShelfUpdateServiceInjector(ShelfUpdateServiceBuilder builder) {}

    private ShelfUpdateService injectService(ShelfUpdateService instance) {
      // The download service provider's result is cast to DownloadActions, so it must be one or a
      // ClassCastException is thrown before the account service is set.
      ShelfUpdateServiceMembers.injectDownloadActions(instance, (DownloadActions) downloadServiceProvider.get());

      ShelfUpdateServiceMembers.injectAccountService(instance, accountProvider.get());

      return instance;
    }

    @Override
    public void inject(ShelfUpdateService arg0) {
      // The returned instance is dropped; injection works by setting members on the service passed
      // in.
      injectService(arg0);
    }
  }

  private final class FcmListenerServiceBuilder extends FcmListenerService.Subcomponent.Builder {
    private FcmListenerService activity;

    @Override
    public FcmListenerService.Subcomponent build() {
      // Calling build() before seedInstance throws IllegalStateException whose message is
      // FcmListenerService's canonical name followed by "must be set".
      if (activity == null) {
        throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
      }
      return new FcmInjector(this);
    }

    @Override
    public void seedInstance(FcmListenerService instance) {
      // checkNotNull throws NullPointerException at once for a null instance, so a successful seed
      // never leaves the field null.
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  private final class BootstrapServiceInjector implements BootstrapService.Subcomponent {
    private BootstrapServiceInjector(BootstrapServiceBuilder builder) {
    }

    private BootstrapService injectService(BootstrapService instance) {
      // The bus is set before the task set. The tasks are assembled anew on each inject call, so
      // each call runs the four factory methods again.
      BootstrapServiceMembers.injectBus(instance, eventBusProvider.get());
      BootstrapServiceMembers.injectTasks(instance, bootstrapTasks());
      return instance;
    }

    @Override
    public void inject(BootstrapService arg0) {
      injectService(arg0);
    }

    // the tasks handed to the bootstrap service
    private Set<BootstrapTask> bootstrapTasks() {
      // Sized for the five tasks added: four from factory methods and one from the app provider,
      // whose result must be a BootstrapTask or the cast throws. Because the result is a set, two
      // equal tasks would appear only once.
      return SetBuilder.<BootstrapTask>newSetBuilder(5).add(createFeedLoader()).add(createShelfLoader()).add(createDetailLoader()).add(createAppLoader()).add((BootstrapTask) appProvider.get()).build();
    }
  }

  private final class GlobalSearchActivityBuilder extends GlobalSearchActivity.Subcomponent.Builder {
    /**
     * Kept until build() so its presence can be checked. This builder needs it as well as the
     * seeded activity.
     */
    private InAppPurchasor purchaseModule;

    private GlobalSearchActivity activity;

    @Override
    public GlobalSearchActivityBuilder setInAppPurchasor(InAppPurchasor purchaseModule) {
      this.purchaseModule = Preconditions.checkNotNull(purchaseModule);
      return this;
    }

    @Override
    public GlobalSearchActivity.Subcomponent build() {
      // The activity is checked before the purchasor. If neither was set, the exception names
      // GlobalSearchActivity, not InAppPurchasor.
      if (activity == null) {
        throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseModule == null) {
        throw new IllegalStateException(InAppPurchasor.class.getCanonicalName() + " must be set");
      }
      return new GlobalSearchActivityInjector(this);
    }

    @Override
    public void seedInstance(GlobalSearchActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Activity-level scope for the shelf activity. Its purchaseModule and activity fields are shared
   * by every fragment injector nested inside it. So are the factory methods reached through
   * ShelfActivitySubcomponent.this.
   */
  private final class ShelfActivitySubcomponent implements ShelfActivity.Subcomponent {
    private InAppPurchasor purchaseModule;

    private ShelfActivity activity;

    /**
     * Builder providers, one per fragment subcomponent type, held at activity level so each
     * fragment subcomponent is built inside this activity's scope.
     */
    private Provider<GlobalSearchFragmentSubcomponent.Builder> globalSearchBuilderProvider;

    private Provider<ShelfDialogSubcomponent.Builder> shelfDialogBuilderProvider;

    private Provider<KioskShelfSubcomponent.Builder> kioskShelfBuilderProvider;

    private Provider<ShelfSingleViewSubcomponent.Builder> shelfSingleViewBuilderProvider;

    private Provider<ShelfScreenSubcomponent.Builder> shelfScreenBuilderProvider;

    private Provider<ShelfListSubcomponent.Builder> shelfListBuilderProvider;

    private final class ShelfScreenBuilder extends ShelfScreenSubcomponent.Builder {
      private ShelfScreenFragment fragment;

      @Override
      public ShelfScreenSubcomponent build() {
        // The seeded fragment is used only for this check: the injector's constructor keeps
        // nothing from the builder.
        if (fragment == null) {
          throw new IllegalStateException(ShelfScreenFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfScreenInjector(this);
      }

      @Override
      public void seedInstance(ShelfScreenFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    private final class ShelfScreenInjector implements ShelfScreenSubcomponent {
      private ShelfScreenInjector(ShelfScreenBuilder builder) {}

      private ShelfScreenFragment injectFragment(ShelfScreenFragment instance) {
        // fragmentInjector() is handed to the support helper before any shelf member is set.
        dagger.android.support.g_2.a(instance, fragmentInjector());
        // purchaseModule here and activity further down are the enclosing activity subcomponent's
        // fields. Every fragment injected through it therefore receives that same purchasor and
        // activity.
        ShelfFragmentMembers.injectPurchasor(instance, purchaseModule);
        ShelfFragmentMembers.injectAppState(instance, (AppState) appStateProvider.get());
        // Factory methods like this one are called on every injection. The provider fields' get()
        // calls instead leave any reuse to the providers themselves.
        ShelfFragmentMembers.injectRealmStoreFactory(instance, createRealmStoreFactory());

        ShelfFragmentMembers.injectGlobalSearch(instance, (GlobalSearchController) globalSearchProvider.get());
        ShelfFragmentMembers.injectDownloadCoordinator(instance, createDownloadCoordinator());
        ShelfFragmentMembers.injectLocaleSource(instance, createLocaleSource());
        ShelfFragmentMembers.injectAccountService(instance, accountProvider.get());
        ShelfFragmentMembers.injectBus(instance, eventBusProvider.get());
        ShelfFragmentMembers.injectSettings(instance, (SettingsStore) settingsProvider.get());
        // The qualified this calls the method of the enclosing activity subcomponent, not one on
        // the fragment injector.
        ShelfFragmentMembers.injectRatingModule(instance, ShelfActivitySubcomponent.this.createRatingModule());
        ShelfFragmentMembers.injectNavigationHelper(instance, ShelfActivitySubcomponent.this.createNavigationHelper());
        ShelfFragmentMembers.injectShelfUpdatePresenter(instance, shelfUpdatePresenterProvider.get());
        ShelfFragmentMembers.injectEnabledFlag(instance, enabledFlag);
        ShelfFragmentMembers.injectImageStore(instance, (ImageStore) bookmarkProvider.get());
        // isNetworkAvailable() is called once, here at injection, and its result is handed over as
        // a value. This code does not recheck it later.
        ShelfFragmentMembers.injectNetworkAvailable(instance, isNetworkAvailable());
        ShelfFragmentMembers.injectShelfGateway(instance, createShelfGateway());
        ShelfFragmentMembers.injectShelfModule(instance, createShelfModule());
        ShelfFragmentMembers.injectActivity(instance, activity);
        ShelfFragmentMembers.injectCartHandler(instance, cartHandlerProvider.get());
        ShelfFragmentMembers.injectFeatureFlag(instance, provideFeatureFlag());
        return instance;
      }

      @Override
      public void inject(ShelfScreenFragment arg0) {
        injectFragment(arg0);
      }
    }

    private final class ShelfSingleViewBuilder extends ShelfSingleViewSubcomponent.Builder {
      private ShelfSingleViewFragment fragment;

      @Override
      public ShelfSingleViewSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfSingleViewFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfSingleViewInjector(this);
      }

      @Override
      public void seedInstance(ShelfSingleViewFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    private final class ShelfSingleViewInjector implements ShelfSingleViewSubcomponent {
      private ShelfSingleViewInjector(ShelfSingleViewBuilder builder) {}

      private ShelfSingleViewFragment injectFragment(ShelfSingleViewFragment instance) {
        // Sets the same ShelfFragmentMembers members, in the same order, as the screen and kiosk
        // injectors. A change to one list usually needs the same change in the other two.
        dagger.android.support.g_2.a(instance, fragmentInjector());
        ShelfFragmentMembers.injectPurchasor(instance, purchaseModule);
        ShelfFragmentMembers.injectAppState(instance, (AppState) appStateProvider.get());
        ShelfFragmentMembers.injectRealmStoreFactory(instance, createRealmStoreFactory());

        ShelfFragmentMembers.injectGlobalSearch(instance, (GlobalSearchController) globalSearchProvider.get());
        ShelfFragmentMembers.injectDownloadCoordinator(instance, createDownloadCoordinator());
        ShelfFragmentMembers.injectLocaleSource(instance, createLocaleSource());
        ShelfFragmentMembers.injectAccountService(instance, accountProvider.get());
        ShelfFragmentMembers.injectBus(instance, eventBusProvider.get());
        ShelfFragmentMembers.injectSettings(instance, (SettingsStore) settingsProvider.get());
        ShelfFragmentMembers.injectRatingModule(instance, ShelfActivitySubcomponent.this.createRatingModule());
        ShelfFragmentMembers.injectNavigationHelper(instance, ShelfActivitySubcomponent.this.createNavigationHelper());
        ShelfFragmentMembers.injectShelfUpdatePresenter(instance, shelfUpdatePresenterProvider.get());
        ShelfFragmentMembers.injectEnabledFlag(instance, enabledFlag);
        ShelfFragmentMembers.injectImageStore(instance, (ImageStore) bookmarkProvider.get());
        ShelfFragmentMembers.injectNetworkAvailable(instance, isNetworkAvailable());
        ShelfFragmentMembers.injectShelfGateway(instance, createShelfGateway());
        ShelfFragmentMembers.injectShelfModule(instance, createShelfModule());
        ShelfFragmentMembers.injectActivity(instance, activity);
        ShelfFragmentMembers.injectCartHandler(instance, cartHandlerProvider.get());
        ShelfFragmentMembers.injectFeatureFlag(instance, provideFeatureFlag());
        return instance;
      }

      @Override
      public void inject(ShelfSingleViewFragment arg0) {
        injectFragment(arg0);
      }
    }

    private final class KioskShelfInjector implements KioskShelfSubcomponent {
      private KioskShelfInjector(KioskShelfBuilder builder) {}

      private KioskShelfFragment injectFragment(KioskShelfFragment instance) {
        // Kiosk fragments get the identical shelf member set, including the activity-level
        // purchasor and activity held by the enclosing subcomponent.
        dagger.android.support.g_2.a(instance, fragmentInjector());
        ShelfFragmentMembers.injectPurchasor(instance, purchaseModule);
        ShelfFragmentMembers.injectAppState(instance, (AppState) appStateProvider.get());
        ShelfFragmentMembers.injectRealmStoreFactory(instance, createRealmStoreFactory());

        ShelfFragmentMembers.injectGlobalSearch(instance, (GlobalSearchController) globalSearchProvider.get());
        ShelfFragmentMembers.injectDownloadCoordinator(instance, createDownloadCoordinator());
        ShelfFragmentMembers.injectLocaleSource(instance, createLocaleSource());
        ShelfFragmentMembers.injectAccountService(instance, accountProvider.get());
        ShelfFragmentMembers.injectBus(instance, eventBusProvider.get());
        ShelfFragmentMembers.injectSettings(instance, (SettingsStore) settingsProvider.get());
        ShelfFragmentMembers.injectRatingModule(instance, ShelfActivitySubcomponent.this.createRatingModule());
        ShelfFragmentMembers.injectNavigationHelper(instance, ShelfActivitySubcomponent.this.createNavigationHelper());
        ShelfFragmentMembers.injectShelfUpdatePresenter(instance, shelfUpdatePresenterProvider.get());
        ShelfFragmentMembers.injectEnabledFlag(instance, enabledFlag);
        ShelfFragmentMembers.injectImageStore(instance, (ImageStore) bookmarkProvider.get());
        ShelfFragmentMembers.injectNetworkAvailable(instance, isNetworkAvailable());
        ShelfFragmentMembers.injectShelfGateway(instance, createShelfGateway());
        ShelfFragmentMembers.injectShelfModule(instance, createShelfModule());
        ShelfFragmentMembers.injectActivity(instance, activity);
        ShelfFragmentMembers.injectCartHandler(instance, cartHandlerProvider.get());
        ShelfFragmentMembers.injectFeatureFlag(instance, provideFeatureFlag());
        return instance;
      }

      @Override
      public void inject(KioskShelfFragment arg0) {
        injectFragment(arg0);
      }
    }

    private final class ShelfFragmentSubcomponentBuilder extends ShelfFragmentSubcomponent.Builder {
      private ShelfPageFragment fragment;

      @Override
      public ShelfFragmentSubcomponent build() {
        // Same seed-before-build rule as the other builders, but it returns a different
        // implementation type from the one these fragment injectors use.
        if (fragment == null) {
          throw new IllegalStateException(ShelfPageFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfPageFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    private final class ShelfUiBuilder extends ShelfUiSubcomponent.Builder {
      private ShelfUiFragment view;

      @Override
      public ShelfUiSubcomponent build() {
        if (view == null) {
          throw new IllegalStateException(ShelfUiFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfUiInjector(this);
      }

      @Override
      public void seedInstance(ShelfUiFragment view) {
        this.view = Preconditions.checkNotNull(view);
      }
    }

    private final class ShelfUiInjector implements ShelfUiSubcomponent {
      private ShelfUiInjector(ShelfUiBuilder builder) {}

      private ShelfUiFragment injectView(ShelfUiFragment instance) {
        // The UI fragment gets a smaller set than the shelf fragments: no purchasor, activity,
        // account service, navigation helper or cart handler. Its AppState, SettingsStore and
        // ImageStore casts carry the same type rules as above.
        dagger.android.support.g_2.a(instance, fragmentInjector());
        ShelfUiFragmentMembers.injectBus(instance, eventBusProvider.get());
        ShelfUiFragmentMembers.injectAppState(instance, (AppState) appStateProvider.get());
        ShelfUiFragmentMembers.injectLocaleSource(instance, createLocaleSource());
        ShelfUiFragmentMembers.injectSettings(instance, (SettingsStore) settingsProvider.get());
        ShelfUiFragmentMembers.injectImageStore(instance, (ImageStore) bookmarkProvider.get());
        ShelfUiFragmentMembers.injectRealmStoreFactory(instance, createRealmStoreFactory());
        ShelfUiFragmentMembers.injectEnabledFlag(instance, enabledFlag);
        ShelfUiFragmentMembers.injectFeatureFlag(instance, provideFeatureFlag());
        return instance;
      }

      @Override
      public void inject(ShelfUiFragment arg0) {
        // Like the other inject methods, this drops the returned view and relies on the members
        // set on the instance passed in.
        injectView(arg0);
      }
    }
  }

  private final class ImageGalleryBuilder extends ImageGalleryActivity.Subcomponent.Builder {
    private ImageGalleryActivity activity;

    @Override
    public ImageGalleryActivity.Subcomponent build() {
      // Throws IllegalStateException naming ImageGalleryActivity when build() comes before
      // seedInstance. A null passed to seedInstance fails earlier, with NullPointerException from
      // checkNotNull.
      if (activity == null) {
        throw new IllegalStateException(ImageGalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new ImageGallerySubcomponent(this);
    }

    @Override
    public void seedInstance(ImageGalleryActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }
}
