/*
 * Static setters, one per dependency, that assign values directly to ShelfActivity fields from
 * within the same package. Values are stored exactly as passed, with no null check. The calls do
 * not depend on each other, so the order in which they run does not matter, and calling one again
 * simply overwrites the field.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.consent.TrackingConsent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageChecker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem2;

import app.login.security.SecurityService;

import java.util.Set;

public final class ShelfActivityInjector {
  public static void injectLocalizer(ShelfActivity instance, CatalogSession localizer) {
    instance.localizer = localizer;
  }

  public static void injectSettings(ShelfActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfActivity instance, Bus bus) {
    instance.bus = bus;
  }

  /**
   * isTablet, showSearch and startTab take primitive parameters, so unlike the object setters they
   * can never store null.
   */
  public static void injectIsTablet(ShelfActivity instance, boolean isTablet) {
    instance.isTablet = isTablet;
  }

  public static void injectShowSearch(ShelfActivity instance, boolean showSearch) {
    instance.showSearch = showSearch;
  }

  public static void injectStartTab(ShelfActivity instance, int startTab) {
    instance.startTab = startTab;
  }

  /**
   * The field named fragmentFactoryHolder is typed as SecurityService and receives that object
   * unchanged.
   */
  public static void injectFragmentFactoryHolder(ShelfActivity instance, SecurityService fragmentFactoryHolder) {
    instance.fragmentFactoryHolder = fragmentFactoryHolder;
  }

  /**
   * shelfHome holds a ShelfEntryRepository, a different type from the ElementRepository injected
   * as shelfService.
   */
  public static void injectShelfHome(ShelfActivity instance, ShelfEntryRepository shelfHome) {
    instance.shelfHome = shelfHome;
  }

  public static void injectImageRepository(ShelfActivity instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectShelfService(ShelfActivity instance, ElementRepository shelfService) {
    instance.shelfService = shelfService;
  }

  public static void injectShelfReloadListener(ShelfActivity instance, ShelfReloadListener shelfReloadListener) {
    instance.shelfReloadListener = shelfReloadListener;
  }

  /**
   * The consent handler is only stored here as a TrackingConsent; no consent state is read or
   * changed.
   */
  public static void injectTrackingConsentHandler(ShelfActivity instance, TrackingConsent trackingConsentHandler) {
    instance.trackingConsentHandler = trackingConsentHandler;
  }

  public static void injectDrawerMenuItems(ShelfActivity instance,
      Set<MenuItem2> drawerMenuItems) {
    // The assignment keeps a reference to the very Set passed in, so later changes to that set are
    // visible through the field.
    instance.drawerMenuItems = drawerMenuItems;
  }

  public static void injectInfoMessageHandler(ShelfActivity instance,
      InfoMessageChecker infoMessageHandler) {
    instance.infoMessageHandler = infoMessageHandler;
  }

  /**
   * This is the same FragmentFactory type that HomeFragment receives as viewFactory; which
   * instance each one gets is up to the caller.
   */
  public static void injectNewsfeedFactory(ShelfActivity instance,
      FragmentFactory newsfeedFactory) {
    instance.newsfeedFactory = newsfeedFactory;
  }

  public static void injectInAppPurchasor(ShelfActivity instance,
      PurchaseView inAppPurchasor) {
    instance.inAppPurchasor = inAppPurchasor;
  }

  public static void injectBackHandler(ShelfActivity instance, BackPressHandler backHandler) {
    instance.backHandler = backHandler;
  }

  public static void injectAdModule(ShelfActivity instance, AdPlistReceiver adModule) {
    instance.adModule = adModule;
  }
}
