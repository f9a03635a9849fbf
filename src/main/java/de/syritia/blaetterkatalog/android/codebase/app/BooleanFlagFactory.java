/*
 * Passes a Context to AppProvidesModule.isTablet and rejects a null Boolean with a
 * NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

public final class BooleanFlagFactory {
  public static Boolean provide(Context context) {
    return dagger.internal.Preconditions.checkNotNull(AppProvidesModule.isTablet(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
