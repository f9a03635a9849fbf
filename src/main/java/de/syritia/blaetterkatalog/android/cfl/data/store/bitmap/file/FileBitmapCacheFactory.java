/*
 * Dagger factory that builds a new FileBitmapCache on every get call, reading the cache directory
 * from the provider each time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.io.File;

public final class FileBitmapCacheFactory implements Factory<FileBitmapCache> {

    private final Provider<File> cacheDirProvider;

    public FileBitmapCacheFactory(Provider<File> cacheDirProvider) {

        this.cacheDirProvider = cacheDirProvider;

    }

    @Override
    public FileBitmapCache get() {
        return newInstance(cacheDirProvider);
    }

    public static FileBitmapCacheFactory create(Provider<File> cacheDirProvider) {

        return new FileBitmapCacheFactory(cacheDirProvider);

    }

    /**
     * Resolves the provider at construction, so each instance keeps the directory the provider
     * returned at that moment.
     */
    public static FileBitmapCache newInstance(Provider<File> cacheDirProvider) {
        return new FileBitmapCache(cacheDirProvider.get());
    }

}
