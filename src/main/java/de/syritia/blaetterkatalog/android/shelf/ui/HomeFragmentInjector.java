/*
 * Static setters that write each dependency straight into HomeFragment's protected fields, with no
 * null check. A null passed for a field that has a getter only surfaces later, when that getter
 * throws.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;

public final class HomeFragmentInjector {
  public static void injectViewFactory(HomeFragment instance, FragmentFactory viewFactory) {
    instance.viewFactory = viewFactory;
  }

  public static void injectEditionDetailPresenter(HomeFragment instance,
      ShelfElementPresenter editionDetailPresenter) {
    instance.editionDetailPresenter = editionDetailPresenter;
  }

  public static void injectShelfService(HomeFragment instance, ElementRepository shelfService) {
    instance.shelfService = shelfService;
  }

  public static void injectBus(HomeFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
