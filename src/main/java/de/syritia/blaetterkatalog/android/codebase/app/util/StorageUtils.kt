package de.syritia.blaetterkatalog.android.codebase.app.util

import android.os.StatFs
import timber.log.Timber
import java.io.File

class StorageUtils {
    companion object {
        const val DEFAULT_MIN_BYTES: Long = 5L * 1024 * 1024

        const val DEFAULT_MAX_BYTES: Long = 50L * 1024 * 1024

        const val DEFAULT_PERCENT: Int = 2

        /**
         * Gets the number of bytes a cache in [dir] may use: [percent] % of the bytes available on its
         * file system, kept between [minBytes] and [maxBytes].
         */
        fun getAvailableBytes(
            dir: File,
            minBytes: Long = DEFAULT_MIN_BYTES,
            maxBytes: Long = DEFAULT_MAX_BYTES,
            percent: Int = DEFAULT_PERCENT
        ): Long {
            var size = minBytes
            try {
                val available = StatFs(dir.absolutePath).availableBytes
                size = available / 100 * percent
            } catch (e: IllegalArgumentException) {
                Timber.w(e, "Unable to get the available bytes of '%s'.", dir.absolutePath)
            }
            return size.coerceAtMost(maxBytes).coerceAtLeast(minBytes)
        }
    }
}
