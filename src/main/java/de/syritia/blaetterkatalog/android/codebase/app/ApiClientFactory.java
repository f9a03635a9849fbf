/*
 * Dagger-style factory that supplies a SettingsKeyMapper from
 * AppProvidesModule.createSessionStorage. One shared stateless instance serves all callers, and
 * get() reaches the module call through two static wrappers.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsKeyMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<SettingsKeyMapper> {
  private static final ApiClientFactory instance = new ApiClientFactory();

  @Override 
  public SettingsKeyMapper get() {
    return provideClient();
  }

  public static ApiClientFactory getInstance() {
    return instance;
  }

  public static SettingsKeyMapper provideNonNullClient() {
    // A null result from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(AppProvidesModule.createSessionStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsKeyMapper provideClient() {
    return provideNonNullClient();
  }
}
