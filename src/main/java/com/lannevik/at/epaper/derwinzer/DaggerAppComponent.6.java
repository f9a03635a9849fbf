/*
 * Wires the app's object graph as a Dagger component. Outer fields hold providers, factories and
 * plain values for objects shared across screens, and the nested classes build or act as
 * subcomponents for one service or activity each. A builder is first seeded with the instance it
 * serves (and, for global search, a purchase view); build() then checks that every required value
 * is present before creating the subcomponent. The ShelfActivity subcomponent fills a
 * ShelfActivity's members in one pass. It pulls shared objects from the enclosing component
 * through DaggerAppComponent.this, and it creates per-injection helpers such as the rating module,
 * navigation helper and fragment dispatchers on every call.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LanguageSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.TargetGroupSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

/**
 * Every nested class is an inner (non-static) class, so builders and subcomponents exist only
 * inside one DaggerAppComponent instance and read its fields directly. Values kept in plain fields
 * rather than Providers are shared unchanged by every injection this component performs.
 */
public final class DaggerAppComponent implements AppComponent {
    private de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.di.module.GlobalSearchModule globalSearchModule;
    /**
     * Each of these builder providers yields a builder for one activity or service subcomponent.
     * The FCM and global-search builders further down show the seeding contract such builders
     * follow.
     */
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.di.activity.CatalogActivitySubcomponent.Builder> catalogActivitySubcomponentBuilderProvider;
    private Provider<ShelfAboutActivity.Subcomponent.Builder> shelfAboutActivitySubcomponentBuilderProvider;
    private Provider<FeedDetailActivity.Subcomponent.Builder> feedDetailActivitySubcomponentBuilderProvider;
    private Provider<ImageGalleryActivity.Subcomponent.Builder> imageGalleryActivitySubcomponentBuilderProvider;
    private Provider<BootstrapService.Subcomponent.Builder> bootstrapServiceSubcomponentBuilderProvider;
    private Provider<ShelfUpdateService.Subcomponent.Builder> shelfUpdateServiceSubcomponentBuilderProvider;
    private Provider<FcmListenerService.Factory.Builder> fcmListenerServiceFactoryBuilderProvider;
    private Provider<LanguageChangeDetector.Subcomponent.Builder> languageChangeDetectorSubcomponentBuilderProvider;
    private de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory cacheDirectoryFactory;
    /**
     * Two providers of the same type, io.realm.e0. The type alone cannot tell them apart, so
     * wiring code has to pick the right field by name.
     */
    private Provider<io.realm.e0> realmConfigurationProvider;
    private Provider<io.realm.e0> homeRealmConfigurationProvider;
    /**
     * These three fragment builder providers belong to the outer component, yet
     * ShelfActivitySubcomponent puts them in its fragment map next to its own. Those three
     * fragments are therefore injected from app-level bindings, while the rest come from the shelf
     * subcomponent.
     */
    private Provider<TargetGroupSelectorFragmentSubcomponent.Builder> targetGroupSelectorFragmentSubcomponentBuilderProvider;
    private Provider<LanguageSelectorFragmentSubcomponent.Builder> languageSelectorFragmentSubcomponentBuilderProvider;
    private Provider<de.syritia.blaetterkatalog.android.cfl.feed.view.fragment.list.di.FeedFragmentSubcomponent.Builder> feedFragmentSubcomponentBuilderProvider;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.IndexStoreFactory indexStoreFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.HomeRepositoryFactory homeRepositoryFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmCollectionFactory realmCollectionFactory;
    private Provider<ShelfRequestFactory> shelfRequestFactoryProvider;
    private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheManager> cacheManagerProvider;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepositoryFactory imageRepositoryFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PicassoProviderFactory picassoProviderFactory;
    private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepositoryImpl> imageRepositoryProvider;
    private DownloadManager downloadManager;
    private Context context;
    private de.syritia.blaetterkatalog.android.codebase.app.BaseApplication baseApplication;
    /**
     * tabIndex and tablet are boxed fields with no Provider. The shelf subcomponent feeds tabIndex
     * into TabIndexFactory and passes tablet straight to the activity, so every injection reads
     * the field's current value.
     */
    private Integer tabIndex;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.config.ShelfConfig shelfConfig;
    private Boolean tablet;
    private Provider<BaseRealmModule> baseRealmModuleProvider;
    /**
     * The value from busProvider reaches the activity, the rating module and the shelf presenter.
     * Each of those sites calls get() on its own.
     */
    private Provider<d.h.a.b_2> busProvider;
    private Provider<Context> contextProvider;
    private de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory filesDirectoryFactory;
    /**
     * Declared for SettingsImpl. Call sites cast each get() result to Settings, the type the
     * consumers take.
     */
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsImpl> settingsProvider;
    private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.DownloadControllerImpl> downloadControllerProvider;
    private Provider<ShelfActivity.Subcomponent.Builder> shelfActivitySubcomponentBuilderProvider;
    private AppStateFactory appStateFactory;
    /**
     * The most widely used provider here: the activity, RatingModule, NavigationHelper,
     * InfoMessageChecker and ShelfPresenter each call get() on it separately at construction time.
     */
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession> catalogSessionProvider;
    private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.analytics.ShelfAnalytics> shelfAnalyticsProvider;
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.BaseApplication> baseApplicationProvider;
    private Provider<Boolean> tabletProvider;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory fragmentFactory;
    private de.syritia.blaetterkatalog.android.codebase.app.StoreFactory storeFactory;
    private Provider<de.syritia.blaetterkatalog.android.shelf.ui.download.impl.DownloadViewImpl> downloadViewProvider;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmFactory homeRealmFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ImageLoaderFactory imageLoaderFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRepositoryFactory shelfRepositoryFactory;
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.NetworkStateMonitor> networkStateMonitorProvider;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.EntryStoreImpl entryStore;
    private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.sync.SyncManager> syncManagerProvider;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.EntryRepositoryFactory entryRepositoryFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.InAppPurchaseFactory inAppPurchaseFactory;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.PurchaseManagerFactory purchaseManagerFactory;
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.LocaleManager> localeManagerProvider;
    private Provider<GlobalSearchActivity.Subcomponent.Builder> globalSearchActivitySubcomponentBuilderProvider;

    /**
     * Two-step builder: seedInstance stores the service, and build() turns the builder into an
     * injector. Calling build() before seedInstance fails with an IllegalStateException that names
     * the FcmListenerService class.
     */
    private final class FcmListenerServiceBuilder extends FcmListenerService.Factory.Builder {
        /**
         * Stays null until seedInstance runs, and build() relies on that null to detect an
         * unseeded builder.
         */
        private FcmListenerService service;

        @Override
        public FcmListenerService.Factory build() {
            if (service == null) {
                throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself rather than the bare service, so FcmInjector receives
            // whatever the builder holds at this moment.
            return new FcmInjector(this);
        }

        @Override
        public void seedInstance(FcmListenerService instance) {
            // Preconditions.checkNotNull rejects a null instance at seeding time. A null can
            // therefore reach build() only when seedInstance was never called. A second call
            // replaces the earlier service.
            service = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Needs two values before build(): the activity via seedInstance and a PurchaseView via
     * setInAppPurchasor. They may be supplied in either order, but both must be present.
     */
    private final class GlobalSearchActivityBuilder extends GlobalSearchActivity.Subcomponent.Builder {
        private GlobalSearchActivity activity;
        /**
         * Holds a PurchaseView despite its field name. build() checks it after the activity.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView purchaseModule;

        @Override
        public GlobalSearchActivityBuilder setInAppPurchasor(de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView purchaseView) {
            purchaseModule = Preconditions.checkNotNull(purchaseView);
            return this;
        }

        @Override
        public GlobalSearchActivity.Subcomponent build() {
            // The activity is checked first, so when both values are missing the exception names
            // GlobalSearchActivity. For example, seedInstance(a) followed by build() passes this
            // check and then throws an IllegalStateException whose message ends with "PurchaseView
            // must be set".
            if (activity == null) {
                throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
            }
            if (purchaseModule == null) {
                throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView.class
                        .getCanonicalName() + " must be set");
            }
            // Reached only after both checks pass, so the component implementation always receives
            // a builder with both fields non-null.
            return new GlobalSearchActivityComponentImpl(this);
        }

        @Override
        public void seedInstance(GlobalSearchActivity instance) {
            // Overwrites any earlier activity; the last seeded instance is the one build() uses.
            activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injects a ShelfActivity. Its own fields hold providers for menu items, search, cart,
     * metrics, fragment builders, navigation and analytics, plus an activity and a purchase view.
     * Anything app-wide it reaches through DaggerAppComponent.this, so the outer component must be
     * fully set up before inject() runs.
     */
    private final class ShelfActivitySubcomponent implements ShelfActivity.Subcomponent {
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.ShelfTabController> shelfTabControllerProvider;
        private Provider<ShelfActivity> shelfActivityProvider;
        private de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItemFactory loginMenuItemFactory;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HomeMenuItem> homeMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SearchMenuItem> searchMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.AboutMenuItem> aboutMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem> settingsMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem> imprintMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LoginMenuItem> loginMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LogoutMenuItem> logoutMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem> feedbackMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem> helpMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem> deleteAllMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem> manageIssuesMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem> faqMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShareMenuItem> shareMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.RestorePurchasesMenuItem> restorePurchasesMenuItemProvider;
        /**
         * Supplies the whole menu-item set at once. getSetOfMenuItem copies it into the set handed
         * to the activity.
         */
        private Provider<Set<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem>> menuItemsProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor> searchExecutorProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest> searchRequestProvider;
        private Provider<CartHandler> cartHandlerProvider;
        /**
         * Two providers of the same Set<Metrics> type, distinguished only by field name.
         */
        private Provider<Set<de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics>> metricsSetProvider;
        private Provider<Set<de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics>> additionalMetricsSetProvider;
        /**
         * These two fields feed getNavigationHelper, getInfoMessageModule, getShelfModule and the
         * purchase-view injection. They are the subcomponent's own values, not the instance passed
         * to inject().
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView purchaseView;
        private ShelfActivity activity;
        /**
         * Each fragment builder provider from here through cartFragmentSubcomponentBuilderProvider
         * is registered in getMapOfClassOfAndProviderOfFactoryOf under one fragment class. A
         * builder provider left out of that map is never reached by the fragment dispatcher.
         */
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchFragmentSubcomponent.Builder> globalSearchFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ShelfElementListFragmentSubcomponent.Builder> shelfElementListFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ShelfSingleViewFragmentSubcomponent.Builder> shelfSingleViewFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.KioskShelfFragmentSubcomponent.Builder> kioskShelfFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ShelfGridFragmentSubcomponent.Builder> shelfGridFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ShelfCategoryFragmentSubcomponent.Builder> shelfCategoryFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ShelfOverviewFragmentSubcomponent.Builder> shelfOverviewFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ElementDetailFragmentSubcomponent.Builder> elementDetailFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.IssuesFragmentSubcomponent.Builder> issuesFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ImprintFragmentSubcomponent.Builder> imprintFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.HelpFragmentSubcomponent.Builder> helpFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.FaqFragmentSubcomponent.Builder> faqFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.FeedbackFragmentSubcomponent.Builder> feedbackFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ExternalViewFragmentSubcomponent.Builder> externalViewFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.OfflineModeFragmentSubcomponent.Builder> offlineModeFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ExternalListFragmentSubcomponent.Builder> externalListFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.CartFragmentSubcomponent.Builder> cartFragmentSubcomponentBuilderProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView> purchaseViewProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.ShelfNavigator> shelfNavigatorProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.CartMenuItem> cartMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LanguageMenuItem> languageMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem> targetGroupMenuItemProvider;
        private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.analytics.AnalyticsEventMapper> analyticsEventMapperProvider;

        @Override
        public void inject(ShelfActivity instance) {
            // Delegates to injectShelfActivity and discards the returned activity, since this
            // interface method returns nothing.
            injectShelfActivity(instance);
        }

        /**
         * Sets members in a fixed order: first the two fragment dispatchers the AppCompat base
         * class takes, then the ShelfActivity fields. Providers are read at call time and helper
         * objects are constructed anew, so injecting two activities gives each its own
         * RatingModule, NavigationHelper, InfoMessageChecker and dispatchers.
         */
        private ShelfActivity injectShelfActivity(ShelfActivity activity) {
            // The support-fragment dispatcher wraps the 21-entry map. Only fragments in that map
            // can later be injected through this activity.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, getDispatchingAndroidInjectorOfStarter());
            // The activity receives a fresh copy of the menu-item set rather than the provider's
            // set itself.
            ShelfActivity_MembersInjector.injectMenuItems(activity, getSetOfMenuItem());
            ShelfActivity_MembersInjector.injectBus(activity, (d.h.a.b_2) DaggerAppComponent.this.busProvider.get());
            ShelfActivity_MembersInjector.injectRealmStoreFactory(activity, DaggerAppComponent.this.createRealmStoreFactory());
            ShelfActivity_MembersInjector.injectSettings(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.settings.Settings) DaggerAppComponent.this.settingsProvider.get());
            ShelfActivity_MembersInjector.injectImageRepository(activity,
                    (de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository) DaggerAppComponent.this.imageRepositoryProvider.get());
            ShelfActivity_MembersInjector.injectCatalogSession(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession) DaggerAppComponent.this.catalogSessionProvider.get());
            ShelfActivity_MembersInjector.injectShelfNavigator(activity, shelfNavigatorProvider.get());
            // The setter for the entry repository receives getShelfAnalytics(). That method
            // returns a ShelfEntryRepository built from createEntryStore(), which is the type this
            // setter takes.
            ShelfActivity_MembersInjector.injectShelfEntryRepository(activity, getShelfAnalytics());
            ShelfActivity_MembersInjector.injectRatingModule(activity, getRatingModule());
            ShelfActivity_MembersInjector.injectDownloadController(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.download.DownloadController) DaggerAppComponent.this.downloadControllerProvider.get());
            // Computed through TabIndexFactory on each injection; in this subcomponent the raw
            // tabIndex field is never injected directly.
            ShelfActivity_MembersInjector.injectTabIndex(activity, getTabIndex());
            // isNetworkAvailable() is evaluated during injection, so the activity gets the result
            // as it stands at that moment rather than something it can re-query through this call.
            ShelfActivity_MembersInjector.injectNetworkAvailable(activity, DaggerAppComponent.this.isNetworkAvailable());
            // tablet and shelfConfig go straight from the outer component's fields, with no
            // provider in between.
            ShelfActivity_MembersInjector.injectTablet(activity, DaggerAppComponent.this.tablet);
            ShelfActivity_MembersInjector.injectShelfConfig(activity, DaggerAppComponent.this.shelfConfig);
            // Uses this subcomponent's purchaseView field, the same one getShelfModule passes to
            // the presenter.
            ShelfActivity_MembersInjector.injectPurchaseView(activity, purchaseView);
            // getNavigationHelper and getInfoMessageModule are built on the field activity, not on
            // the instance being injected. The two are the same object only when inject() receives
            // the activity this subcomponent holds.
            ShelfActivity_MembersInjector.injectNavigationHelper(activity, getNavigationHelper());
            ShelfActivity_MembersInjector.injectInfoMessageChecker(activity, getInfoMessageModule());
            ShelfActivity_MembersInjector.injectTabConfiguration(activity, createTabConfiguration());
            return activity;
        }

        /**
         * Constructs a new RatingModule on each call. Its inputs are settings, the catalog
         * session, a fresh realm store factory, the files directory and the bus, all fetched from
         * the outer component at this moment.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.rating.dialog.RatingModule getRatingModule() {
            return new de.syritia.blaetterkatalog.android.codebase.module.shelf.rating.dialog.RatingModule((de.syritia.blaetterkatalog.android.codebase.app.settings.Settings) DaggerAppComponent.this.settingsProvider.get(),
                    (de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession) DaggerAppComponent.this.catalogSessionProvider.get(), DaggerAppComponent.this.createRealmStoreFactory(),
                    DaggerAppComponent.this.provideFilesDirectory(), (d.h.a.b_2) DaggerAppComponent.this.busProvider.get());
        }

        /**
         * Builds a new NavigationHelper from the field activity and the catalog session current at
         * injection time.
         */
        private de.syritia.blaetterkatalog.android.shelf.ui.helper.NavigationHelper getNavigationHelper() {
            return new de.syritia.blaetterkatalog.android.shelf.ui.helper.NavigationHelper(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession) DaggerAppComponent.this.catalogSessionProvider.get());
        }

        /**
         * Wraps the fragment map in a DispatchingAndroidInjector. The map is rebuilt on every
         * call, but its values are the same provider field objects, so fragment builders always
         * come from the same sources.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }

        // Framework (android.app) fragments have no injectors here.
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfStarter() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
        }

        /**
         * Despite the method name, it returns a new InfoMessageChecker bound to the field
         * activity, the current settings and the current catalog session.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageChecker getInfoMessageModule() {
            return new de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageChecker(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.settings.Settings) DaggerAppComponent.this.settingsProvider.get(),
                    (de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession) DaggerAppComponent.this.catalogSessionProvider.get());
        }

        /**
         * Keys are fragment classes, and values are the builder providers that create their
         * injectors. The size hint 21 matches the 21 put calls, so adding a fragment means adding
         * a put and raising the hint. Three entries (target group selector, language selector,
         * feed) use the outer component's providers, and the other eighteen use this
         * subcomponent's. Each class should appear once.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(21)
                    .put(de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment.class, DaggerAppComponent.this.targetGroupSelectorFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment.class, DaggerAppComponent.this.languageSelectorFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.cfl.feed.view.fragment.list.FeedFragment.class, DaggerAppComponent.this.feedFragmentSubcomponentBuilderProvider)
                    .put(GlobalSearchFragment.class, globalSearchFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment.class, shelfElementListFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.ShelfSingleViewFragment.class, shelfSingleViewFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment.class, kioskShelfFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.ShelfGridFragment.class, shelfGridFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.ShelfCategoryFragment.class, shelfCategoryFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.ShelfOverviewFragment.class, shelfOverviewFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment.class, elementDetailFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.issues.IssuesFragment.class, issuesFragmentSubcomponentBuilderProvider)
                    .put(app.login.LoginFragment.class, loginFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.codebase.app.info.ImprintFragment.class, imprintFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment.class, helpFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment.class, faqFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment.class, feedbackFragmentSubcomponentBuilderProvider)
                    .put(f.a.a.a.a.a.a.c_2.class, externalViewFragmentSubcomponentBuilderProvider)
                    .put(de.syritia.blaetterkatalog.android.shelf.ui.OfflineModeFragment.class, offlineModeFragmentSubcomponentBuilderProvider)
                    .put(f.a.a.a.a.b.e_2.class, externalListFragmentSubcomponentBuilderProvider)
                    .put(CartFragment.class, cartFragmentSubcomponentBuilderProvider).build();
        }

        /**
         * Assembles a ShelfPresenter through ShelfPresenterFactory. Its inputs are shared
         * providers, freshly created factory objects (download handler, loader cache, realm store
         * factory), the cache and files directories, the tablet flag, the feature flag, this
         * subcomponent's activity and purchase view, and the app version and name. Arguments are
         * positional, so their order must match provideShelfPresenter's parameter list.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter getShelfModule() {
            return de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.ShelfPresenterFactory.provideShelfPresenter((de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession) DaggerAppComponent.this.catalogSessionProvider.get(),
                    (d.h.a.b_2) DaggerAppComponent.this.busProvider.get(),
                    (de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView) DaggerAppComponent.this.downloadViewProvider.get(), DaggerAppComponent.this.createDownloadHandler(),
                    (de.syritia.blaetterkatalog.android.codebase.app.download.DownloadController) DaggerAppComponent.this.downloadControllerProvider.get(), activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.settings.Settings) DaggerAppComponent.this.settingsProvider.get(), DaggerAppComponent.this.createLoaderCache(),
                    DaggerAppComponent.this.provideCacheDirectory(), DaggerAppComponent.this.provideFilesDirectory(), DaggerAppComponent.this.tablet,
                    DaggerAppComponent.this.createRealmStoreFactory(), DaggerAppComponent.this.provideFeatureFlag(), purchaseView,
                    de.syritia.blaetterkatalog.android.codebase.app.AppVersionFactory.provideAppVersion(),
                    de.syritia.blaetterkatalog.android.codebase.app.AppNameFactory.provideAppName());
        }

        /**
         * Combines the raw tabIndex field, shelfConfig and the current settings through
         * TabIndexFactory. The Integer it returns is what the activity receives.
         */
        private Integer getTabIndex() {
            return de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.TabIndexFactory.provideTabIndex(DaggerAppComponent.this.tabIndex, DaggerAppComponent.this.shelfConfig,
                    (de.syritia.blaetterkatalog.android.codebase.app.settings.Settings) DaggerAppComponent.this.settingsProvider.get());
        }

        /**
         * Copies the provider's set into a new set built with size hint 1, so each injection gets
         * its own set. Duplicate items collapse by Set rules, and an empty provider set yields an
         * empty result.
         */
        private Set<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem> getSetOfMenuItem() {
            return SetBuilder.<de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem>newSetBuilder(1).addAll(menuItemsProvider.get()).build();
        }

        /**
         * Builds the repository the activity receives through injectShelfEntryRepository, from the
         * entry store that createEntryStore() supplies at this call.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository getShelfAnalytics() {
            return de.syritia.blaetterkatalog.android.codebase.module.shelf.di.screen.module.EntryRepositoryFactory.provideEntryRepository(DaggerAppComponent.this.createEntryStore());
        }
    }
}
