/*
 * Fills the injectable fields of CatalogSettingsActivity. The constructor and create only store
 * three providers. injectMembers passes the support fragment injector to DaggerAppCompatActivity's
 * injection logic and then sets xCoreTranslator, calling get on each provider only at that point.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class CatalogSettingsActivity_MembersInjector implements MembersInjector<CatalogSettingsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> supportFragmentInjectorProvider;

  /**
   * Provider of a dispatching injector over android.app.Fragment, the platform fragment type
   * imported here rather than the AndroidX one.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public CatalogSettingsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> frameworkFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<CatalogSettingsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> frameworkFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new CatalogSettingsActivity_MembersInjector(
        supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(CatalogSettingsActivity instance) {
    // The base-class member is set first, then the activity's own field.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, supportFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  public static void injectXCoreTranslator(CatalogSettingsActivity instance,
      XCoreTranslator xCoreTranslator) {
    // This is a direct field write, so xCoreTranslator must be visible from this package.
    instance.xCoreTranslator = xCoreTranslator;
  }
}
