/*
 * Bitmask test deciding whether one shelf element passes the shelf filter.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShelfFilterPredicate extends Lambda<Boolean> implements Function1<Element2, Boolean> {
  final int filterMask;

  @Override
  public final Boolean invoke(Element2 element) {
    boolean isFilterMatch = true;
    if ((this.filterMask & 1) == 1 && !element.isGroup() && !element.isAvailableOffline()) {
      isFilterMatch = false;
    }

    if (isFilterMatch && (this.filterMask & 2) == 2) {
      isFilterMatch = element.isGroup() || !element.isAvailableOffline();
    }

    if (isFilterMatch && (this.filterMask & 8) == 8) {
      isFilterMatch = !element.isGroup();
    }
    return Boolean.valueOf(isFilterMatch);
  }

  ShelfFilterPredicate(int filterMask) {
    super(1);
    this.filterMask = filterMask;
  }
}
