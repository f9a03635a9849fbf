/*
 * Dagger factory that builds a new AppSettings on every get call, taking the Context and the File
 * from their providers at that moment rather than caching either.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import java.io.File;

public final class AppSettingsFactory implements dagger.internal.Factory<AppSettings> {
    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<File> fileProvider;

    public AppSettingsFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<File> fileProvider) {
        this.contextProvider = contextProvider;
        this.fileProvider = fileProvider;
    }

    public static AppSettingsFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<File> fileProvider) {
        return new AppSettingsFactory(contextProvider, fileProvider);
    }

    /**
     * get delegates here, so the static path and the instance path create an AppSettings the same
     * way.
     */
    public static AppSettings provideInstance(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<File> fileProvider) {
        return new AppSettings(contextProvider.get(), fileProvider.get());
    }

    @Override
    public AppSettings get() {
        return provideInstance(contextProvider, fileProvider);
    }
}
