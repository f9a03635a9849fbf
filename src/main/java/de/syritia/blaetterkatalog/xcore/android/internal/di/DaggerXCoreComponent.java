/*
 * Builds and injects the XCore catalog UI and its fragments using Dagger. The Builder needs a
 * Context, an XCoreDataBundle and the XCoreAndroidUi host before build succeeds. initialize then
 * wires the providers, and inject(XCoreAndroidUi) writes the host's members. The bus, bookmark
 * provider, add-to-cart list provider, cart handler and search controller are created on first
 * use, once per component, and shared by the host and every fragment; translators, app settings,
 * storage files, listeners and annotation managers are built anew on each request. The host also
 * gets a fragment injector that maps thirteen fragment classes to nested builders, each of which,
 * seeded with its fragment, yields an injector that fills that fragment from this same parent
 * graph.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider_Factory;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings_Factory;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator_Factory;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import javax.inject.Provider;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * One instance per Builder.build call. Every nested builder and injector class below is an inner
 * class, so each reads this object's providers and calls its private getters, which is how
 * fragments end up sharing the host's cached objects.
 */
public final class DaggerXCoreComponent implements XCoreComponent {
  /**
   * Each of the thirteen builder-provider fields below is set in initialize and returns a fresh
   * nested builder on every get. They are the values of the fragment map, so a fragment class
   * without an entry there has no injector in it.
   */
  private Provider<XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent.Builder>
      annotationsFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent.Builder>
      add2CartListFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder>
      additionalContentFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder>
      bookmarkListFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder>
      overviewFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder>
      searchResultErrorFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder>
      searchResultFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder>
      searchSidePanelFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder>
      catalogSettingContainerFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder>
      shareFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder>
      tocFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent.Builder>
      catalogSettingsFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent.Builder>
      cartFragmentSubcomponentBuilderProvider;

  /**
   * Event bus behind a double-checked provider, so the host, the bookmark provider, annotations
   * fragments and cart fragments all draw from this one provider and its single Bus.
   */
  private Provider<Bus> provideBusProvider;

  /**
   * Wraps the builder's Context as a Provider so the factories built in initialize can take it;
   * every get returns that same Context object.
   */
  private Provider<Context> contextProvider;

  /**
   * Same as contextProvider but for the data bundle; it feeds the translator and app-settings
   * factories.
   */
  private Provider<XCoreDataBundle> xCoreDataBundleProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing here caches what it returns; this is the settings
   * source handed to the cart handler and search controller factories.
   */
  private XCoreAppSettings_Factory xCoreAppSettingsProvider;

  /**
   * Also uncached; passed to the app-settings, cart-handler and search-controller factories.
   */
  private XCoreTranslator_Factory xCoreTranslatorProvider;

  /**
   * Cached per component through DoubleCheck; built on first get from the context, a bookmark
   * preference id and name from two module factories, and the bus provider.
   */
  private Provider<BookmarkProvider> bookmarkProvider;

  /**
   * Cached per component; the same list provider reaches the host and every Add2CartListFragment
   * injected through this component.
   */
  private Provider<Add2CartListProvider> add2CartListProvider;

  /**
   * Cached per component; one CartHandler is shared by the host, each CartFragment and every
   * add-to-cart item listener made by getOnAdd2CartListItemSelectedListener.
   */
  private Provider<CartHandler> cartHandlerProvider;

  /**
   * Cached per component; the host and each SearchSidePanelFragment receive the same
   * SearchController.
   */
  private Provider<SearchController> searchControllerProvider;

  /**
   * The builder's Context, read directly by the getters that construct translators, settings,
   * listeners and storage paths.
   */
  private Context context;

  /**
   * The builder's data bundle, passed directly into new translators and settings and into the
   * add-to-cart and bookmark list fragments.
   */
  private XCoreDataBundle xCoreDataBundle;

  /**
   * The host UI given to the builder; the annotation, bookmark and search-result listener
   * factories receive this object.
   */
  private XCoreAndroidUi seedInstance;

  /**
   * Private so that instances come only from Builder.build, which has already rejected any missing
   * input.
   */
  private DaggerXCoreComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point: callers set the context, data bundle and seed instance on the returned builder,
   * then call build.
   */
  public static XCoreComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new AnnotationManager on every call, each from a freshly computed catalog storage
   * file, so the host and each annotations fragment hold separate managers.
   */
  private AnnotationManager getAnnotationManager() {
    return new AnnotationManager(getNamedFile());
  }

  /**
   * Derives the catalog storage File from the external storage File through the module's provider
   * method. It is recomputed on each call and is also injected directly into annotations and share
   * fragments.
   */
  private File getNamedFile() {
    return XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory.proxyProvideCatalogStoragePlace(
        getNamedFile2());
  }

  /**
   * First step of the storage chain: the module maps the Context to an external storage File,
   * which getNamedFile passes on.
   */
  private File getNamedFile2() {
    return XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory
        .proxyProvideExternalStoragePlace(context);
  }

  /**
   * Builds a new listener per call around the cached CartHandler, so every add-to-cart list
   * fragment's listener uses the same handler; if the host has not been injected yet, this call
   * may be what first creates that handler.
   */
  private Add2CartListFragment.OnAdd2CartListItemSelectedListener
      getOnAdd2CartListItemSelectedListener() {
    return XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory
        .proxyProvideAdd2CartListItemSelectedListener(cartHandlerProvider.get());
  }

  /**
   * New listener per call that wraps the host UI; seedInstance is assigned in initialize, which
   * finishes before any fragment injection can reach this getter.
   */
  private AnnotationsFragment.OnAnnotationItemSelectedListener
      getOnAnnotationItemSelectedListener() {
    return XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory
        .proxyProvideAnnotationsItemSelectedListener(seedInstance);
  }

  /**
   * As for annotations: a fresh listener per call that wraps the host UI.
   */
  private BookmarkListFragment.OnBookmarkItemSelectedListener getOnBookmarkItemSelectedListener() {
    return XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory
        .proxyProvideBookmarkItemSelectedListener(seedInstance);
  }

  /**
   * Fresh search-result listener per call, wrapping the host UI, for each SearchResultFragment.
   */
  private SearchResultFragment.OnSearchResultSelectedListener
      getOnSearchResultSelectedListener() {
    return XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory
        .proxyProvideSearchResultSelectedListener(seedInstance);
  }

  /**
   * Builds the host's extender set: a SetBuilder sized for one contribution, filled with the set
   * the module returns. If the module returns an empty set, the result is empty too.
   */
  private Set<XCoreCatalogConfigExtender> getSetOfXCoreCatalogConfigExtender() {
    return SetBuilder.<XCoreCatalogConfigExtender>newSetBuilder(1)
        .addAll(getSetOfXCoreCatalogConfigExtender2())
        .build();
  }

  /**
   * Supplies the default contribution: the module receives a new default extender, a separate new
   * app settings object and the data bundle. Each call therefore builds two XCoreAppSettings and
   * two XCoreTranslator objects, one pair inside the default extender.
   */
  private Set<XCoreCatalogConfigExtender> getSetOfXCoreCatalogConfigExtender2() {
    return XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory
        .proxyXCoreDefaultCatalogConfigExtender(getXCoreDefaultCatalogConfigExtender(),
            getXCoreAppSettings(),
            xCoreDataBundle);
  }

  /**
   * The only hook contribution: a new clean hook wrapped in an immutable one-element set on each
   * call, so adding to the returned set throws UnsupportedOperationException.
   */
  private Set<XCoreDelegateListenerHook> getSetOfXCoreDelegateListenerHook() {
    return Collections.<XCoreDelegateListenerHook>singleton(new XCoreDelegateListenerCleanHook());
  }

  /**
   * Constructs app settings each time, with its own new translator plus the shared bundle and
   * context; no two calls return the same instance.
   */
  private XCoreAppSettings getXCoreAppSettings() {
    return new XCoreAppSettings(xCoreDataBundle, getXCoreTranslator(), context);
  }

  /**
   * New default extender per call, holding its own app settings.
   */
  private XCoreDefaultCatalogConfigExtender getXCoreDefaultCatalogConfigExtender() {
    return new XCoreDefaultCatalogConfigExtender(context, getXCoreAppSettings());
  }

  /**
   * The delegate listener's translator and app settings are objects separate from those injected
   * directly into the host, though all are built from the same bundle and context.
   */
  private XCoreDelegateListener getXCoreDelegateListener() {
    return new XCoreDelegateListener(getXCoreTranslator(), context, getXCoreAppSettings());
  }

  /**
   * Builds a new translator from the context and bundle. Worked count: one injectXCoreAndroidUi
   * call reaches this method six times: once directly, once via settings, twice via the delegate
   * listener and twice via the extender set.
   */
  private XCoreTranslator getXCoreTranslator() {
    return new XCoreTranslator(context, xCoreDataBundle);
  }

  /**
   * Both maps are empty, so this injector holds no factory for any Activity class, and no Activity
   * is injected through it.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(
        Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Keys are the exact fragment classes and values are the builder providers from initialize. The
   * raw casts let a Provider of a specific subcomponent builder sit in a map of Provider of
   * AndroidInjector.Factory, which Java's invariant generics would otherwise reject. A new map
   * sized for its thirteen entries is built on every call.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(13)
        .put(AnnotationsFragment.class, (Provider) annotationsFragmentSubcomponentBuilderProvider)
        .put(Add2CartListFragment.class, (Provider) add2CartListFragmentSubcomponentBuilderProvider)
        .put(AdditionalContentFragment.class, (Provider) additionalContentFragmentSubcomponentBuilderProvider)
        .put(BookmarkListFragment.class, (Provider) bookmarkListFragmentSubcomponentBuilderProvider)
        .put(OverviewFragment.class, (Provider) overviewFragmentSubcomponentBuilderProvider)
        .put(SearchResultErrorFragment.class, (Provider) searchResultErrorFragmentSubcomponentBuilderProvider)
        .put(SearchResultFragment.class, (Provider) searchResultFragmentSubcomponentBuilderProvider)
        .put(SearchSidePanelFragment.class, (Provider) searchSidePanelFragmentSubcomponentBuilderProvider)
        .put(CatalogSettingContainerFragment.class,
            (Provider) catalogSettingContainerFragmentSubcomponentBuilderProvider)
        .put(ShareFragment.class, (Provider) shareFragmentSubcomponentBuilderProvider)
        .put(TocFragment.class, (Provider) tocFragmentSubcomponentBuilderProvider)
        .put(CatalogSettingsFragment.class, (Provider) catalogSettingsFragmentSubcomponentBuilderProvider)
        .put(CartFragment.class, (Provider) cartFragmentSubcomponentBuilderProvider)
        .build();
  }

  /**
   * The injector handed to the host and to each fragment below. Lookup goes by the instance's
   * runtime class, so a subclass of a mapped fragment finds no entry; the string-keyed map is
   * empty, so only the class map contributes.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Runs once from the constructor. Factories capture the providers passed to them, so
   * contextProvider and xCoreDataBundleProvider must be set before the translator factory, that
   * factory before the settings factory, and both before the cart handler and search controller.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Plain copies for the getters, which read these fields directly rather than through
    // providers.
    this.context = builder.context;
    this.xCoreDataBundle = builder.xCoreDataBundle;
    // DoubleCheck memoizes: the module's bus method runs on the first get only, and later gets
    // from any thread return that instance.
    this.provideBusProvider = DoubleCheck.provider(XCoreAndroidUiModule_ProvideBusFactory.create());
    this.contextProvider = InstanceFactory.create(builder.context);
    this.xCoreDataBundleProvider = InstanceFactory.create(builder.xCoreDataBundle);
    // These factories capture providers, not values, so nothing is constructed until a getter or a
    // cached provider below first asks.
    this.xCoreTranslatorProvider =
        XCoreTranslator_Factory.create(contextProvider, xCoreDataBundleProvider);
    this.xCoreAppSettingsProvider =
        XCoreAppSettings_Factory.create(xCoreDataBundleProvider, xCoreTranslatorProvider, contextProvider);
    // The bookmark provider receives the bus provider itself, so any Bus it obtains is the
    // component's single cached one.
    this.bookmarkProvider =
        DoubleCheck.provider(
            BookmarkProvider_Factory.create(
                contextProvider,
                XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory.create(),
                XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory.create(),
                provideBusProvider));
    // Needs no inputs; DoubleCheck keeps exactly one list provider per component.
    this.add2CartListProvider =
        DoubleCheck.provider(
            Add2CartListProvider_Factory.create());
    // Created lazily from the uncached settings and translator factories; the first get, from host
    // injection or an add-to-cart listener, decides which instances the module method receives.
    this.cartHandlerProvider =
        DoubleCheck.provider(
            XCoreAndroidUiModule_CartHandlerFactory.create(
                contextProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider));
    // Same pattern as the cart handler: one SearchController, created on first get from the
    // uncached factories.
    this.searchControllerProvider =
        DoubleCheck.provider(
            SearchController_Factory.create(
                contextProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider));
    // Each anonymous provider returns a brand-new nested builder on every get, so a seed set on
    // one fragment's builder never carries into another injection. The thirteen providers differ
    // only in builder type.
    this.annotationsFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeAnnotationsFragment.
        AnnotationsFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeAnnotationsFragment
              .AnnotationsFragmentSubcomponent.Builder
              get() {
            return new AnnotationsFragmentSubcomponentBuilder();
          }
        };
    this.add2CartListFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeAdd2CartListFragment.
          Add2CartListFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeAdd2CartListFragment
              .Add2CartListFragmentSubcomponent.Builder
              get() {
            return new Add2CartListFragmentSubcomponentBuilder();
          }
        };
    this.additionalContentFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeAdditionalContentFragment.
          AdditionalContentFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeAdditionalContentFragment
            .AdditionalContentFragmentSubcomponent.Builder
              get() {
            return new AdditionalContentFragmentSubcomponentBuilder();
          }
        };
    this.bookmarkListFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeBookmarkListFragment.
          BookmarkListFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeBookmarkListFragment
            .BookmarkListFragmentSubcomponent.Builder
              get() {
            return new BookmarkListFragmentSubcomponentBuilder();
          }
        };
    this.overviewFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeOverviewFragment.
          OverviewFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeOverviewFragment
            .OverviewFragmentSubcomponent.Builder
              get() {
            return new OverviewFragmentSubcomponentBuilder();
          }
        };
    this.searchResultErrorFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributSearchResultErrorFragment.
          SearchResultErrorFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributSearchResultErrorFragment
            .SearchResultErrorFragmentSubcomponent.Builder
              get() {
            return new SearchResultErrorFragmentSubcomponentBuilder();
          }
        };
    this.searchResultFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeSearchResultFragment.
          SearchResultFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeSearchResultFragment
            .SearchResultFragmentSubcomponent.Builder
              get() {
            return new SearchResultFragmentSubcomponentBuilder();
          }
        };
    this.searchSidePanelFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeSearchSidePanelFragment.
          SearchSidePanelFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeSearchSidePanelFragment.
            SearchSidePanelFragmentSubcomponent.Builder
              get() {
            return new SearchSidePanelFragmentSubcomponentBuilder();
          }
        };
    this.catalogSettingContainerFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.
          CatalogSettingContainerFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment
            .CatalogSettingContainerFragmentSubcomponent.Builder
              get() {
            return new CatalogSettingContainerFragmentSubcomponentBuilder();
          }
        };
    this.shareFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeShareFragment.
          ShareFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeShareFragment
            .ShareFragmentSubcomponent.Builder
              get() {
            return new ShareFragmentSubcomponentBuilder();
          }
        };
    this.tocFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeTocFragment.
          TocFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeTocFragment
            .TocFragmentSubcomponent.Builder
              get() {
            return new TocFragmentSubcomponentBuilder();
          }
        };
    this.catalogSettingsFragmentSubcomponentBuilderProvider =
        new Provider<XCoreAndroidUiModule_ContributeCatalogSettingsFragment
          .CatalogSettingsFragmentSubcomponent.Builder>() {
          @Override
          public XCoreAndroidUiModule_ContributeCatalogSettingsFragment
            .CatalogSettingsFragmentSubcomponent.Builder
              get() {
            return new CatalogSettingsFragmentSubcomponentBuilder();
          }
        };
    // Last of the thirteen providers; its map entry is keyed by CartFragment.
    this.cartFragmentSubcomponentBuilderProvider =
            new Provider<XCoreAndroidUiModule_ContributeCartFragment.
                    CartFragmentSubcomponent.Builder>() {
              @Override
              public XCoreAndroidUiModule_ContributeCartFragment
                      .CartFragmentSubcomponent.Builder
              get() {
                return new CartFragmentSubcomponentBuilder();
              }
            };
    // Assigned last, but read only by listener getters during fragment injection, which happens
    // after the constructor returns.
    this.seedInstance = builder.seedInstance;
  }

  /**
   * Writes all of the host's injected members in one pass. Cached values come from the DoubleCheck
   * providers; everything else, including a new CatalogDisplayConfiguration, is built for this
   * call. Injecting the same host twice therefore replaces those objects but keeps the same bus,
   * providers, handler and controller.
   */
  private XCoreAndroidUi injectXCoreAndroidUi(XCoreAndroidUi instance) {
    XCoreAndroidUi_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
    XCoreAndroidUi_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
    XCoreAndroidUi_MembersInjector.injectXCoreDelegateListener(instance, getXCoreDelegateListener());
    // Both sets are rebuilt for this call; see their getters for what each contains.
    XCoreAndroidUi_MembersInjector.injectXCoreCatalogConfigExtenders(instance,
        getSetOfXCoreCatalogConfigExtender());
    XCoreAndroidUi_MembersInjector.injectXCoreDelegateListenerHooks(instance,
        getSetOfXCoreDelegateListenerHook());
    // After the first get this returns the cached bus, the same one BookmarkProvider and the cart
    // and annotations fragments use.
    XCoreAndroidUi_MembersInjector.injectBus(instance, provideBusProvider.get());
    XCoreAndroidUi_MembersInjector.injectBookmarkProvider(instance, bookmarkProvider.get());
    XCoreAndroidUi_MembersInjector.injectAdd2CartListProvider(instance, add2CartListProvider.get());
    XCoreAndroidUi_MembersInjector.injectDisplayConfiguration(instance,
        new CatalogDisplayConfiguration());
    XCoreAndroidUi_MembersInjector.injectCartHandler(instance, cartHandlerProvider.get());
    XCoreAndroidUi_MembersInjector.injectSearchController(instance, searchControllerProvider.get());
    // The host's annotation manager is a separate object from any annotations fragment's manager.
    XCoreAndroidUi_MembersInjector.injectManager(instance, getAnnotationManager());
    // The Activity injector is empty; the fragment injector carries the thirteen mappings, so
    // fragments of those classes can be injected through the host.
    XCoreAndroidUi_MembersInjector.injectCatalogActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    XCoreAndroidUi_MembersInjector.injectCatalogFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  /**
   * Injects the given host. Listeners built later during fragment injection wrap the builder's
   * seedInstance, not this argument.
   */
  @Override
  public void inject(XCoreAndroidUi xCoreAndroidUi) {
    injectXCoreAndroidUi(xCoreAndroidUi);
  }

  /**
   * Nested builder for AnnotationsFragment. dagger.android's create(instance) calls seedInstance
   * and then build, so build sees the seed; build throws IllegalStateException when no fragment
   * was seeded.
   */
  private final class AnnotationsFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent.Builder {
    private AnnotationsFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AnnotationsFragment.class.getCanonicalName() + " must be set");
      }
      return new AnnotationsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AnnotationsFragment instance) {
      // checkNotNull throws NullPointerException on null, so a null fragment fails here rather
      // than at build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for one AnnotationsFragment: the shared bus plus a translator, storage file, manager
   * and host-wrapping listener built for this injection.
   */
  private final class AnnotationsFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent {
    private AnnotationsFragmentSubcomponentImpl(AnnotationsFragmentSubcomponentBuilder builder) {
    }

    private AnnotationsFragment injectAnnotationsFragment(AnnotationsFragment instance) {
      // Sets the fragment's own fragment injector, built anew, so child fragments of the mapped
      // classes can inject through it.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AnnotationsFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      AnnotationsFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      // The storage File and the manager are computed separately, both from the same Context
      // through the same module methods.
      AnnotationsFragment_MembersInjector.injectCatalogStorageDirectory(instance, getNamedFile());
      AnnotationsFragment_MembersInjector.injectManager(instance, getAnnotationManager());
      AnnotationsFragment_MembersInjector.injectListener(instance, getOnAnnotationItemSelectedListener());
      return instance;
    }

    @Override
    public void inject(AnnotationsFragment xCoreAnnotationsFragment) {
      injectAnnotationsFragment(xCoreAnnotationsFragment);
    }
  }

  /**
   * Builder for Add2CartListFragment, with the same seed rules as the annotations builder.
   */
  private final class Add2CartListFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent.Builder {
    private Add2CartListFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(Add2CartListFragment.class.getCanonicalName() + " must be set");
      }
      return new Add2CartListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(Add2CartListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for Add2CartListFragment; it shares the list provider and, through its listener, the
   * cart handler with the host.
   */
  private final class Add2CartListFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent {
    private Add2CartListFragmentSubcomponentImpl(Add2CartListFragmentSubcomponentBuilder builder) {
    }

    private Add2CartListFragment injectAdd2CartListFragment(Add2CartListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      Add2CartListFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      Add2CartListFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      // The bundle object itself is passed in: the same XCoreDataBundle that every translator and
      // settings object is built from.
      Add2CartListFragment_MembersInjector.injectXCoreDataBundle(instance, xCoreDataBundle);
      Add2CartListFragment_MembersInjector.injectAdd2CartListProvider(instance, add2CartListProvider.get());
      // This getter may be what first creates the shared CartHandler if the host has not been
      // injected yet.
      Add2CartListFragment_MembersInjector.injectListener(instance, getOnAdd2CartListItemSelectedListener());
      return instance;
    }

    @Override
    public void inject(Add2CartListFragment add2CartListFragment) {
      injectAdd2CartListFragment(add2CartListFragment);
    }
  }

  /**
   * Builder for AdditionalContentFragment; build fails without a seed.
   */
  private final class AdditionalContentFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder {
    private AdditionalContentFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AdditionalContentFragment.class.getCanonicalName() + " must be set");
      }
      return new AdditionalContentFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AdditionalContentFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for AdditionalContentFragment: only a fragment injector and a fresh translator.
   */
  private final class AdditionalContentFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent {
    private AdditionalContentFragmentSubcomponentImpl(AdditionalContentFragmentSubcomponentBuilder builder) {
    }

    private AdditionalContentFragment injectAdditionalContentFragment(AdditionalContentFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AdditionalContentFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(AdditionalContentFragment additionalContentFragment) {
      injectAdditionalContentFragment(additionalContentFragment);
    }
  }

  /**
   * Builder for BookmarkListFragment; a seed is required before build.
   */
  private final class BookmarkListFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder {
    private BookmarkListFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BookmarkListFragment.class.getCanonicalName() + " must be set");
      }
      return new BookmarkListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookmarkListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for BookmarkListFragment; it receives the same cached BookmarkProvider as the host.
   */
  private final class BookmarkListFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent {
    private BookmarkListFragmentSubcomponentImpl(BookmarkListFragmentSubcomponentBuilder builder) {
    }

    private BookmarkListFragment injectBookmarkListFragment(BookmarkListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BookmarkListFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      BookmarkListFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      BookmarkListFragment_MembersInjector.injectXCoreDataBundle(instance, xCoreDataBundle);
      BookmarkListFragment_MembersInjector.injectBookmarkProvider(instance, bookmarkProvider.get());
      // The listener wraps the host UI from the builder, as in the annotations injector.
      BookmarkListFragment_MembersInjector.injectListener(instance, getOnBookmarkItemSelectedListener());
      return instance;
    }

    @Override
    public void inject(BookmarkListFragment bookmarkListFragment) {
      injectBookmarkListFragment(bookmarkListFragment);
    }
  }

  /**
   * Builder for OverviewFragment, with the same seed rule.
   */
  private final class OverviewFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder {
    private OverviewFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(OverviewFragment.class.getCanonicalName() + " must be set");
      }
      return new OverviewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OverviewFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for OverviewFragment: a fragment injector plus a new translator.
   */
  private final class OverviewFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent {
    private OverviewFragmentSubcomponentImpl(OverviewFragmentSubcomponentBuilder builder) {
    }

    private OverviewFragment injectOverviewFragment(OverviewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      OverviewFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(OverviewFragment overviewFragment) {
      injectOverviewFragment(overviewFragment);
    }
  }

  /**
   * Builder for SearchResultErrorFragment; build fails without a seed.
   */
  private final class SearchResultErrorFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder {
    private SearchResultErrorFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchResultErrorFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchResultErrorFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchResultErrorFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for SearchResultErrorFragment: a fragment injector and translator only.
   */
  private final class SearchResultErrorFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent {
    private SearchResultErrorFragmentSubcomponentImpl(SearchResultErrorFragmentSubcomponentBuilder builder) {
    }

    private SearchResultErrorFragment injectSearchResultErrorFragment(SearchResultErrorFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SearchResultErrorFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(SearchResultErrorFragment searchResultErrorFragment) {
      injectSearchResultErrorFragment(searchResultErrorFragment);
    }
  }

  /**
   * Builder for SearchResultFragment; a seed is required.
   */
  private final class SearchResultFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder {
    private SearchResultFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchResultFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchResultFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchResultFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for SearchResultFragment.
   */
  private final class SearchResultFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent {
    private SearchResultFragmentSubcomponentImpl(SearchResultFragmentSubcomponentBuilder builder) {
    }

    private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Result selections go to a new listener that wraps the host UI.
      SearchResultFragment_MembersInjector.injectListener(instance, getOnSearchResultSelectedListener());
      SearchResultFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(SearchResultFragment searchResultFragment) {
      injectSearchResultFragment(searchResultFragment);
    }
  }

  /**
   * Builder for SearchSidePanelFragment; a seed is required.
   */
  private final class SearchSidePanelFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder {
    private SearchSidePanelFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchSidePanelFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchSidePanelFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchSidePanelFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for SearchSidePanelFragment.
   */
  private final class SearchSidePanelFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent {
    private SearchSidePanelFragmentSubcomponentImpl(SearchSidePanelFragmentSubcomponentBuilder builder) {
    }

    private SearchSidePanelFragment injectSearchSidePanelFragment(SearchSidePanelFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SearchSidePanelFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      // The same cached SearchController the host holds, so the side panel and the host work with
      // one controller.
      SearchSidePanelFragment_MembersInjector.injectSearchController(instance, searchControllerProvider.get());
      return instance;
    }

    @Override
    public void inject(SearchSidePanelFragment searchSidePanelFragment) {
      injectSearchSidePanelFragment(searchSidePanelFragment);
    }
  }

  /**
   * Builder for CatalogSettingContainerFragment, keyed under that class in the fragment map.
   */
  private final class CatalogSettingContainerFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder {
    private CatalogSettingContainerFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CatalogSettingContainerFragment.class.getCanonicalName() + " must be set");
      }
      return new CatalogSettingContainerFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogSettingContainerFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for the settings container: a fragment injector and translator only.
   */
  private final class CatalogSettingContainerFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent {
    private CatalogSettingContainerFragmentSubcomponentImpl(CatalogSettingContainerFragmentSubcomponentBuilder builder) {
    }

    private CatalogSettingContainerFragment injectCatalogSettingContainerFragment(
        CatalogSettingContainerFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      CatalogSettingContainerFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(CatalogSettingContainerFragment catalogSettingContainerFragment) {
      injectCatalogSettingContainerFragment(catalogSettingContainerFragment);
    }
  }

  /**
   * Builder for ShareFragment; a seed is required.
   */
  private final class ShareFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder {
    private ShareFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ShareFragment.class.getCanonicalName() + " must be set");
      }
      return new ShareFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShareFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for ShareFragment: translator, settings, display configuration and storage file, all
   * built for this injection.
   */
  private final class ShareFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent {
    private ShareFragmentSubcomponentImpl(ShareFragmentSubcomponentBuilder builder) {
    }

    private ShareFragment injectShareFragment(ShareFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ShareFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      ShareFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      // A new display configuration per share fragment, a distinct instance from the one the host
      // received.
      ShareFragment_MembersInjector.injectDisplayConfiguration(instance, new CatalogDisplayConfiguration());
      // The same catalog storage File computation as for annotations fragments, recomputed for
      // this injection.
      ShareFragment_MembersInjector.injectCatalogStoragePlace(instance, getNamedFile());
      return instance;
    }

    @Override
    public void inject(ShareFragment shareFragment) {
      injectShareFragment(shareFragment);
    }
  }

  /**
   * Builder for TocFragment; a seed is required.
   */
  private final class TocFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder {
    private TocFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(TocFragment.class.getCanonicalName() + " must be set");
      }
      return new TocFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TocFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for TocFragment: new settings and a new translator.
   */
  private final class TocFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent {
    private TocFragmentSubcomponentImpl(TocFragmentSubcomponentBuilder builder) {
    }

    private TocFragment injectTocFragment(TocFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      TocFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      TocFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(TocFragment tocFragment) {
      injectTocFragment(tocFragment);
    }
  }

  /**
   * Builder for CatalogSettingsFragment; a seed is required.
   */
  private final class CatalogSettingsFragmentSubcomponentBuilder extends
      XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent.Builder {
    private CatalogSettingsFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CatalogSettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new CatalogSettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogSettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injector for CatalogSettingsFragment.
   */
  private final class CatalogSettingsFragmentSubcomponentImpl
      implements XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent {
    private CatalogSettingsFragmentSubcomponentImpl(CatalogSettingsFragmentSubcomponentBuilder builder) {
    }

    /**
     * Only the app settings are written: a fresh instance built with its own translator.
     */
    private CatalogSettingsFragment injectCatalogSettingsFragment(CatalogSettingsFragment instance) {
      CatalogSettingsFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      return instance;
    }

    @Override
    public void inject(CatalogSettingsFragment catalogSettingsFragment) {
      injectCatalogSettingsFragment(catalogSettingsFragment);
    }
  }

    /**
     * Builder for CartFragment; a seed is required.
     */
    private final class CartFragmentSubcomponentBuilder extends
            XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent.Builder {
        private CartFragment seedInstance;

        @Override
        public XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(CartFragment.class.getCanonicalName() + " must be set");
            }
            return new CartFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CartFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for CartFragment.
     */
    private final class CartFragmentSubcomponentImpl
            implements XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent {
        private CartFragmentSubcomponentImpl(CartFragmentSubcomponentBuilder builder) {
        }

        private CartFragment injectCartFragment(CartFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            // The CartFragment and the host receive the same cached CartHandler and Bus.
            CartFragment_MembersInjector.injectCartHandler(instance, cartHandlerProvider.get());
            CartFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        @Override
        public void inject(CartFragment cartFragment) {
            injectCartFragment(cartFragment);
        }
    }

  /**
   * Top-level builder. build checks the seed, then the context, then the bundle, so only the first
   * missing input is named. For example, setting the context and bundle but not the seed makes
   * build throw for XCoreAndroidUi.
   */
  private static final class Builder extends XCoreComponent.Builder {
    private Context context;

    private XCoreDataBundle xCoreDataBundle;

    private XCoreAndroidUi seedInstance;

    @Override
    public XCoreComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(XCoreAndroidUi.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (xCoreDataBundle == null) {
        throw new IllegalStateException(XCoreDataBundle.class.getCanonicalName() + " must be set");
      }
      return new DaggerXCoreComponent(this);
    }

    /**
     * Returns this for chaining; null throws at once via checkNotNull, and a second call replaces
     * the first context.
     */
    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    /**
     * Same rules as context: null is rejected at once, and the last call wins.
     */
    @Override
    public Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle) {
      this.xCoreDataBundle = Preconditions.checkNotNull(xCoreDataBundle);
      return this;
    }

    /**
     * Unlike the other two setters this returns nothing, so it cannot be chained; the seed becomes
     * the object every host-wrapping listener receives.
     */
    @Override
    public void seedInstance(XCoreAndroidUi instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }
}
