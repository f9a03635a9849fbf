/*
 * Writes the given CatalogSession straight into the fragment's localizer field, after the fragment
 * is constructed.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;

public final class TargetGroupSelectorFragment_MembersInjector {
  public static void injectSession(TargetGroupSelectorFragment instance, CatalogSession localizer) {
    instance.localizer = localizer;
  }
}
