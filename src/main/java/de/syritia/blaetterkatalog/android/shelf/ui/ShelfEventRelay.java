package de.syritia.blaetterkatalog.android.shelf.ui;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementEventAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection;

import j.y.c.h_2;

public final class ShelfEventRelay extends ElementEventAdapter {
  private final b_2 bus;
  private final Shelf shelf;

  public ShelfEventRelay(b_2 bus, Shelf shelf) {
    super();
    h_2.f(bus, "bus");
    h_2.f(shelf, "shelf");
    this.bus = bus;
    this.shelf = shelf;
  }

  @Override
  public void onElementSelected(Element2 element) {
    bus.i(new ShelfSelection((GroupElement) element, this.shelf));
  }
}
