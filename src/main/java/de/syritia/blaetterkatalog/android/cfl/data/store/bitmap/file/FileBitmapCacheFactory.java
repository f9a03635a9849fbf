package de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file;

import e.c.c_2;
import i.a.a;

import java.io.File;

public final class FileBitmapCacheFactory implements c_2<FileBitmapCache> {

    private final a<File> cacheDirProvider;

    public FileBitmapCacheFactory(a<File> cacheDirProvider) {

        this.cacheDirProvider = cacheDirProvider;

    }

    @Override
    public FileBitmapCache get() {
        return newInstance(cacheDirProvider);
    }

    public static FileBitmapCacheFactory create(a<File> cacheDirProvider) {

        return new FileBitmapCacheFactory(cacheDirProvider);

    }

    public static FileBitmapCache newInstance(a<File> cacheDirProvider) {
        return new FileBitmapCache(cacheDirProvider.get());
    }

}
