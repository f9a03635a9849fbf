/*
 * Turns element clicks into bus events: each click is posted as a ShelfSelection that pairs the
 * clicked element with the shelf given at construction, so subscribers learn both what was picked
 * and on which shelf.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementEventAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection;

import kotlin.jvm.internal.Intrinsics;

public final class ShelfEventRelay extends ElementEventAdapter {
  private final Bus bus;
  private final Shelf shelf;

  public ShelfEventRelay(Bus bus, Shelf shelf) {
    super();
    Intrinsics.checkNotNullParameter(bus, "bus");
    Intrinsics.checkNotNullParameter(shelf, "shelf");
    this.bus = bus;
    this.shelf = shelf;
  }

  @Override
  public void onElementClick(Element2 element) {
    // The element must be a GroupElement, otherwise the cast throws ClassCastException before
    // anything is posted.
    bus.post(new ShelfSelection((GroupElement) element, this.shelf));
  }
}
