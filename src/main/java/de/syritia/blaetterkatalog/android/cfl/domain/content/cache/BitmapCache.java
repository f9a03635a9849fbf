/*
 * A Cache2 for bitmaps that adds a file lookup by URL and a helper for deriving cache keys.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.cache;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import io.reactivex.Single;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public interface BitmapCache extends Cache2<Bitmap> {

    Single<File> fetchFile(String url);

    public static class CacheKeys {
        /**
         * The key is the MD5 of the URL, or its Base64 encoding if MD5 is unavailable. A positive
         * limit adds a suffix such as "_800", giving each size its own entry; 0 or a negative
         * limit adds nothing.
         */
        public static String keyFor(final String url, final int limit) {
            String key;
            try {
                key = StringUtils.md5(url);
            } catch (final NoSuchAlgorithmException algorithmException) {
                key = StringUtils.encodeBase64(url);
            }
            key = key+ (limit > 0 ? "_" + String.valueOf(limit) : "");
            return key;
        }
    }
}
