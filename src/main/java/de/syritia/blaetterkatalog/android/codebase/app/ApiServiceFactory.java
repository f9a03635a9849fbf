/*
 * Supplies an OrderedItem to the dagger graph. On each get() it takes a LocalizationUpdater from
 * the injected provider and passes it to AppProvidesModule.bindTargetGroupItem, caching nothing
 * between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.LocalizationUpdater;

public final class ApiServiceFactory implements dagger.internal.Factory<OrderedItem> {
  private final javax.inject.Provider<LocalizationUpdater> provider;

  public ApiServiceFactory(javax.inject.Provider<LocalizationUpdater> provider) {
    this.provider = provider;
  }

  @Override
  public OrderedItem get() {
    return provideFromProvider(provider);
  }

  public static ApiServiceFactory create(javax.inject.Provider<LocalizationUpdater> provider) {
    return new ApiServiceFactory(provider);
  }

  public static OrderedItem provideFromProvider(javax.inject.Provider<LocalizationUpdater> provider) {
    return provide(provider.get());
  }

  public static OrderedItem provide(LocalizationUpdater localizationUpdater) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // get() never hands null to a caller.
    return dagger.internal.Preconditions.checkNotNull(AppProvidesModule.bindTargetGroupItem(localizationUpdater), "Cannot return null from a non-@Nullable @Provides method");
  }
}
