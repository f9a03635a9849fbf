/*
 * Static setters that write the topic set and catalog session straight into a HelpFragment's
 * package-private fields; they must run before onCreateView, which reads both.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import java.util.Set;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;

public final class HelpFragmentInjector {

  public static void injectMetrics(HelpFragment instance, Set<Metrics> topics) {
    instance.topics = topics;
  }
  public static void injectSession(HelpFragment instance, CatalogSession appComponent) {
    instance.appComponent = appComponent;
  }

}
