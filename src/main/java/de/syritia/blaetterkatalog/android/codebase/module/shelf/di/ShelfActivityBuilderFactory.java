/*
 * Supplies the AndroidInjector factory used for ShelfActivity by combining the activity's injector
 * builder with an ExampleEditionCheckerImpl and a PurchaseManager. get passes the three providers
 * to provideFromProviders, which resolves the builder, checker and purchase manager in that order
 * and hands them to provideChecked. provideChecked calls
 * ShelfActivityInjection.createActivityInjector, which sets the purchase manager and checker on
 * the builder and returns the resulting factory.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionCheckerImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import dagger.android.AndroidInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShelfActivityBuilderFactory implements Factory<AndroidInjector.Factory<? extends Activity>> {
  /**
   * Supplies the ShelfActivity injector builder that is configured and then returned as the
   * injector factory.
   */
  private final javax.inject.Provider<ShelfActivity.Injector.Builder> activityBuilderProvider;

  private final javax.inject.Provider<ExampleEditionCheckerImpl> serviceProvider;

  /**
   * Supplies the purchase manager that createActivityInjector passes to the builder's
   * inAppPurchasor setter.
   */
  private final javax.inject.Provider<PurchaseManager> purchasorProvider;

  public ShelfActivityBuilderFactory(
      javax.inject.Provider<ShelfActivity.Injector.Builder> activityBuilderProvider,
      javax.inject.Provider<ExampleEditionCheckerImpl> serviceProvider,
      javax.inject.Provider<PurchaseManager> purchasorProvider) {
    this.activityBuilderProvider = activityBuilderProvider;
    this.serviceProvider = serviceProvider;
    this.purchasorProvider = purchasorProvider;
  }

  @Override
  public AndroidInjector.Factory<? extends Activity> get() {
    return provideFromProviders(activityBuilderProvider, serviceProvider, purchasorProvider);
  }

  public static ShelfActivityBuilderFactory create(
      javax.inject.Provider<ShelfActivity.Injector.Builder> activityBuilderProvider,
      javax.inject.Provider<ExampleEditionCheckerImpl> serviceProvider,
      javax.inject.Provider<PurchaseManager> purchasorProvider) {
    return new ShelfActivityBuilderFactory(activityBuilderProvider, serviceProvider, purchasorProvider);
  }

  public static AndroidInjector.Factory<? extends Activity> provideFromProviders(
      javax.inject.Provider<ShelfActivity.Injector.Builder> activityBuilderProvider,
      javax.inject.Provider<ExampleEditionCheckerImpl> serviceProvider,
      javax.inject.Provider<PurchaseManager> purchasorProvider) {
    return provideChecked(activityBuilderProvider.get(), serviceProvider.get(), purchasorProvider.get());
  }

  public static AndroidInjector.Factory<? extends Activity> provideChecked(
      ShelfActivity.Injector.Builder builder,
      ExampleEditionCheckerImpl exampleEditionServiceBKBO,
      PurchaseManager inAppPurchasorImpl) {
    // Null arguments are rejected inside createActivityInjector, while checkNotNull here only
    // guards the returned factory and throws with this message if it is null.
    return Preconditions.checkNotNull(ShelfActivityInjection.createActivityInjector(builder, exampleEditionServiceBKBO, inAppPurchasorImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
