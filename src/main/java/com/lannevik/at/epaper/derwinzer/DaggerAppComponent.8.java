/*
 * Injects dependencies into the shelf screens, dialogs and activities, and into a background
 * bootstrap service. Each nested builder takes one target through seedInstance. Its build() throws
 * IllegalStateException until that target is set, and otherwise returns an injector. The
 * injector's inject method writes members through the matching member-injector helpers. Injectors
 * reach back into the enclosing ShelfActivitySubcomponent or DaggerAppComponent for shared state:
 * session, event bus, element repository, settings and URL builder are each read with get() at the
 * moment a target is injected, so seeding and building must happen before inject is called.
 */
package com.lannevik.at.epaper.derwinzer;

import android.app.DownloadManager;
import android.content.Context;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.UrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment;
import de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.app.help.HtmlFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver_Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepositoryImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CatalogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.DialogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.EditionFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.FeedbackSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.NavigationSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SettingsSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfDialogSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfItemSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfItemSubcomponent2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.activity.fragment.ShelfPanelSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfRowSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfScreenSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.activity.fragment.ShelfSheetSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ElementRepositoryImpl;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialogInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.items.ShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.items.ShelfFragment_MembersInjector;
import feature.shelf.ui.article.view.dialog.detail.ArticleActivity;
import feature.shelf.ui.article.view.dialog.detail.ArticleActivity_MembersInjector;
import java.util.Collection;
import java.util.Set;

/*
 * Generated dependency-injection component: builders and injectors that wire
 * the shelf activity, its fragments and the app's services together.
 */
public final class DaggerAppComponent implements AppComponent {
    private Context context;

    private BaseApplication appConfig;

    private i.a.a<BaseRealmModule> realmModuleProvider;

    /**
     * Event bus read by the ShelfFragment, ArticleActivity, HomeFragment and BootstrapService
     * injectors and passed into ShelfElementPresenter; each reader calls get() on every injection
     * and casts the result to d.h.a.b_2.
     */
    private i.a.a<d.h.a.b_2> eventBusProvider;

    /**
     * Yields the ElementRepositoryImpl that the archive dialog, article activity, home fragment
     * and shelf presenter receive; each call site casts the get() result to ElementRepository.
     */
    private i.a.a<ElementRepositoryImpl> appStateProvider;

    /**
     * Read only by createShelfPresenter, which casts the result to ImageRepository for the
     * presenter's last constructor argument.
     */
    private i.a.a<ImageRepositoryImpl> bookmarkProvider;

    private DownloadManager downloadManager;

    /**
     * Session source read by each injector inside ShelfActivitySubcomponent; HomeFragment receives
     * it only through its presenter, and the BootstrapService injector does not use it.
     */
    private i.a.a<CatalogSession> accountProvider;

    private ShelfTitleResolver_Factory cacheStore;

    /**
     * Supplies the UrlBuilder given to the FAQ page, the imprint page and ArticleActivity.
     */
    private i.a.a<UrlBuilder> appStateProvider2;

    /**
     * Held directly rather than fetched through get(), so every HomeFragment injected here
     * receives this same FragmentFactory reference.
     */
    private FragmentFactory cacheHelper;

    /**
     * Holds a ShelfActivity, its PurchaseView and builder sources for nested screens; its inner
     * builder and injector pairs combine these activity-level values with the outer component's
     * shared fields.
     */
    private final class ShelfActivitySubcomponent implements ShelfActivity.ComponentBuilder {
        /**
         * The same reference goes into every ShelfFragment and into each ShelfElementPresenter
         * created here, so fragment and presenter work with one purchase view.
         */
        private PurchaseView purchaseModule;

        private ShelfActivity activity;

        private i.a.a<ShelfScreenSubcomponent.Builder> shelfScreenBuilderProvider;

        private i.a.a<ShelfDialogSubcomponent.Builder> shelfDialogBuilderProvider;

        private i.a.a<ShelfRowSubcomponent.Builder> shelfRowBuilderProvider;

        private i.a.a<ShelfSheetSubcomponent.Builder> shelfSheetBuilderProvider;

        private i.a.a<ShelfPanelSubcomponent.Builder> shelfPanelBuilderProvider;

        private i.a.a<SettingsSubcomponent.Builder> fragmentInjectorProvider;

        private final class ShelfItemSubcomponent2Impl implements ShelfItemSubcomponent2 {
            /**
             * The builder argument is not stored, so this injector keeps no state of its own;
             * inject works only from its argument and the enclosing objects' fields.
             */
            private ShelfItemSubcomponent2Impl(ShelfItemSubcomponent2Builder builder) {

            }

            /**
             * The support call with fragmentInjector() runs first, then purchase view, session,
             * bus and settings are written. The same object is returned, though inject ignores
             * that result.
             */
            private ShelfFragment injectShelfFragment(ShelfFragment arg0) {
                dagger.android.support.g_2.a(arg0, fragmentInjector());

                // Passed as held rather than through get(), so it is exactly the PurchaseView this
                // ShelfActivitySubcomponent owns.
                ShelfFragment_MembersInjector.injectPurchaseView(arg0, ShelfActivitySubcomponent.this.purchaseModule);

                ShelfFragment_MembersInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                ShelfFragment_MembersInjector.injectBus(arg0, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());

                ShelfFragment_MembersInjector.injectSettings(arg0, (Settings) DaggerAppComponent.this.settingsProvider.get());

                return arg0;
            }

            @Override
            public void inject(ShelfFragment arg0) {
                injectShelfFragment(arg0);
            }
        }

        /**
         * Use seedInstance before build. Calling build() on a fresh builder throws
         * IllegalStateException with the message
         * "de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog must be
         * set", built from the canonical class name.
         */
        private final class ArchiveSelectionBuilder extends DialogSubcomponent.Builder {
            private ArchiveSelectionDialog archiveSelectionDialog;

            @Override
            public DialogSubcomponent build() {
                if(archiveSelectionDialog == null) {
                    throw new IllegalStateException(ArchiveSelectionDialog.class.getCanonicalName() + " must be set");
                }
                return new ArchiveSelectionInjector(this);
            }

            @Override
            public void seedInstance(ArchiveSelectionDialog arg0) {
                // What is stored is the value e.c.f_2.a returns for the argument; build() only
                // checks that this stored value is non-null.
                this.archiveSelectionDialog = e.c.f_2.a(arg0);
            }
        }

        private final class ArchiveSelectionInjector implements DialogSubcomponent {
            private ArchiveSelectionInjector(ArchiveSelectionBuilder builder) {

            }

            /**
             * The archive dialog gets the widest member set of the dialogs here. It mixes
             * outer-component values (session, settings, realm store factory, element repository)
             * with activity-level ones (navigation helper, update presenter).
             */
            private ArchiveSelectionDialog injectArchiveSelectionDialog(ArchiveSelectionDialog arg0) {
                dagger.android.support.e_2.a(arg0, fragmentInjector());

                ArchiveSelectionDialogInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                ArchiveSelectionDialogInjector.injectSettings(arg0, (Settings) DaggerAppComponent.this.settingsProvider.get());

                // createRealmStoreFactory() is invoked once per injection, so each dialog receives
                // whatever that call returns at that moment instead of a stored field.
                ArchiveSelectionDialogInjector.injectRealmStoreFactory(arg0, DaggerAppComponent.this.createRealmStoreFactory());

                ArchiveSelectionDialogInjector.injectNavigationHelper(arg0, navigationHelper());

                ArchiveSelectionDialogInjector.injectElementRepository(arg0, (ElementRepository) DaggerAppComponent.this.appStateProvider.get());

                // The update presenter is read from ShelfActivitySubcomponent's own source, not
                // the app component, so dialogs under one activity-level component draw from that
                // component's source.
                ArchiveSelectionDialogInjector.injectUpdatePresenter(arg0,
                        (ShelfUpdatePresenter) ShelfActivitySubcomponent.this.shelfUpdatePresenterProvider.get());

                return arg0;
            }

            @Override
            public void inject(ArchiveSelectionDialog arg0) {
                injectArchiveSelectionDialog(arg0);
            }
        }

        /**
         * Same seeding rule as the other builders. The field is named feedbackActivity but holds a
         * FeedbackFragment, and the error message names FeedbackFragment.
         */
        private final class FeedbackBuilder extends FeedbackSubcomponent.Builder {
            private FeedbackFragment feedbackActivity;

            @Override
            public FeedbackSubcomponent build() {
                if(feedbackActivity == null) {
                    throw new IllegalStateException(FeedbackFragment.class.getCanonicalName() + " must be set");
                }
                return new FeedbackInjector(this);
            }

            @Override
            public void seedInstance(FeedbackFragment arg0) {
                this.feedbackActivity = e.c.f_2.a(arg0);
            }
        }

        private final class FeedbackInjector implements FeedbackSubcomponent {
            private FeedbackInjector(FeedbackBuilder builder) {

            }

            private FeedbackFragment injectFeedback(FeedbackFragment arg0) {
                dagger.android.support.e_2.a(arg0, fragmentInjector());

                FeedbackFragmentMembersInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                FeedbackFragmentMembersInjector.injectSettings(arg0, (Settings) DaggerAppComponent.this.settingsProvider.get());

                // enabledFlag is read straight from the outer component's field, with no get(), so
                // the fragment receives whatever value that field holds when inject runs.
                FeedbackFragmentMembersInjector.injectEnabledFlag(arg0, DaggerAppComponent.this.enabledFlag);

                return arg0;
            }

            @Override
            public void inject(FeedbackFragment arg0) {
                injectFeedback(arg0);
            }
        }

        /**
         * The FAQ page is built through SettingsSubcomponent types while the imprint page uses
         * CatalogSubcomponent. Both injectors still write the same two members through
         * HtmlFragmentInjector: URL builder and session.
         */
        private final class FaqFragmentBuilder extends SettingsSubcomponent.Builder {
            private FaqFragment faqFragment;

            @Override
            public SettingsSubcomponent build() {
                if(faqFragment == null) {
                    throw new IllegalStateException(FaqFragment.class.getCanonicalName() + " must be set");
                }
                return new FaqFragmentInjector(this);
            }

            @Override
            public void seedInstance(FaqFragment arg0) {
                this.faqFragment = e.c.f_2.a(arg0);
            }
        }

        private final class FaqFragmentInjector implements SettingsSubcomponent {
            private FaqFragmentInjector(FaqFragmentBuilder builder) {

            }

            private FaqFragment injectFaqFragment(FaqFragment arg0) {
                dagger.android.support.e_2.a(arg0, fragmentInjector());

                HtmlFragmentInjector.injectUrlBuilder(arg0, (UrlBuilder) DaggerAppComponent.this.appStateProvider2.get());

                HtmlFragmentInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                return arg0;
            }

            @Override
            public void inject(FaqFragment arg0) {
                injectFaqFragment(arg0);
            }
        }

        /**
         * Seeds a HelpFragment into the field editionListFragment; build() fails naming
         * HelpFragment's canonical class name if it is missing.
         */
        private final class EditionListBuilder extends EditionFragmentSubcomponent.Builder {
            private HelpFragment editionListFragment;

            @Override
            public EditionFragmentSubcomponent build() {
                if(editionListFragment == null) {
                    throw new IllegalStateException(HelpFragment.class.getCanonicalName() + " must be set");
                }
                return new EditionListInjector(this);
            }

            @Override
            public void seedInstance(HelpFragment arg0) {
                this.editionListFragment = e.c.f_2.a(arg0);
            }
        }

        private final class EditionListInjector implements EditionFragmentSubcomponent {
            private EditionListInjector(EditionListBuilder builder) {

            }

            /**
             * Assembles a Set of Metrics on each call through e.c.g_2. The inputs are the outer
             * component's createMetrics() plus the collections from the activity-level
             * metricsProvider and moreMetricsProvider. Because it is rebuilt per injection, a
             * HelpFragment sees the contents current at that time. As a Set, the result holds
             * equal Metrics entries only once.
             */
            private Set<Metrics> collectEditionTags() {
                return e.c.g_2.d(3).a(DaggerAppComponent.this.createMetrics())
                        .b((Collection) ShelfActivitySubcomponent.this.metricsProvider.get())
                        .b((Collection) ShelfActivitySubcomponent.this.moreMetricsProvider.get()).c();
            }

            private HelpFragment injectEditionList(HelpFragment arg0) {
                dagger.android.support.e_2.a(arg0, fragmentInjector());

                HelpFragmentInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                // Each HelpFragment gets a freshly collected set rather than one shared instance
                // built earlier.
                HelpFragmentInjector.injectMetrics(arg0, collectEditionTags());

                return arg0;
            }

            @Override
            public void inject(HelpFragment arg0) {
                injectEditionList(arg0);
            }
        }

        private final class ImprintPageBuilder extends CatalogSubcomponent.Builder {
            private ImprintPage imprintPage;

            @Override
            public CatalogSubcomponent build() {
                if(imprintPage == null) {
                    throw new IllegalStateException(ImprintPage.class.getCanonicalName() + " must be set");
                }
                return new ImprintPageInjector(this);
            }

            @Override
            public void seedInstance(ImprintPage arg0) {
                this.imprintPage = e.c.f_2.a(arg0);
            }
        }

        private final class ImprintPageInjector implements CatalogSubcomponent {
            private ImprintPageInjector(ImprintPageBuilder builder) {

            }

            private ImprintPage injectImprintPage(ImprintPage arg0) {
                dagger.android.support.e_2.a(arg0, fragmentInjector());

                HtmlFragmentInjector.injectUrlBuilder(arg0, (UrlBuilder) DaggerAppComponent.this.appStateProvider2.get());

                HtmlFragmentInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                return arg0;
            }

            @Override
            public void inject(ImprintPage arg0) {
                injectImprintPage(arg0);
            }
        }

        /**
         * Seeds an ArticleActivity into the field cflActivity; the error message in build() names
         * ArticleActivity, not the field.
         */
        private final class CflActivityBuilder extends NavigationSubcomponent.Builder {
            private ArticleActivity cflActivity;

            @Override
            public NavigationSubcomponent build() {
                if(cflActivity == null) {
                    throw new IllegalStateException(ArticleActivity.class.getCanonicalName() + " must be set");
                }
                return new CflActivityInjector(this);
            }

            @Override
            public void seedInstance(ArticleActivity arg0) {
                this.cflActivity = e.c.f_2.a(arg0);
            }
        }

        private final class CflActivityInjector implements NavigationSubcomponent {
            private CflActivityInjector(CflActivityBuilder builder) {

            }

            /**
             * ArticleActivity receives the most members of any injector here. Analytics come from
             * createShelfAnalytics() and network state from isNetworkAvailable(), both called anew
             * for each activity injected.
             */
            private ArticleActivity injectCflActivity(ArticleActivity arg0) {
                dagger.android.support.e_2.a(arg0, fragmentInjector());

                ArticleActivity_MembersInjector.injectSettings(arg0, (Settings) DaggerAppComponent.this.settingsProvider.get());

                ArticleActivity_MembersInjector.injectSession(arg0, (CatalogSession) DaggerAppComponent.this.accountProvider.get());

                ArticleActivity_MembersInjector.injectUrlBuilder(arg0, (UrlBuilder) DaggerAppComponent.this.appStateProvider2.get());

                ArticleActivity_MembersInjector.injectBus(arg0, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());

                ArticleActivity_MembersInjector.injectElementRepository(arg0, (ElementRepository) DaggerAppComponent.this.appStateProvider.get());

                ArticleActivity_MembersInjector.injectAnalytics(arg0, createShelfAnalytics());

                // The activity receives what isNetworkAvailable() returns at injection time.
                ArticleActivity_MembersInjector.injectNetworkAvailable(arg0, DaggerAppComponent.this.isNetworkAvailable());

                return arg0;
            }

            @Override
            public void inject(ArticleActivity arg0) {
                injectCflActivity(arg0);
            }
        }

        /**
         * Seeds a HomeFragment into the field shelfFragment; it is built into a
         * ShelfFragmentInjector, which is separate from ShelfItemSubcomponent2Impl, the injector
         * that handles ShelfFragment.
         */
        private final class ShelfFragmentBuilder extends ShelfItemSubcomponent.Builder {
            private HomeFragment shelfFragment;

            @Override
            public ShelfItemSubcomponent build() {
                if(shelfFragment == null) {
                    throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
                }
                return new ShelfFragmentInjector(this);
            }

            @Override
            public void seedInstance(HomeFragment arg0) {
                this.shelfFragment = e.c.f_2.a(arg0);
            }
        }

        private final class ShelfFragmentInjector implements ShelfItemSubcomponent {
            private ShelfFragmentInjector(ShelfFragmentBuilder builder) {

            }

            /**
             * Creates a new ShelfElementPresenter per call, so each HomeFragment gets its own
             * presenter. Its arguments are bus, element repository, the activity's PurchaseView, a
             * module from createShelfModule(), session and image repository, in the order the
             * constructor takes them; all but the PurchaseView are obtained again on each call.
             */
            private ShelfElementPresenter createShelfPresenter() {
                return new ShelfElementPresenter((d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get(),
                        (ElementRepository) DaggerAppComponent.this.appStateProvider.get(), ShelfActivitySubcomponent.this.purchaseModule,
                        ShelfActivitySubcomponent.this.createShelfModule(), (CatalogSession) DaggerAppComponent.this.accountProvider.get(),
                        (ImageRepository) DaggerAppComponent.this.bookmarkProvider.get());
            }

            private HomeFragment injectShelfFragment(HomeFragment arg0) {
                dagger.android.support.g_2.a(arg0, fragmentInjector());

                // Unlike the other members, the factory is not fetched per call: every
                // HomeFragment shares the outer component's cacheHelper.
                HomeFragmentInjector.injectFragmentFactory(arg0, DaggerAppComponent.this.cacheHelper);

                HomeFragmentInjector.injectPresenter(arg0, createShelfPresenter());

                HomeFragmentInjector.injectElementRepository(arg0, (ElementRepository) DaggerAppComponent.this.appStateProvider.get());

                HomeFragmentInjector.injectBus(arg0, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());

                return arg0;
            }

            @Override
            public void inject(HomeFragment arg0) {
                injectShelfFragment(arg0);
            }
        }
    }

    /**
     * Gives BootstrapService its event bus and its set of startup tasks; the builder argument is
     * not kept.
     */
    private final class BootstrapServiceInjector implements BootstrapService.Component {
        private BootstrapServiceInjector(BootstrapServiceBuilder builder) {

        }

        /**
         * Collects five OrderedItem inputs through e.c.g_2. Four come from the outer component's
         * create…Loader methods, called fresh each time, and one from appProvider.get(). The
         * java.util.Set type alone promises no iteration order and holds equal items once, so five
         * inputs yield at most five tasks.
         */
        private Set<OrderedItem> bootstrapTasks() {
            return e.c.g_2.<OrderedItem>d(5)
              .a(DaggerAppComponent.this.createFeedLoader())
              .a(DaggerAppComponent.this.createShelfLoader())
              .a(DaggerAppComponent.this.createDetailLoader())
              .a(DaggerAppComponent.this.createAppLoader())
              .a((OrderedItem) DaggerAppComponent.this.appProvider.get())
              .c();
        }

        private BootstrapService injectService(BootstrapService arg0) {
            BootstrapServiceMembersInjector.injectEventBus(arg0, (d.h.a.b_2) DaggerAppComponent.this.eventBusProvider.get());

            // Tasks are rebuilt on every inject call, so injecting a second service instance
            // produces new loader objects rather than reusing the first set.
            BootstrapServiceMembersInjector.injectTasks(arg0, bootstrapTasks());

            return arg0;
        }

        @Override
        public void inject(BootstrapService arg0) {
            injectService(arg0);
        }
    }

    /**
     * Needs two values, unlike the single-seed builders. purchaseView(...) returns the builder for
     * chaining; seedInstance does not. build() checks the activity before the purchase view: with
     * neither set, the message names GlobalSearchActivity; after seedInstance alone, it reads
     * "de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView must be
     * set".
     */
    private final class GlobalSearchActivityBuilder extends GlobalSearchActivity.Component.Builder {
        private GlobalSearchActivity globalSearchActivity;

        private PurchaseView purchaseView;

        @Override
        public GlobalSearchActivityBuilder purchaseView(PurchaseView arg0) {
            this.purchaseView = e.c.f_2.a(arg0);
            return this;
        }

        @Override
        public GlobalSearchActivity.Component build() {
            if(globalSearchActivity == null) {
                throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
            }
            if(purchaseView == null) {
                throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
            }
            return new GlobalSearchActivityInjector(this);
        }

        @Override
        public void seedInstance(GlobalSearchActivity arg0) {
            this.globalSearchActivity = e.c.f_2.a(arg0);
        }
    }

    /**
     * Seeds an ImageGalleryActivity and, once set, hands this builder to a new
     * ImageGallerySubcomponent.
     */
    private final class ImageGalleryBuilder extends ImageGalleryActivity.ImageGalleryComponent.Builder {
        private ImageGalleryActivity activity;

        @Override
        public ImageGalleryActivity.ImageGalleryComponent build() {
            if(activity == null) {
                throw new IllegalStateException(ImageGalleryActivity.class.getCanonicalName() + " must be set");
            }
            return new ImageGallerySubcomponent(this);
        }

        @Override
        public void seedInstance(ImageGalleryActivity arg0) {
            this.activity = e.c.f_2.a(arg0);
        }
    }

    /**
     * Seeds a CflFragment into the field cflComponent and builds a CflActivityComponent from this
     * builder; a missing fragment fails with CflFragment's canonical name.
     */
    private final class CflComponentBuilder extends CflFragment.CflFragmentComponent.Builder {
        private CflFragment cflComponent;

        @Override
        public CflFragment.CflFragmentComponent build() {
            if(cflComponent == null) {
                throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
            }
            return new CflActivityComponent(this);
        }

        @Override
        public void seedInstance(CflFragment arg0) {
            this.cflComponent = e.c.f_2.a(arg0);
        }
    }

    /**
     * Seeds a LanguageChangeDetector and returns a LanguageChangeDetectorInjector as the Factory;
     * build() throws IllegalStateException naming the detector class until seedInstance has stored
     * it.
     */
    private final class LanguageChangeDetectorBuilder extends LanguageChangeDetector.Factory.Builder {
        private LanguageChangeDetector languageChangeDetector;

        @Override
        public LanguageChangeDetector.Factory build() {
            if(languageChangeDetector == null) {
                throw new IllegalStateException(LanguageChangeDetector.class.getCanonicalName() + " must be set");
            }
            return new LanguageChangeDetectorInjector(this);
        }

        @Override
        public void seedInstance(LanguageChangeDetector arg0) {
            this.languageChangeDetector = e.c.f_2.a(arg0);
        }
    }
}
