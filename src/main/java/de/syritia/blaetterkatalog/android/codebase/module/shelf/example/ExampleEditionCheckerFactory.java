package de.syritia.blaetterkatalog.android.codebase.module.shelf.example;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class ExampleEditionCheckerFactory implements Factory<ExampleEditionCheckerImpl> {

    private final Provider<Settings> settingsProvider;
    private final Provider<CatalogSession> deviceProvider;

    public ExampleEditionCheckerFactory(
        Provider<Settings> settingsProvider,
        Provider<CatalogSession> deviceProvider
    ) {
        this.settingsProvider = settingsProvider;

        this.deviceProvider = deviceProvider;
    }

    public static ExampleEditionCheckerFactory create(
        Provider<Settings> settingsProvider,
        Provider<CatalogSession> deviceProvider
    ) {
        return new ExampleEditionCheckerFactory(settingsProvider, deviceProvider);
    }

    public static ExampleEditionCheckerImpl newInstance(
        Provider<Settings> settingsProvider,
        Provider<CatalogSession> deviceProvider) {
        return new ExampleEditionCheckerImpl(settingsProvider.get(), deviceProvider.get());
    }

    @Override
    public ExampleEditionCheckerImpl get() {
        return newInstance(settingsProvider, deviceProvider);
    }

}
