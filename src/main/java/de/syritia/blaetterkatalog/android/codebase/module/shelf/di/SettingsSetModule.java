/*
 * Module binding Set<Metrics>: each provideSettingsSet call returns a new, empty LinkedHashSet,
 * which keeps insertion order for any element added later.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.Module;
import dagger.Provides;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.LinkedHashSet;
import java.util.Set;

@Module
public abstract class SettingsSetModule {

    @Provides static Set<Metrics> provideSettingsSet(Settings settings) {
        return new LinkedHashSet<>();
    }
}
