/*
 * Stores cover bitmaps as PNG data in a DiskLruCache under the app's files directory, opened
 * lazily on the first getBitmap or putBitmap. Each entry holds one value at index 0, written by
 * writeBitmap and read back by getBitmap. Checked failures are either logged, which gives null or
 * a no-op, or passed on unchanged through rethrow without being declared.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.syritia.blaetterkatalog.android.codebase.app.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * High-level interface for managing image data on disk. Returns null objects when catching an
 * I/O exception or when keys do not match entries. Images are decoded as 16-bit-per-pixel
 * bitmaps at half size.
 */
public final class CoverDiskCache {

	public static final Companion Companion = new Companion(null);
	private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private final Context context;
	private com.jakewharton.disklrucache.DiskLruCache diskCache;

	public CoverDiskCache(Context context) {
		this.context = context;
	}

	private void openCache() {
		try {
			if (diskCache == null || diskCache.isClosed()) {
				// open unless already open

				File dir = new File(context.getFilesDir(), "cover-url-store");
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
						throw new Exception("Cache-Dir not found and could not be created.");
					}
				}

				// Uses app version 100 and one value per entry. The size cap comes from
				// StorageUtils, whose third argument is 50*1024*1024*7 = 367,001,600 bytes (350
				// MiB).
				diskCache =
						com.jakewharton.disklrucache.DiskLruCache.open(dir, 100, 1,
								StorageUtils.Companion.getAvailableBytes(
										dir, StorageUtils.DEFAULT_MIN_BYTES,50*1024*1024*7, StorageUtils.DEFAULT_PERCENT));
			}

		} catch (Throwable e) {
			// The mkdirs failure and any IOException from opening leave here as the original
			// throwable.
			throw rethrow(e);
		}
	}

	private  boolean writeBitmap(Bitmap bitmap, com.jakewharton.disklrucache.DiskLruCache.Editor snapshot) throws IOException, FileNotFoundException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(snapshot.newOutputStream(0), 8192);
			// Writes to value index 0 and returns the success flag from compress; the finally
			// block closes the stream either way.
			return bitmap.compress(COMPRESS_FORMAT, 100, out);
		} finally {
			if (out != null)
				out.close();
		}
	}

	public final Bitmap getBitmap(String key) {
		try {
			InputStream streamBitmap = null;

			com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

			try {

				if (diskCache == null) {
					// initialize the diskCache
					openCache();
				}
				if (diskCache == null) {
					return null;
				}

				snapshot = diskCache.get(key);
				// A null snapshot means no readable entry exists for the key.
				if (snapshot == null) {
					return null;
				}

			} catch (IOException e) {
				// Fail, just go without cache.
				timber.log.Timber.v("Unable to obtain key %s from hard-disk cache.", key);
				return null;
			}

			BufferedInputStream buffered = null;
			Bitmap result = null;

			try {
				streamBitmap = snapshot.getInputStream(0);
				if (streamBitmap != null) {

					buffered = new BufferedInputStream(streamBitmap, 8 * 1024);

					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					// A sample size of 2 halves each side, so an 800x1200 cover decodes to
					// 400x600, a quarter of the pixels.
					decodeOptions.inSampleSize = 2;
					decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					// decodeStream gives null for data it cannot decode, and that null is returned
					// as is.
					result = BitmapFactory.decodeStream(buffered, null, decodeOptions);
				}

			} catch (Exception err) {
				// only I/O failures are logged, anything else is passed on
				if (!(err instanceof IOException)) {
					throw err;
				}
				timber.log.Timber.e(err, "Unable to decode bitmap from hard-disk cache.");

			} finally {
				if (streamBitmap != null) {
					streamBitmap.close();
				}
				if (buffered != null) {
					buffered.close();
				}

				// Closing the snapshot releases the entry's read streams after every attempt.
				snapshot.close();
			}
			return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final void putBitmap(String key, Bitmap data) {
		com.jakewharton.disklrucache.DiskLruCache.Editor edit;
		try {

			if (diskCache == null) {
				// initialize the diskCache
				openCache();
			}
			if (diskCache == null) {
				return;
			}

			edit = diskCache.edit(key);

			// DiskLruCache gives no editor while another edit of the same key is in progress, and
			// the write is then skipped.
			if (edit == null) {
				return;
			}
		} catch (IOException e) {
			timber.log.Timber.e(e, "Unable to open editor on disk-lru cache.");
			return;
		}

		try {
			if (writeBitmap(data, edit)) {
				if (diskCache != null) {
					diskCache.flush();
				}
				edit.commit();
				timber.log.Timber.v("image put on disk cache " + key);
			} else {
				// A false result from compress aborts the edit, so no partial entry becomes
				// visible.
				edit.abort();
				timber.log.Timber.w("ERROR on: image put on disk cache " + key);
			}
		} catch (Exception e) {
			timber.log.Timber.w("ERROR on: image put on disk cache " + key);
			try {
				edit.abort();
			} catch (IOException ignored) {
			}
		}

	}

	// Rethrows the given throwable without declaring it as checked.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so checked throwables get past the
		// compiler. The return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
