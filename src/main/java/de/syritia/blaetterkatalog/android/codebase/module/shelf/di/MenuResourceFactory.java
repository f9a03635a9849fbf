/*
 * Exposes ShelfModule2.selectMenuResource as a static provider, so the bottom-navigation menu id
 * it picks reaches the caller, and a null result would fail with a NullPointerException carrying
 * the given message.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.factory.FragmentFactory;

public final class MenuResourceFactory {
  public static Integer provideMenuResource(Integer menuResource, FragmentFactory fragmentFactory, Settings settings) {
    return Preconditions.checkNotNull(ShelfModule2.selectMenuResource(menuResource, fragmentFactory, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
