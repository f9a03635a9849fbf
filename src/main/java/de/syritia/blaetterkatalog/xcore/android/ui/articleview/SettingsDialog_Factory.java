/*
 * Builds SettingsDialog instances for dependency injection. get resolves a Bus and an
 * XCoreAppSettings from the two stored providers on every call and passes them to the
 * SettingsDialog constructor. newSettingsDialog builds a dialog from values the caller already
 * has.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsDialog_Factory implements Factory<SettingsDialog> {
  private final Provider<Bus> busProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public SettingsDialog_Factory(
      Provider<Bus> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.busProvider = busProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  @Override
  public SettingsDialog get() {
    return provideInstance(busProvider, xCoreAppSettingsProvider);
  }

  public static SettingsDialog_Factory create(
      Provider<Bus> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new SettingsDialog_Factory(busProvider, xCoreAppSettingsProvider);
  }

  public static SettingsDialog newSettingsDialog(Bus bus, XCoreAppSettings xCoreAppSettings) {
    return new SettingsDialog(bus, xCoreAppSettings);
  }

  /**
   * Resolves the bus provider first and then the settings provider. Each call asks the providers
   * again, so whether instances are shared depends only on what those providers return.
   */
  public static SettingsDialog provideInstance(
      Provider<Bus> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new SettingsDialog(busProvider.get(), xCoreAppSettingsProvider.get());
  }
}
