/*
 * Sets the fourteen dependency fields of an XCoreAndroidUi instance, implementing Dagger's
 * MembersInjector. The constructor, or create, stores one javax.inject Provider per field without
 * resolving any of them. injectMembers then calls get on each provider in a fixed order and passes
 * the value to the matching static inject method, which writes it straight into the instance's
 * field. The static inject methods can also be called alone to set a single field. Because they
 * assign the fields directly, those fields must be visible from this package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import java.util.Set;

public final class XCoreAndroidUi_MembersInjector implements MembersInjector<XCoreAndroidUi> {
  /**
   * Providers are held instead of values, so nothing is built until injectMembers runs, and one
   * injector can fill many XCoreAndroidUi instances.
   */
  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreDelegateListener> xCoreDelegateListenerProvider;

  /**
   * Yields the whole Set in one get call, and that Set is stored on the instance as one object
   * rather than element by element.
   */
  private final Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider;

  private final Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider;

  private final Provider<Bus> busProvider;

  private final Provider<BookmarkProvider> bookmarkProvider;

  private final Provider<Add2CartListProvider> add2CartListProvider;

  private final Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

  private final Provider<CartHandler> cartHandlerProvider;

  private final Provider<SearchController> searchControllerProvider;

  private final Provider<AnnotationManager> managerProvider;

  /**
   * The activity injector is typed on Activity, while the fragment injector below is typed on
   * Object rather than Fragment.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Object>> catalogFragmentInjectorProvider;

  /**
   * Only stores the providers and calls get on none of them, so constructing this injector creates
   * no dependencies; the parameter order matches the field list and create.
   */
  public XCoreAndroidUi_MembersInjector(
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDelegateListener> xCoreDelegateListenerProvider,
      Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider,
      Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider,
      Provider<Bus> busProvider,
      Provider<BookmarkProvider> bookmarkProvider,
      Provider<Add2CartListProvider> add2CartListProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<SearchController> searchControllerProvider,
      Provider<AnnotationManager> managerProvider,
      Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Object>> catalogFragmentInjectorProvider) {
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreDelegateListenerProvider = xCoreDelegateListenerProvider;
    this.xCoreCatalogConfigExtendersProvider = xCoreCatalogConfigExtendersProvider;
    this.xCoreDelegateListenerHooksProvider = xCoreDelegateListenerHooksProvider;
    this.busProvider = busProvider;
    this.bookmarkProvider = bookmarkProvider;
    this.add2CartListProvider = add2CartListProvider;
    this.displayConfigurationProvider = displayConfigurationProvider;
    this.cartHandlerProvider = cartHandlerProvider;
    this.searchControllerProvider = searchControllerProvider;
    this.managerProvider = managerProvider;
    this.catalogActivityInjectorProvider = catalogActivityInjectorProvider;
    this.catalogFragmentInjectorProvider = catalogFragmentInjectorProvider;
  }

  /**
   * Static entry point that returns the injector through the MembersInjector interface; it takes
   * the same fourteen providers in the same order as the constructor.
   */
  public static MembersInjector<XCoreAndroidUi> create(
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDelegateListener> xCoreDelegateListenerProvider,
      Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider,
      Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider,
      Provider<Bus> busProvider,
      Provider<BookmarkProvider> bookmarkProvider,
      Provider<Add2CartListProvider> add2CartListProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<SearchController> searchControllerProvider,
      Provider<AnnotationManager> managerProvider,
      Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Object>> catalogFragmentInjectorProvider) {
    return new XCoreAndroidUi_MembersInjector(xCoreTranslatorProvider, xCoreAppSettingsProvider, xCoreDelegateListenerProvider, xCoreCatalogConfigExtendersProvider, xCoreDelegateListenerHooksProvider, busProvider, bookmarkProvider, add2CartListProvider, displayConfigurationProvider, cartHandlerProvider, searchControllerProvider, managerProvider, catalogActivityInjectorProvider, catalogFragmentInjectorProvider);
  }

  /**
   * Each static inject method assigns its argument with no null check and overwrites any earlier
   * value, so passing null leaves the field null.
   */
  public static void injectAdd2CartListProvider(XCoreAndroidUi instance,
      Add2CartListProvider add2CartListProvider) {
    instance.add2CartListProvider = add2CartListProvider;
  }

  public static void injectBookmarkProvider(XCoreAndroidUi instance,
      BookmarkProvider bookmarkProvider) {
    instance.bookmarkProvider = bookmarkProvider;
  }

  /**
   * Stores the event bus; nothing here registers the instance on it.
   */
  public static void injectBus(XCoreAndroidUi instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectCartHandler(XCoreAndroidUi instance, CartHandler cartHandler) {
    instance.cartHandler = cartHandler;
  }

  /**
   * Sets the dispatcher used for activities; the next method sets the Object-typed one.
   */
  public static void injectCatalogActivityInjector(XCoreAndroidUi instance,
      DispatchingAndroidInjector<Activity> catalogActivityInjector) {
    instance.catalogActivityInjector = catalogActivityInjector;
  }

  public static void injectCatalogFragmentInjector(XCoreAndroidUi instance,
      DispatchingAndroidInjector<Object> catalogFragmentInjector) {
    instance.catalogFragmentInjector = catalogFragmentInjector;
  }

  public static void injectDisplayConfiguration(XCoreAndroidUi instance,
      CatalogDisplayConfiguration displayConfiguration) {
    instance.displayConfiguration = displayConfiguration;
  }

  public static void injectManager(XCoreAndroidUi instance, AnnotationManager manager) {
    instance.manager = manager;
  }

  public static void injectSearchController(XCoreAndroidUi instance,
      SearchController searchController) {
    instance.searchController = searchController;
  }

  public static void injectXCoreAppSettings(XCoreAndroidUi instance,
      XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  /**
   * Assigns the set reference as received, so the instance's field and the provider's result refer
   * to the same Set object.
   */
  public static void injectXCoreCatalogConfigExtenders(XCoreAndroidUi instance,
      Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders) {
    instance.xCoreCatalogConfigExtenders = xCoreCatalogConfigExtenders;
  }

  public static void injectXCoreDelegateListener(XCoreAndroidUi instance,
      XCoreDelegateListener xCoreDelegateListener) {
    instance.xCoreDelegateListener = xCoreDelegateListener;
  }

  public static void injectXCoreDelegateListenerHooks(XCoreAndroidUi instance,
      Set<XCoreDelegateListenerHook> xCoreDelegateListenerHooks) {
    instance.xCoreDelegateListenerHooks = xCoreDelegateListenerHooks;
  }

  public static void injectXCoreTranslator(XCoreAndroidUi instance,
      XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  /**
   * Calls get on every provider once per call, in field order from translator to fragment
   * injector. If a get throws, the fields assigned before it keep their new values and the later
   * ones stay unchanged.
   */
  @Override
  public void injectMembers(XCoreAndroidUi instance) {
    // The translator and app settings are resolved first; an exception here stops before any other
    // field is touched.
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreDelegateListener(instance, xCoreDelegateListenerProvider.get());
    injectXCoreCatalogConfigExtenders(instance, xCoreCatalogConfigExtendersProvider.get());
    injectXCoreDelegateListenerHooks(instance, xCoreDelegateListenerHooksProvider.get());
    injectBus(instance, busProvider.get());
    injectBookmarkProvider(instance, bookmarkProvider.get());
    injectAdd2CartListProvider(instance, add2CartListProvider.get());
    injectDisplayConfiguration(instance, displayConfigurationProvider.get());
    injectCartHandler(instance, cartHandlerProvider.get());
    injectSearchController(instance, searchControllerProvider.get());
    injectManager(instance, managerProvider.get());
    // The two Android injectors are resolved and assigned last, after all the catalog services.
    injectCatalogActivityInjector(instance, catalogActivityInjectorProvider.get());
    injectCatalogFragmentInjector(instance, catalogFragmentInjectorProvider.get());
  }
}
