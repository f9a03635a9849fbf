/*
 * Builds the navigation menu's Set<MenuItem2> by resolving nineteen menu-item providers and
 * handing the resulting objects to ShelfModule2.createNavigationMenuItems. The constructor and
 * create only store the providers. get() forwards them to proxyProvideMenuItems, which calls get()
 * on each in a fixed order and passes the values to provideMenuItems, where a null set becomes a
 * NullPointerException. Every provider is resolved on each get() call, and no result is kept
 * between calls. The nineteen parameters are matched by position across all four methods, so their
 * order must stay identical everywhere.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.EmptyMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowToMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem2;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.WebLinkMenuItem;

import java.util.Set;

import javax.inject.Provider;

/**
 * Field names differ from the menu-item types they supply, so the declared generic type, not the
 * name, tells which item a provider yields. For example, menuBarProvider supplies WebLinkMenuItem
 * and menuToggleProvider supplies SettingsMenuItem.
 */
public final class NavigationMenuItemsFactory implements Factory<Set<MenuItem2>> {
  /**
   * Supplies the UpdateShelfMenuItem, which is first in the argument order passed on to
   * createNavigationMenuItems.
   */
  private final Provider<UpdateShelfMenuItem> navigationProvider;

  private final Provider<UpdateAllMenuItem> menuProvider;

  private final Provider<ExcerptMenuItem> shelfProvider;

  /**
   * Supplies the LoginMenuItem, the only item type here taken from the security view package
   * rather than the shelf ui packages.
   */
  private final Provider<LoginMenuItem> securityViewProvider;

  private final Provider<DownloadAllMenuItem> menuGroupProvider;

  private final Provider<DeleteAllMenuItem> menuDisplayProvider;

  private final Provider<WebLinkMenuItem> menuBarProvider;

  private final Provider<FaqMenuItem> menuFilterProvider;

  private final Provider<HowToMenuItem> menuSectionProvider;

  private final Provider<FeedbackMenuItem> menuOptionProvider;

  private final Provider<ManageIssuesMenuItem> menuWidgetProvider;

  private final Provider<ImprintMenuItem> menuButtonProvider;

  private final Provider<EmptyMenuItem> menuSwitchProvider;

  private final Provider<ShelfItemMenuItem> menuLabelProvider;

  private final Provider<HelpMenuItem> menuPanelProvider;

  private final Provider<ArchiveMenuItem> menuActionProvider;

  private final Provider<SettingsMenuItem> menuToggleProvider;

  private final Provider<LegalNoticeMenuItem> menuListProvider;

  /**
   * Supplies the TargetGroupMenuItem, which is last of the nineteen arguments.
   */
  private final Provider<TargetGroupMenuItem> menuHeaderProvider;

  /**
   * Only stores the providers and resolves none of them, so constructing the factory creates no
   * menu items. Each parameter goes to the field with the same generic type, and create,
   * proxyProvideMenuItems and provideMenuItems use the same positions.
   */
  public NavigationMenuItemsFactory(
      Provider<UpdateShelfMenuItem> navigationProvider, Provider<UpdateAllMenuItem> menuProvider,
      Provider<ExcerptMenuItem> shelfProvider, Provider<LoginMenuItem> securityViewProvider,
      Provider<DownloadAllMenuItem> menuGroupProvider,
      Provider<DeleteAllMenuItem> menuDisplayProvider, Provider<WebLinkMenuItem> menuBarProvider,
      Provider<FaqMenuItem> menuFilterProvider, Provider<HowToMenuItem> menuSectionProvider,
      Provider<FeedbackMenuItem> menuOptionProvider,
      Provider<ManageIssuesMenuItem> menuWidgetProvider, Provider<ImprintMenuItem> menuButtonProvider,
      Provider<EmptyMenuItem> menuSwitchProvider, Provider<ShelfItemMenuItem> menuLabelProvider,
      Provider<HelpMenuItem> menuPanelProvider, Provider<ArchiveMenuItem> menuActionProvider,
      Provider<SettingsMenuItem> menuToggleProvider,
      Provider<LegalNoticeMenuItem> menuListProvider,
      Provider<TargetGroupMenuItem> menuHeaderProvider) {
    this.navigationProvider = navigationProvider;
    this.menuProvider = menuProvider;
    this.shelfProvider = shelfProvider;
    this.securityViewProvider = securityViewProvider;
    this.menuGroupProvider = menuGroupProvider;
    this.menuDisplayProvider = menuDisplayProvider;
    this.menuBarProvider = menuBarProvider;
    this.menuFilterProvider = menuFilterProvider;
    this.menuSectionProvider = menuSectionProvider;
    this.menuOptionProvider = menuOptionProvider;
    this.menuWidgetProvider = menuWidgetProvider;
    this.menuButtonProvider = menuButtonProvider;
    this.menuSwitchProvider = menuSwitchProvider;
    this.menuLabelProvider = menuLabelProvider;
    this.menuPanelProvider = menuPanelProvider;
    this.menuActionProvider = menuActionProvider;
    this.menuToggleProvider = menuToggleProvider;
    this.menuListProvider = menuListProvider;
    this.menuHeaderProvider = menuHeaderProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same nineteen providers in the same order.
   */
  public static NavigationMenuItemsFactory create(
      Provider<UpdateShelfMenuItem> navigationProvider, Provider<UpdateAllMenuItem> menuProvider,
      Provider<ExcerptMenuItem> shelfProvider, Provider<LoginMenuItem> securityViewProvider,
      Provider<DownloadAllMenuItem> menuGroupProvider,
      Provider<DeleteAllMenuItem> menuDisplayProvider, Provider<WebLinkMenuItem> menuBarProvider,
      Provider<FaqMenuItem> menuFilterProvider, Provider<HowToMenuItem> menuSectionProvider,
      Provider<FeedbackMenuItem> menuOptionProvider,
      Provider<ManageIssuesMenuItem> menuWidgetProvider, Provider<ImprintMenuItem> menuButtonProvider,
      Provider<EmptyMenuItem> menuSwitchProvider, Provider<ShelfItemMenuItem> menuLabelProvider,
      Provider<HelpMenuItem> menuPanelProvider, Provider<ArchiveMenuItem> menuActionProvider,
      Provider<SettingsMenuItem> menuToggleProvider,
      Provider<LegalNoticeMenuItem> menuListProvider,
      Provider<TargetGroupMenuItem> menuHeaderProvider) {
    return new NavigationMenuItemsFactory(navigationProvider, menuProvider, shelfProvider, securityViewProvider, menuGroupProvider, menuDisplayProvider, menuBarProvider, menuFilterProvider, menuSectionProvider, menuOptionProvider, menuWidgetProvider, menuButtonProvider, menuSwitchProvider, menuLabelProvider, menuPanelProvider, menuActionProvider, menuToggleProvider, menuListProvider, menuHeaderProvider);
  }

  /**
   * Java evaluates arguments left to right, so UpdateShelfMenuItem is obtained first and
   * TargetGroupMenuItem last. If any provider throws, the later ones are not called and no set is
   * built.
   */
  public static Set<MenuItem2> proxyProvideMenuItems(
      Provider<UpdateShelfMenuItem> navigationProvider, Provider<UpdateAllMenuItem> menuProvider,
      Provider<ExcerptMenuItem> shelfProvider, Provider<LoginMenuItem> securityViewProvider,
      Provider<DownloadAllMenuItem> menuGroupProvider,
      Provider<DeleteAllMenuItem> menuDisplayProvider, Provider<WebLinkMenuItem> menuBarProvider,
      Provider<FaqMenuItem> menuFilterProvider, Provider<HowToMenuItem> menuSectionProvider,
      Provider<FeedbackMenuItem> menuOptionProvider,
      Provider<ManageIssuesMenuItem> menuWidgetProvider, Provider<ImprintMenuItem> menuButtonProvider,
      Provider<EmptyMenuItem> menuSwitchProvider, Provider<ShelfItemMenuItem> menuLabelProvider,
      Provider<HelpMenuItem> menuPanelProvider, Provider<ArchiveMenuItem> menuActionProvider,
      Provider<SettingsMenuItem> menuToggleProvider,
      Provider<LegalNoticeMenuItem> menuListProvider,
      Provider<TargetGroupMenuItem> menuHeaderProvider) {
    return provideMenuItems(navigationProvider.get(), menuProvider.get(), shelfProvider.get(), securityViewProvider.get(), menuGroupProvider.get(), menuDisplayProvider.get(), menuBarProvider.get(), menuFilterProvider.get(), menuSectionProvider.get(), menuOptionProvider.get(), menuWidgetProvider.get(), menuButtonProvider.get(), menuSwitchProvider.get(), menuLabelProvider.get(), menuPanelProvider.get(), menuActionProvider.get(), menuToggleProvider.get(), menuListProvider.get(), menuHeaderProvider.get());
  }

  /**
   * Takes already-built items, so it can be called without providers. It passes them unchanged to
   * createNavigationMenuItems and converts a null return into a NullPointerException with the
   * message about non-Nullable Provides methods.
   */
  public static Set<MenuItem2> provideMenuItems(UpdateShelfMenuItem navigation,
      UpdateAllMenuItem menu, ExcerptMenuItem shelf, LoginMenuItem security,
      DownloadAllMenuItem menuGroup, DeleteAllMenuItem menuDisplay, WebLinkMenuItem menuBar,
      FaqMenuItem menuFilter, HowToMenuItem menuSection, FeedbackMenuItem menuOption,
      ManageIssuesMenuItem menuWidget, ImprintMenuItem menuButton, EmptyMenuItem menuSwitch,
      ShelfItemMenuItem menuLabel, HelpMenuItem menuPanel, ArchiveMenuItem menuAction,
      SettingsMenuItem menuToggle, LegalNoticeMenuItem menuList, TargetGroupMenuItem menuHeader) {
    // The contents and order of the returned set are whatever createNavigationMenuItems produces;
    // this method adds and removes nothing.
    return Preconditions.checkNotNull(ShelfModule2.createNavigationMenuItems(navigation, menu, shelf, security, menuGroup, menuDisplay, menuBar, menuFilter, menuSection, menuOption, menuWidget, menuButton, menuSwitch, menuLabel, menuPanel, menuAction, menuToggle, menuList, menuHeader), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Called whenever a Set<MenuItem2> is needed. Each call returns the set from a new run of
   * createNavigationMenuItems.
   */
  @Override
  public Set<MenuItem2> get() {
    return proxyProvideMenuItems(navigationProvider, menuProvider, shelfProvider, securityViewProvider, menuGroupProvider, menuDisplayProvider, menuBarProvider, menuFilterProvider, menuSectionProvider, menuOptionProvider, menuWidgetProvider, menuButtonProvider, menuSwitchProvider, menuLabelProvider, menuPanelProvider, menuActionProvider, menuToggleProvider, menuListProvider, menuHeaderProvider);
  }
}
