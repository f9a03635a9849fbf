package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import d.h.a.b_2;
import e.c.Factory;
import i.a.Provider;

import java.io.File;

public final class EditionCacheFactory implements Factory<Unzipper> {

    private final Provider<b_2> storeProvider;
    private final Provider<File> directoryProvider;

    public EditionCacheFactory(Provider<b_2> storeProvider, Provider<File> directorProvider) {
        this.storeProvider = storeProvider;
        this.directoryProvider = directorProvider;
    }

    public static EditionCacheFactory create(Provider<b_2> storeProvider, Provider<File> directorProvider) {
        return new EditionCacheFactory(storeProvider, directorProvider);
    }

    public static Unzipper newInstance(Provider<b_2> storeProvider, Provider<File> directorProvider) {
        return new Unzipper(storeProvider.get(), directorProvider.get());
    }

    @Override
    public Unzipper get() {
        return newInstance(storeProvider, directoryProvider);
    }
}
