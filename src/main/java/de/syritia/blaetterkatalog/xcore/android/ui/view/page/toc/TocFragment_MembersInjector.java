package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import androidx.fragment.a.d_2;

import dagger.android.support.g_2;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import e.a;
import e.b.e_2;

public final class TocFragment_MembersInjector implements a<TocFragment> {
  private final i.a.a<e_2<d_2>>
      childFragmentInjectorProvider;

  private final i.a.a<XCoreAppSettings> xCoreAppSettingsProvider;

  private final i.a.a<XCoreTranslator> xCoreTranslatorProvider;

  public TocFragment_MembersInjector(
      i.a.a<e_2<d_2>>
          childFragmentInjectorProvider,
      i.a.a<XCoreAppSettings> xCoreAppSettingsProvider,
      i.a.a<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static a<TocFragment> create(
      i.a.a<e_2<d_2>>
          childFragmentInjectorProvider,
      i.a.a<XCoreAppSettings> xCoreAppSettingsProvider,
      i.a.a<XCoreTranslator> xCoreTranslatorProvider) {
    return new TocFragment_MembersInjector(
        childFragmentInjectorProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(TocFragment instance) {
    g_2.a(instance, childFragmentInjectorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  public static void injectXCoreAppSettings(
      TocFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectXCoreTranslator(
      TocFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
