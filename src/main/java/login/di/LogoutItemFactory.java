package login.di;

import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import e.c.c_2;
import e.c.f_2;

public final class LogoutItemFactory implements c_2<Metrics> {
  public static Metrics provideLogoutItem(Settings settings) {
    return f_2.b(
        LoginModule.createLogoutItem(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
