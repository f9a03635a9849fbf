package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;

import d.h.a.b_2;

public final class BootstrapActivityFragment_MembersInjector
        implements e.a<BootstrapActivityFragment> {
  public static void injectMainActivityClass(
      BootstrapActivityFragment instance, Class<? extends Activity> mainActivityClass) {
    instance.mainActivityClass = mainActivityClass;
  }

  public static void injectEventBus(BootstrapActivityFragment instance, b_2 eventBus) {
    instance.eventBus = eventBus;
  }
}
