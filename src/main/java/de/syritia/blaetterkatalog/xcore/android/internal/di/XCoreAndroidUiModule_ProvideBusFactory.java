package de.syritia.blaetterkatalog.xcore.android.internal.di;

import d.h.a.b_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class XCoreAndroidUiModule_ProvideBusFactory implements Factory<b_2> {
  private static final XCoreAndroidUiModule_ProvideBusFactory INSTANCE = new XCoreAndroidUiModule_ProvideBusFactory();

  @Override
  public b_2 get() {
    return provideInstance();
  }

  public static b_2 provideInstance() {
    return proxyProvideBus();
  }

  public static XCoreAndroidUiModule_ProvideBusFactory create() {
    return INSTANCE;
  }

  public static b_2 proxyProvideBus() {
    return Preconditions.checkNotNull(XCoreAndroidUiModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
