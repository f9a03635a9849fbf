package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsDialog_Factory implements Factory<SettingsDialog> {
  private final Provider<b_2> busProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public SettingsDialog_Factory(
      Provider<b_2> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.busProvider = busProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  @Override
  public SettingsDialog get() {
    return provideInstance(busProvider, xCoreAppSettingsProvider);
  }

  public static SettingsDialog_Factory create(
      Provider<b_2> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new SettingsDialog_Factory(busProvider, xCoreAppSettingsProvider);
  }

  public static SettingsDialog newSettingsDialog(b_2 bus, XCoreAppSettings xCoreAppSettings) {
    return new SettingsDialog(bus, xCoreAppSettings);
  }

  public static SettingsDialog provideInstance(
      Provider<b_2> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new SettingsDialog(busProvider.get(), xCoreAppSettingsProvider.get());
  }
}
