/*
 * Supplies CatalogDisplayConfiguration objects to Dagger; each get, provideInstance or
 * newCatalogDisplayConfiguration call builds a new one.
 */
package de.syritia.blaetterkatalog.xcore.android;

import dagger.internal.Factory;

public final class CatalogDisplayConfiguration_Factory implements Factory<CatalogDisplayConfiguration> {
  /**
   * The factory holds no state, so create always hands back this one shared instance.
   */
  private static final CatalogDisplayConfiguration_Factory INSTANCE = new CatalogDisplayConfiguration_Factory();

  @Override
  public CatalogDisplayConfiguration get() {
    return provideInstance();
  }

  public static CatalogDisplayConfiguration provideInstance() {
    return new CatalogDisplayConfiguration();
  }

  public static CatalogDisplayConfiguration_Factory create() {
    return INSTANCE;
  }

  public static CatalogDisplayConfiguration newCatalogDisplayConfiguration() {
    return new CatalogDisplayConfiguration();
  }
}
