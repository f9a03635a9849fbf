/*
 * Dagger factory for SettingsMapper with a single shared factory instance. Both get and create
 * construct a new mapper that needs no dependencies.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;

public final class SettingsMapperFactory implements Factory<SettingsMapper> {
  private static final SettingsMapperFactory INSTANCE = new SettingsMapperFactory();

  @Override
  public SettingsMapper get() {
    return new SettingsMapper();
  }

  public static SettingsMapperFactory getInstance() {
    return INSTANCE;
  }

  public static SettingsMapper create() {
    return new SettingsMapper();
  }
}
