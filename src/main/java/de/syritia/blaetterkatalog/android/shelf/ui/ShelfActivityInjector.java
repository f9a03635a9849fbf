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
  public static void injectRepository(ShelfActivity instance, CatalogSession repository) {
    instance.localizer = repository;
  }

  public static void injectSettings(ShelfActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfActivity instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectAnimationEnabled(ShelfActivity instance, boolean animationEnabled) {
    instance.isTablet = animationEnabled;
  }

  public static void injectTabletLayout(ShelfActivity instance, boolean tabletLayout) {
    instance.showSearch = tabletLayout;
  }

  public static void injectCurrentTabIndex(ShelfActivity instance, int currentTabIndex) {
    instance.startTab = currentTabIndex;
  }

  public static void injectKeyValidator(ShelfActivity instance, SecurityService keyValidator) {
    instance.fragmentFactory = keyValidator;
  }

  public static void injectFeatureFlags(ShelfActivity instance, ShelfEntryRepository featureFlags) {
    instance.shelfHome = featureFlags;
  }

  public static void injectPreferences(ShelfActivity instance,
      ImageRepository preferences) {
    instance.imageRepository = preferences;
  }

  public static void injectStartupState(ShelfActivity instance, ElementRepository startupState) {
    instance.shelfService = startupState;
  }

  public static void injectNavigator(ShelfActivity instance, ShelfUpdatePresenter navigator) {
    instance.shelfReloadListener = navigator;
  }

  public static void injectTabs(ShelfActivity instance, TrackingConsent tabs) {
    instance.trackingConsentHandler = tabs;
  }

  public static void injectNavigationItems(ShelfActivity instance,
      Set<MenuItem2> navigationItems) {
    instance.drawerMenuItems = navigationItems;
  }

  public static void injectInfoMessages(ShelfActivity instance,
      InfoMessageChecker infoMessages) {
    instance.infoMessageHandler = infoMessages;
  }

  public static void injectNewsfeedFactory(ShelfActivity instance,
      FragmentFactory newsfeedFactory) {
    instance.newsfeedFactory = newsfeedFactory;
  }

  public static void injectInAppPurchasor(ShelfActivity instance,
      PurchaseView inAppPurchasor) {
    instance.inAppPurchasor = inAppPurchasor;
  }

  public static void injectImageLoader(ShelfActivity instance, BackPressHandler imageLoader) {
    instance.backHandler = imageLoader;
  }

  public static void injectTracker(ShelfActivity instance, AdPlistReceiver tracker) {
    instance.adModule = tracker;
  }
}
