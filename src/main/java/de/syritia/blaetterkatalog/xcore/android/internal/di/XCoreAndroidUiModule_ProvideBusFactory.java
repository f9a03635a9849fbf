/*
 * Supplies an Otto Bus from XCoreAndroidUiModule.provideBus through a stateless factory shared as
 * one static instance.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class XCoreAndroidUiModule_ProvideBusFactory implements Factory<Bus> {
  private static final XCoreAndroidUiModule_ProvideBusFactory INSTANCE = new XCoreAndroidUiModule_ProvideBusFactory();

  @Override
  public Bus get() {
    return provideInstance();
  }

  public static Bus provideInstance() {
    return proxyProvideBus();
  }

  public static XCoreAndroidUiModule_ProvideBusFactory create() {
    return INSTANCE;
  }

  public static Bus proxyProvideBus() {
    // Each call reaches provideBus again, so sharing one Bus depends on that method or the
    // component's scope; null throws NullPointerException.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
