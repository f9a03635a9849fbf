/*
 * A Dagger factory that builds an Unzipper from an event bus and a directory. It gets both from
 * providers. Each call to get or newInstance asks the two providers again and constructs a new
 * Unzipper from what they return at that moment. create only wraps the providers and does no work.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.io.File;

public final class EditionCacheFactory implements Factory<Unzipper> {

    private final Provider<Bus> storeProvider;
    private final Provider<File> directoryProvider;

    public EditionCacheFactory(Provider<Bus> storeProvider, Provider<File> directorProvider) {
        this.storeProvider = storeProvider;
        this.directoryProvider = directorProvider;
    }

    public static EditionCacheFactory create(Provider<Bus> storeProvider, Provider<File> directorProvider) {
        return new EditionCacheFactory(storeProvider, directorProvider);
    }

    /**
     * The providers are resolved here rather than in the constructor, so bus and directory lookup
     * is deferred until an Unzipper is actually requested.
     */
    public static Unzipper newInstance(Provider<Bus> storeProvider, Provider<File> directorProvider) {
        return new Unzipper(storeProvider.get(), directorProvider.get());
    }

    @Override
    public Unzipper get() {
        return newInstance(storeProvider, directoryProvider);
    }
}
