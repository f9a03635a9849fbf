/*
 * Fills the injectable fields of CatalogSettingContainerFragment from two providers. injectMembers
 * first hands the child fragment injector to DaggerFragment's own injection logic and then sets
 * xCoreTranslator. It calls each Provider.get at that moment, so whether the values are shared or
 * fresh is up to the providers.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class CatalogSettingContainerFragment_MembersInjector implements MembersInjector<CatalogSettingContainerFragment> {
  /**
   * Source of the injector that DaggerFragment uses for this fragment's child fragments.
   */
  private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public CatalogSettingContainerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<CatalogSettingContainerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new CatalogSettingContainerFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(CatalogSettingContainerFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  public static void injectXCoreTranslator(CatalogSettingContainerFragment instance,
      XCoreTranslator xCoreTranslator) {
    // This writes the package-private field directly, so the injector has to stay in the
    // fragment's package.
    instance.xCoreTranslator = xCoreTranslator;
  }
}
