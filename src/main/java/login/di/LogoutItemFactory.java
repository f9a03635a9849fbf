/*
 * Exposes LoginModule.createLogoutItem as a static provider that throws on a null result instead
 * of returning it.
 */
package login.di;

import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import dagger.internal.Preconditions;

public final class LogoutItemFactory {
  public static Metrics provideLogoutItem(Settings settings) {
    return Preconditions.checkNotNull(
        LoginModule.createLogoutItem(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
