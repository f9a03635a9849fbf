/*
 * Registers CatalogSettingsFragment for Dagger Android injection: the abstract method accepts the
 * nested subcomponent's Builder and returns it as the AndroidInjector factory for Fragments, while
 * the private constructor keeps the holder class from being instantiated.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeCatalogSettingsFragment {
  private XCoreAndroidUiModule_ContributeCatalogSettingsFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      CatalogSettingsFragmentSubcomponent.Builder builder);

  public interface CatalogSettingsFragmentSubcomponent extends AndroidInjector<CatalogSettingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<CatalogSettingsFragment> {}
  }
}
