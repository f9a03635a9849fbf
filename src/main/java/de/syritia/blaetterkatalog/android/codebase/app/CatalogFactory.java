/*
 * Turns a SettingsMigration into a MigrationAction for the dagger graph through
 * AppProvidesModule.bindSettingsStorage. create wraps a provider in a factory, and get() resolves
 * that provider and converts the result on every call without keeping an instance.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsMigration;

public final class CatalogFactory implements dagger.internal.Factory<MigrationAction> {
  private final javax.inject.Provider<SettingsMigration> provider;

  public CatalogFactory(javax.inject.Provider<SettingsMigration> provider) {
    this.provider = provider;
  }

  @Override
  public MigrationAction get() {
    return provideFromProvider(provider);
  }

  public static CatalogFactory create(javax.inject.Provider<SettingsMigration> provider) {
    return new CatalogFactory(provider);
  }

  public static MigrationAction provideFromProvider(javax.inject.Provider<SettingsMigration> provider) {
    return provide(provider.get());
  }

  /**
   * Because it is static, it can be called with a SettingsMigration directly, without a provider.
   * A null from the module still ends in a NullPointerException.
   */
  public static MigrationAction provide(SettingsMigration settingsStorage) {
    return dagger.internal.Preconditions.checkNotNull(AppProvidesModule.bindSettingsStorage(settingsStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
