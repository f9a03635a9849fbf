package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.ImageLoader;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

public class UriLoader {
    private final ImageLoader cache;

    public UriLoader(final ImageLoader cache) {
        this.cache = cache;
    }

    /**
     * Loads the file located at the specified location and returns its URI.
     *
     * @param url The URL that must be loaded.
     * @return The URI of the loaded file.
     */
    public Single<Uri> load(final String url) {
        return cache.loadFile(url).map(new Function<File, Uri>() {
            @Override
            public Uri apply(final File file) throws Exception {
                return Uri.fromFile(file);
            }
        });
    }

}
