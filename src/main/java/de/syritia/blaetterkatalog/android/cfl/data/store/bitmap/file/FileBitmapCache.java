package de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.syritia.blaetterkatalog.android.cfl.data.store.exception.ImageNotFoundException;
import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;

import h.a.b0;
import h.a.y;
import h.a.z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.internal.Util;

public class FileBitmapCache implements BitmapCache {

    final File cacheDir;

    public FileBitmapCache(final File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public y<File> fetchFile(final String cacheId) {
        return y.d(new b0<File>() {
            @Override
            public void a(final z<File> emitter) {
                if(!isCached(cacheId)) {
                    emitter.onError(new IllegalArgumentException("Not cache-file found for cache-id: '" + cacheId + "'."));
                }
                else {
                    emitter.f(fileFor(cacheId));
                }
            }
        });
    }

    File fileFor(final String key) {
        return new File(cacheDir, key + ".png");
    }

    public boolean isCached(final String cacheId) {
        if (cacheId == null) {
            return false;
        }
        File cachedItem = fileFor(cacheId);

        return cachedItem.exists() && cachedItem.isFile();
    }

    @Override
    public void store(final String cacheId, final Bitmap bitmap) throws IOException {
        File imageFile = fileFor(cacheId);
        if(!imageFile.isFile() && !imageFile.createNewFile()) {
            throw new IOException("Image-File could not be created.");
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } finally {
            Util.closeQuietly(outputStream);
        }
    }

    @Override
    public y<Bitmap> get(final String cacheId) {
        return y.d(new b0<Bitmap>() {
            @Override
            public void a(final z<Bitmap> emitter) {
                if (!isCached(cacheId)) {
                    emitter.onError(new ImageNotFoundException("null"));
                    return;
                }

                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileFor(cacheId).getAbsolutePath(), null);

                    emitter.f(bitmap);
                } catch (final IllegalArgumentException ex) {
                    emitter.onError(new ImageNotFoundException(cacheId, ex));
                }
            }
        });
    }

}
