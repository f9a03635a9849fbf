/*
 * Dagger Factory that supplies the AndroidInjector factory for GlobalSearchActivity. Each get()
 * pulls a subcomponent builder and a PurchaseManager from their providers and passes both to
 * GlobalSearchModule.injectorFor, which builds the actual injector factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.injection;

import android.app.Activity;

import dagger.android.AndroidInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

import javax.inject.Provider;

public final class ActivityInjectorFactory implements Factory<AndroidInjector.Factory<? extends Activity>> {
  private final Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider;

  private final Provider<PurchaseManager> purchaseProvider;

  public ActivityInjectorFactory(Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider,
      Provider<PurchaseManager> purchaseProvider) {
    this.activityProvider = activityProvider;
    this.purchaseProvider = purchaseProvider;
  }

  @Override
  public AndroidInjector.Factory<? extends Activity> get() {
    // Providers are resolved at call time, so whether each call gets fresh instances depends on
    // how they are scoped.
    return createInstance(activityProvider, purchaseProvider);
  }

  /**
   * Static entry points allow building this factory, or the injector factory directly, without
   * going through get().
   */
  public static ActivityInjectorFactory create(
      Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider,
      Provider<PurchaseManager> purchaseProvider) {
    return new ActivityInjectorFactory(activityProvider, purchaseProvider);
  }

  public static AndroidInjector.Factory<? extends Activity> createInstance(
      Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider,
      Provider<PurchaseManager> purchaseProvider) {
    return provideActivityInjector(activityProvider.get(), purchaseProvider.get());
  }

  public static AndroidInjector.Factory<? extends Activity> provideActivityInjector(
      GlobalSearchActivity.Subcomponent.Builder activity, PurchaseManager purchase) {
    // A null from injectorFor throws a NullPointerException with this message instead of handing
    // null to the injection graph, since the provision method is not marked nullable.
    return Preconditions.checkNotNull(GlobalSearchModule.injectorFor(activity, purchase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
