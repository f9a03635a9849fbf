/*
 * Filters shelf elements with a bitmask predicate, using either the caller's mask or the mask
 * stored in settings under SELECTED_FILTER. filterSection replaces a section's elements with the
 * filtered copy, filterElements builds that new list, and isFilterApplicable decides whether a
 * caller's mask is usable. Settings are read on every call, so a changed stored filter takes
 * effect without a new helper.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ShelfFilterHelper {
  private final Settings settings;
  
  private final CatalogSession localizer;

  public static final Companion COMPANION = new Companion();

  public ShelfFilterHelper(Settings settings, CatalogSession localizer) {
    this.settings = settings;
    this.localizer = localizer;
  }

  /**
   * Default-argument bridge: when bit 2 of n2 is set the mask was omitted and becomes 0, which
   * isFilterApplicable rejects, so the stored filter is used.
   */
  public static List filterElements$default(ShelfFilterHelper shelfFilterHelper, List list, int n, int n2, Object object) {
    if ((n2 & 2) != 0) {
      n = 0;
    }
    return shelfFilterHelper.filterElements((List<? extends Element2>) list, n);
  }

  private final Function1<Element2, Boolean> createPredicate(int filterMask) {
    return new ShelfFilterPredicate(filterMask);
  }

  public final List<Element2> filterElements(List<? extends Element2> elements, int filterMask) {
    // An unusable mask falls back to the stored filter without checking it. For example, mask 0
    // with SELECTED_FILTER "3" filters with 3.
    Function1<Element2, Boolean> filterPred = !isFilterApplicable(filterMask) ? createPredicate(getSelectedFilter()) : createPredicate(filterMask);

    List<Element2> things = new ArrayList<>();
    for (Element2 i : elements) {
      if (filterPred.invoke(i)) {
        things.add(i);
      }
    }
    return things;
  }

  public final void filterSection(GroupContainer section) {
    if (null != section) {
      List<Element2> elements = section.getElements();
      // A null list is treated as empty, so the section ends with an empty list.
      if (null == elements) {
        elements = kotlin.collections.CollectionsKt.emptyList();
      }
      section.setElements(filterElements$default(this, elements, 0, 2, null));
    }
  }

  /**
   * Rejects 0 and values above 15. Mask 4 counts only when the session yields a specials shelf;
   * the other values from 1 to 15 are accepted.
   */
  public final boolean isFilterApplicable(int filterMask) {
    timber.log.Timber.i("Current filterMask %d FilterAll Mask %d", filterMask, 15);

    boolean reval = true;
    if (filterMask == 0){
      reval = false;
    } else  if (filterMask > 15){
      reval = false;
    } else if (filterMask == 4) {
      Boolean specialsInShelf = ShelfUtils.localizerInducesSpecialsShelf(localizer);
      reval = specialsInShelf;
    }
    return reval;
  }

  public final int getSelectedFilter() {
    String stringWithDefault = settings.getStringWithDefault("SELECTED_FILTER", "0");
    // Throws NumberFormatException if the stored value is not an integer.
    return Integer.parseInt(stringWithDefault);
  }

  public final boolean isFilterSet(int filterMask) {
    // True only when filtering is enabled and every bit of filterMask is in the stored filter. For
    // example, stored 3 with mask 2 gives true, and with mask 4 gives false.
    return isFilterEnabled() && (getSelectedFilter() & filterMask) == filterMask;
  }

  public final boolean isFilterEnabled() {
    // The comparison ignores case, so "TRUE" also enables filtering; a missing value counts as
    // disabled.
    String str = settings.getRawString("filter.enabled", "false");
    return kotlin.text.StringsKt.equals(str,"true",true);

  }

  public static final class Companion {
    private Companion() {}
  }
}
