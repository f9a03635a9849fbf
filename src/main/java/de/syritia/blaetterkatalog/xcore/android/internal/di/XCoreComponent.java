package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

/**
 * The component that injects the {@link XCoreAndroidUi} and the fragments it hosts.
 */
public interface XCoreComponent extends AndroidInjector<XCoreAndroidUi> {

  void inject(XCoreAndroidUi xCoreAndroidUi);

  /**
   * A builder of the {@link XCoreComponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<XCoreAndroidUi> {
    public abstract Builder context(final Context context);
    public abstract Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle);
  }
}
