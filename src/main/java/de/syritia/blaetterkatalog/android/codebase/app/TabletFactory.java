/*
 * Singleton factory whose Boolean is AppProvidesModule.getTabletDefault, the build's DEBUG flag.
 * It does not consult the resource that AppProvidesModule.isTablet reads.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TabletFactory implements Factory<Boolean> {
  private static final TabletFactory INSTANCE = new TabletFactory();

  @Override
  public Boolean get() {
    return getTablet();
  }

  public static TabletFactory create() {
    return INSTANCE;
  }

  public static Boolean getTablet() {
    return provideTablet();
  }

  public static Boolean provideTablet() {
    return Preconditions.checkNotNull(AppProvidesModule.getTabletDefault(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
