/*
 * Sets the only injectable field of CatalogSettingsFragment, xCoreAppSettings, from a provider
 * whose get is called once per injectMembers call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatalogSettingsFragment_MembersInjector implements MembersInjector<CatalogSettingsFragment> {
  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public CatalogSettingsFragment_MembersInjector(
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  public static MembersInjector<CatalogSettingsFragment> create(
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new CatalogSettingsFragment_MembersInjector(xCoreAppSettingsProvider);
  }

  @Override
  public void injectMembers(CatalogSettingsFragment instance) {
    // No Android injector is passed on here, because this fragment extends
    // PreferenceFragmentCompat and not DaggerFragment.
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
  }

  public static void injectXCoreAppSettings(CatalogSettingsFragment instance,
      XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }
}
