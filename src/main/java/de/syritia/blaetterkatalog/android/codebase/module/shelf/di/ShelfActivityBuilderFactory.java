package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionCheckerImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import e.b.b_2;
import e.c.c_2;
import e.c.f_2;

public final class ShelfActivityBuilderFactory implements c_2<b_2.b_3<? extends Activity>> {
  private final i.a.a<ShelfActivity.ComponentBuilder.Builder> activityBuilderProvider;

  private final i.a.a<ExampleEditionCheckerImpl> serviceProvider;

  private final i.a.a<PurchaseManager> purchasorProvider;

  public ShelfActivityBuilderFactory(
      i.a.a<ShelfActivity.ComponentBuilder.Builder> activityBuilderProvider,
      i.a.a<ExampleEditionCheckerImpl> serviceProvider,
      i.a.a<PurchaseManager> purchasorProvider) {
    this.activityBuilderProvider = activityBuilderProvider;
    this.serviceProvider = serviceProvider;
    this.purchasorProvider = purchasorProvider;
  }

  @Override
  public b_2.b_3<? extends Activity> get() {
    return provideFromProviders(activityBuilderProvider, serviceProvider, purchasorProvider);
  }

  public static ShelfActivityBuilderFactory create(
      i.a.a<ShelfActivity.ComponentBuilder.Builder> activityBuilderProvider,
      i.a.a<ExampleEditionCheckerImpl> serviceProvider,
      i.a.a<PurchaseManager> purchasorProvider) {
    return new ShelfActivityBuilderFactory(activityBuilderProvider, serviceProvider, purchasorProvider);
  }

  public static b_2.b_3<? extends Activity> provideFromProviders(
      i.a.a<ShelfActivity.ComponentBuilder.Builder> activityBuilderProvider,
      i.a.a<ExampleEditionCheckerImpl> serviceProvider,
      i.a.a<PurchaseManager> purchasorProvider) {
    return provideChecked(activityBuilderProvider.get(), serviceProvider.get(), purchasorProvider.get());
  }

  public static b_2.b_3<? extends Activity> provideChecked(
      ShelfActivity.ComponentBuilder.Builder builder,
      ExampleEditionCheckerImpl exampleEditionServiceBKBO,
      PurchaseManager inAppPurchasorImpl) {
    return f_2.b(ShelfActivityInjection.createActivityInjector(builder, exampleEditionServiceBKBO, inAppPurchasorImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
