/*
 * Dagger members injector for TocFragment, holding one provider per dependency. injectMembers
 * first sets the fragment's Android injector through the DaggerFragment injector, then assigns the
 * app settings and the translator. Each provider's get is called once per injectMembers call, at
 * injection time. The two static helpers write the fragment fields directly and can be used
 * without an injector instance.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class TocFragment_MembersInjector implements MembersInjector<TocFragment> {
  private final Provider<DispatchingAndroidInjector<Object>>
      childFragmentInjectorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public TocFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>>
          childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<TocFragment> create(
      Provider<DispatchingAndroidInjector<Object>>
          childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new TocFragment_MembersInjector(
        childFragmentInjectorProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider);
  }

  /**
   * The order is fixed: Android injector, then app settings, then translator. A provider that
   * throws stops the fields after it from being set.
   */
  @Override
  public void injectMembers(TocFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  /**
   * A direct field assignment that does no null check, so a null value is stored as null.
   */
  public static void injectXCoreAppSettings(
      TocFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectXCoreTranslator(
      TocFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
