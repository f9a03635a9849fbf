/*
 * Disk-backed BitmapCache that stores each bitmap as a PNG in one directory, named after its cache
 * id. store writes the file, and isCached checks that a regular file exists. fetchFile and get
 * both defer that check until subscription, then return the File or decode it into a Bitmap. Every
 * path goes through fileFor, so an id such as "cover" always maps to cacheDir/cover.png.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.bitmap.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.syritia.blaetterkatalog.android.cfl.data.store.exception.ImageNotFoundException;
import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.internal.Util;

public class FileBitmapCache implements BitmapCache {

    /**
     * Directory that holds every cached image; it is not created here and must exist before store
     * is called, or createNewFile fails.
     */
    final File cacheDir;

    public FileBitmapCache(final File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public Single<File> fetchFile(final String cacheId) {
        return Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(final SingleEmitter<File> emitter) {
                if(!isCached(cacheId)) {
                    emitter.onError(new IllegalArgumentException("Not cache-file found for cache-id: '" + cacheId + "'."));
                }
                else {
                    emitter.onSuccess(fileFor(cacheId));
                }
            }
        });
    }

    File fileFor(final String key) {
        return new File(cacheDir, key + ".png");
    }

    /**
     * A null id reports false instead of building a path; a directory with the matching name also
     * counts as not cached.
     */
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
        // An existing file is reused and then truncated by FileOutputStream, so storing an id
        // again overwrites the old image.
        if(!imageFile.isFile() && !imageFile.createNewFile()) {
            throw new IOException("Image-File could not be created.");
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } finally {
            Util.closeQuietly(outputStream);
        }
    }

    @Override
    public Single<Bitmap> get(final String cacheId) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final SingleEmitter<Bitmap> emitter) {
                if (!isCached(cacheId)) {
                    emitter.onError(new ImageNotFoundException("null"));
                    return;
                }

                try {
                    // Decodes on the subscribing thread; an IllegalArgumentException from decoding
                    // becomes an ImageNotFoundException that carries the id.
                    Bitmap bitmap = BitmapFactory.decodeFile(fileFor(cacheId).getAbsolutePath(), null);

                    emitter.onSuccess(bitmap);
                } catch (final IllegalArgumentException ex) {
                    emitter.onError(new ImageNotFoundException(cacheId, ex));
                }
            }
        });
    }

}
