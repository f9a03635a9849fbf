/*
 * Performs Dagger field injection for ArticleViewActivity. injectMembers takes one value from each
 * Provider and writes it straight into the activity's package-private fields. First
 * xCoreAppSettings, then the fragment injector. The static inject methods let callers set either
 * field on its own. Both fields are assigned directly, so they must stay non-private in this
 * package. The instance is built once with create and can inject any number of activities; each
 * injectMembers call asks both providers again.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class ArticleViewActivity_MembersInjector implements MembersInjector<ArticleViewActivity> {
  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<DispatchingAndroidInjector<Object>> fragmentDispatchingAndroidInjectorProvider;

  public ArticleViewActivity_MembersInjector(Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentDispatchingAndroidInjectorProvider) {
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<ArticleViewActivity> create(
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentDispatchingAndroidInjectorProvider) {
    return new ArticleViewActivity_MembersInjector(xCoreAppSettingsProvider, fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(ArticleViewActivity instance) {
    // Provider.get() is called on every injection, so whether activities share an XCoreAppSettings
    // depends on the provider's scope.
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  public static void injectXCoreAppSettings(ArticleViewActivity instance,
      XCoreAppSettings xCoreAppSettings) {
    // Direct field write; this works only because this class and the activity share a package and
    // the field is not private.
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectFragmentDispatchingAndroidInjector(ArticleViewActivity instance,
      DispatchingAndroidInjector<Object> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
