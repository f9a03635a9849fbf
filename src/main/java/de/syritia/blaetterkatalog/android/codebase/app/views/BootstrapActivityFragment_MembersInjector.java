/*
 * Static helpers that write the main activity class and the event bus directly into the fragment's
 * fields. These writes work only while those fields stay package-private and this class stays in
 * the fragment's package.
 */
package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;

import com.squareup.otto.Bus;


public final class BootstrapActivityFragment_MembersInjector {
  public static void injectMainActivityClass(
      BootstrapActivityFragment instance, Class<? extends Activity> mainActivityClass) {
    instance.mainActivityClass = mainActivityClass;
  }

  public static void injectEventBus(BootstrapActivityFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }
}
