package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import java.io.File;

public final class AppSettingsFactory implements e.c.c_2<AppSettings> {
    private final i.a.a<Context> contextProvider;

    private final i.a.a<File> fileProvider;

    public AppSettingsFactory(i.a.a<Context> contextProvider, i.a.a<File> fileProvider) {
        this.contextProvider = contextProvider;
        this.fileProvider = fileProvider;
    }

    public static AppSettingsFactory create(i.a.a<Context> contextProvider, i.a.a<File> fileProvider) {
        return new AppSettingsFactory(contextProvider, fileProvider);
    }

    public static AppSettings provideInstance(i.a.a<Context> contextProvider, i.a.a<File> fileProvider) {
        return new AppSettings(contextProvider.get(), fileProvider.get());
    }

    @Override
    public AppSettings get() {
        return provideInstance(contextProvider, fileProvider);
    }
}
