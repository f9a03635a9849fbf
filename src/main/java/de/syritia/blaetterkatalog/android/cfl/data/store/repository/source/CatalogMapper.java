package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.content.Context;

import com.google.gson.Gson;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.CatalogEntity;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.ConfigurationMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Loads the newsfeed configuration (feedconfig.json) and maps it to a {@link Catalog}.
 * The file comes with the localization content (files/localization); the copy shipped in the app's assets is the fallback.
 */
public class CatalogMapper {

    static final String LOCALIZATION_DIR = "localization";

    private final Context context;
    private final ConfigurationMapper configurationMapper;
    private final Gson gson = new Gson();

    public CatalogMapper(final Context context, final ConfigurationMapper configurationMapper) {
        this.context = context;
        this.configurationMapper = configurationMapper;
    }

    public Single<Catalog> fetchCatalog(final String path) {
        return Single.create(new SingleOnSubscribe<Catalog>() {
            @Override
            public void subscribe(final SingleEmitter<Catalog> emitter) throws Exception {
                if (path == null || path.isEmpty()) {
                    emitter.onError(new IllegalArgumentException("Path of the feed-configuration must not be null or empty."));
                    return;
                }

                final CatalogEntity entity;
                final Reader reader = new InputStreamReader(open(path), "UTF-8");
                try {
                    entity = gson.fromJson(reader, CatalogEntity.class);
                } finally {
                    reader.close();
                }

                final Catalog catalog = configurationMapper.map(entity);
                if (catalog == null) {
                    emitter.onError(new IOException("Feed-configuration '" + path + "' is empty."));
                } else {
                    emitter.onSuccess(catalog);
                }
            }
        });
    }

    InputStream open(final String path) throws IOException {
        final File localized = new File(new File(context.getFilesDir(), LOCALIZATION_DIR), path);
        if (localized.isFile()) {
            return new FileInputStream(localized);
        }
        return context.getAssets().open(path);
    }
}
