/*
 * Hooks CatalogSettingContainerFragment into Dagger Android injection. The nested subcomponent's
 * Builder extends AndroidInjector.Builder, so it already works as an AndroidInjector.Factory,
 * which is why the abstract method can return it unchanged as the Fragment factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;

import dagger.android.AndroidInjector;

public abstract class XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment {
  private XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      CatalogSettingContainerFragmentSubcomponent.Builder builder);

  public interface CatalogSettingContainerFragmentSubcomponent extends AndroidInjector<CatalogSettingContainerFragment> {
    abstract class Builder extends AndroidInjector.Builder<CatalogSettingContainerFragment> {}
  }
}
