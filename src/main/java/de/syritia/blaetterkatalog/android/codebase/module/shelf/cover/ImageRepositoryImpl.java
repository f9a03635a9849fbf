/*
 * Loads a cover bitmap for an Element2 by trying a downloaded file, then an in-memory LRU cache,
 * then a disk cache, then a Picasso fetch through ImageSource. getImage drives the lookup inside
 * one Observable. The from* methods wrap each source as a Single that errors on a miss, and the
 * try* methods turn those errors into boolean hits. A cache hit is emitted but the fetch still
 * runs, so a subscriber can receive two bitmaps. Fetched bitmaps go into both caches, and the
 * CacheManager entry for the URI is dropped on a cache miss or on a fetch failure other than HTTP
 * 304.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.net.Uri;

import androidx.collection.LruCache;

import com.squareup.picasso.RequestCreator;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileNames;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

public final class ImageRepositoryImpl implements ImageRepository {

	private final CoverDiskCache diskCache;
	private final LruCache<String, Bitmap> memoryCache;
	private final Context context;
	private final ImageSource imageSource;
	private final CacheManager cacheManager;
	private final File coverDirectory;

	public ImageRepositoryImpl(Context context, ImageSource coverImageCacheService, CacheManager coverImageRequestCache, File coverStorageDirectory) {
		this.context = context;
		this.imageSource = coverImageCacheService;
		this.cacheManager = coverImageRequestCache;
		this.coverDirectory = coverStorageDirectory;
		this.diskCache = new CoverDiskCache(context);

		// The int cast applies before the division, so the size handed to BitmapLruCache is the
		// runtime's maximum heap as an int divided by six; a 268435456 byte heap gives 44739242.
		int maxMemory = (int) Runtime.getRuntime().maxMemory() / 6;
		memoryCache = new BitmapLruCache(maxMemory);
	}

	/**
	 * Blocking disk lookup under the key from cacheKey, serialised by locking on diskCache. A miss
	 * becomes IllegalArgumentException and any thrown exception is wrapped in
	 * IllegalStateException, so callers see only success or error.
	 */
	private Single<Bitmap> fromDiskCache(final String imageUri, final Integer maximumWidth) {
		return Single.create(emitter -> {
			synchronized (diskCache) {

				try {
					final Bitmap bitmap = diskCache.getBitmap(cacheKey(imageUri, maximumWidth));
					if (bitmap != null) {
						emitter.onSuccess(bitmap);
					} else {
						emitter.onError(new IllegalArgumentException(imageUri + " not found in Hard-Disk cache."));
					}
				} catch (Exception e) {
					emitter.onError(new IllegalStateException("Error calling getBitmap() on Disk-Lru-Cache", e));
				}
			}
		});
	}

	/**
	 * Same contract as fromDiskCache but against memoryCache, locked on that object; a null entry
	 * becomes an IllegalArgumentException.
	 */
	@SuppressWarnings("ConstantConditions")
	private Single<Bitmap> fromMemoryCache(final String imageUri, final Integer maximumWidth) {
		return Single.create(emitter -> {
			synchronized (memoryCache) {
				final Bitmap bmp = memoryCache.get(cacheKey(imageUri, maximumWidth));
				if (bmp == null) {
					emitter.onError(new IllegalArgumentException(imageUri + " not found in Memory-Cache."));
				} else emitter.onSuccess(bmp);
			}
		});
	}

	/**
	 * Fetches synchronously through the Picasso instance from imageSource; a blank URI fails at
	 * once, before any Single.create.
	 */
	private Single<Bitmap> fromPicasso(final String imageUri, final Integer maximumWidth) {
		if (kotlin.text.StringsKt.isBlank(imageUri)) {
			return Single.error(new IllegalArgumentException("Image-Uri must not be null or empty."));
		}

		return Single.create(emitter -> {
			final RequestCreator requestCreator = imageSource.getPicasso().load(imageUri);

			// A positive width resizes to that width with height 0, which keeps the aspect ratio.
			// onlyScaleDown leaves images already narrower than the width at their size.
			if (maximumWidth != null && maximumWidth > 0) {
				requestCreator.resize(maximumWidth, 0).onlyScaleDown();
			}

			try {
				if (!emitter.isDisposed()) {
					// Tags this thread's network traffic with 1 for Android's TrafficStats
					// accounting before the blocking get().
					TrafficStats.setThreadStatsTag(1);

					final Bitmap response = requestCreator.get();

					if (response == null) {
						emitter.onError(new IllegalArgumentException("Fetching image from uri: '" + imageUri + "' returned null."));
					} else {
						emitter.onSuccess(response);
					}
				}
			} catch (Exception e) {
				// An exception whose message is exactly "HTTP 304" keeps the stored request entry.
				// Any other failure is logged and removes the entry for this URI from cacheManager
				// before the error is passed on.
				if (!Intrinsics.areEqual(e.getMessage(), "HTTP 304")) {
					Timber.w("Some critical exception occured when attempting picture with picasso: '%s'.", e.getMessage());
					cacheManager.remove(imageUri);
				}
				emitter.onError(e);
			}
		});
	}

	/**
	 * One key serves both caches: the FileNames.toFileName result, lowercased, with dots turned
	 * into underscores. A positive width appends "_" and the width, so null and 0 share the
	 * unsuffixed key; if toFileName yields "Cover.JPG" and the width is 300, the key is
	 * "cover_jpg_300".
	 */
	private String cacheKey(final String imageUri,
	                        final Integer maximumWidth) {

		if (maximumWidth != null && maximumWidth > 0) {
			return FileNames.toFileName(imageUri).toLowerCase(Locale.ROOT).replace('.', '_') + "_" + maximumWidth;
		}

		return FileNames.toFileName(imageUri).toLowerCase(Locale.ROOT).replace('.', '_');
	}

	/**
	 * Evicts every bitmap from memory and clears imageSource; the disk cache, downloaded files and
	 * CacheManager entries are left as they are.
	 */
	@Override
	public Completable clearCaches() {
		return Completable.create(emitter -> {
			try {
				memoryCache.evictAll();
				imageSource.clear();
				emitter.onComplete();
			} catch (Exception e) {
				emitter.onError(e);
			}
		});
	}

	/**
	 * Bad input yields an error Observable instead of a throw. The lookup runs only on
	 * subscription, on the subscribing thread, and blocks on each source in turn.
	 */
	@Override
	public Observable<Bitmap> getImage(final Element2 element,
	                          final Integer maximumWidth) {

		if (element == null) {
			return Observable.error(new IllegalArgumentException("Element must not be null."));
		}
		final String coverUrl = element.getCoverUrl();
		if (coverUrl == null || kotlin.text.StringsKt.isBlank(coverUrl)) {
			return Observable.error(new IllegalArgumentException("Cover-URL for element must not be null or empty."));
		}

		final Uri coverUri;

		try {
			final Uri uri = Uri.parse(element.getCoverUrl());
			// Narrow requests ask the server for the small cover variant.
			if (maximumWidth != null && 0 < maximumWidth && maximumWidth < 400) {
				coverUri = uri.buildUpon().appendQueryParameter("ctype", "small").build();
			} else {
				coverUri = uri;
			}
		} catch (Exception e) {
			return Observable.error(e);
		}

		// This string, including any ctype parameter, is both the cache key input and what Picasso
		// loads, so small and full covers are cached apart.
		final String imageUri = coverUri.toString();
		final String name = element.getName();

		return Observable.create(emitter -> {
			if (emitter.isDisposed()) {
				return;
			}

			Timber.d("Target: '%s' with imageUri: '%s' and maximumWidth: '%d' requested.", name, imageUri, maximumWidth);

			// A file already downloaded for the element, named from its identifier, is emitted and
			// completes the stream without touching caches or network. A file that fails to decode
			// falls through to the caches.
			File downloadedFile = new File(coverDirectory, FileNames.toFileName(element.getIdentifier()));

			if (downloadedFile.isFile() && !emitter.isDisposed()) {
				Bitmap bm = BitmapFactory.decodeFile(downloadedFile.getAbsolutePath());

				if (bm != null) {
					Timber.v("Target: '%s' answered from downloaded item.", name);
					emitter.onNext(bm);
					emitter.onComplete();
					return;
				}
			}

			// hit records whether either cache emitted a bitmap; on a miss the stored request
			// entry for this URI is dropped.
			boolean hit = tryCaches(false, emitter, imageUri, maximumWidth, name);

			if (!hit) {
				cacheManager.remove(imageUri);
			}

			if (!emitter.isDisposed()) {
				boolean pictureHit = false;

				try {
					// Runs even after a cache hit, so a fresh bitmap arrives as a second item. It
					// is then written to disk and memory, replacing the cached copies.
					final Bitmap bmp = fromPicasso(imageUri, maximumWidth).blockingGet();
					Timber.v("Target: '%s' answered from picasso.", name);
					emitter.onNext(bmp);

					if (!emitter.isDisposed()) {
						Timber.v("Target: '%s' putting cover into caches.", name);
						diskCache.putBitmap(cacheKey(imageUri, maximumWidth), bmp);
						memoryCache.put(cacheKey(imageUri, maximumWidth), bmp);
					}
					pictureHit = true;
				} catch (Exception e) {
					// A 304 counts as success. After a 500 ms wait the caches are read again and
					// may emit the cached bitmap; an interrupt during the wait restores the
					// thread's interrupt flag.
					if (e.getMessage() != null && e.getMessage().contains("HTTP 304")) {
						Timber.d("Target: '%s' hit HTTP 304 (cache was hit before: %b).", name, hit);
						pictureHit = true;
						try {
							Thread.sleep(500);
						} catch (InterruptedException ie) {
							Thread.currentThread().interrupt();
						}
						hit = tryCaches(hit, emitter, imageUri, maximumWidth, name);
					} else {
						Timber.d("Target: '%s' failed from picasso '%s' (cache was hit before: %b).", name, e.getMessage(), hit);
					}
				}

				// The Observable errors only when neither the fetch nor any cache read produced a
				// bitmap. A 304 counts as produced even if the second cache read found nothing,
				// and in that case the stream completes with no item.
				if (!pictureHit && !hit) {
					if (!emitter.isDisposed()) {
						emitter.onError(new IllegalArgumentException("Unable to obtain any image for " + imageUri + "."));
					}
				} else if (!emitter.isDisposed()) {
					emitter.onComplete();
				}
			}
		});
	}

	/**
	 * Memory is tried first and disk only on a memory miss. The incoming hit is the starting
	 * value, so the result is true if any earlier or current lookup succeeded.
	 */
	private boolean tryCaches(final boolean hit,
	                          final ObservableEmitter<Bitmap> emitter,
	                          final String imageUri,
	                          final Integer maximumWidth,
	                          final String name) {

		boolean hitInCache = tryMemoryCache(emitter, imageUri, maximumWidth, name, hit);

		if (!hitInCache && ! emitter.isDisposed()) {
			hitInCache = tryHardDiskCache(imageUri, maximumWidth, name, emitter, hitInCache);
		}

		return hitInCache;
	}

	/**
	 * On a disk hit the bitmap is emitted and copied into memoryCache, so the next request for
	 * that key is answered from memory.
	 */
	private boolean tryHardDiskCache(final String imageUri,
	                                 final Integer maximumWidth,
	                                 final String name,
	                                 final ObservableEmitter<Bitmap> emitter,
	                                 final boolean hit) {

		boolean returnValue = hit;

		try {
			final Bitmap bmp = fromDiskCache(imageUri, maximumWidth).blockingGet();
			Timber.v("Target: '%s' answered from hard-disk cache.", name);
			emitter.onNext(bmp);
			if (!emitter.isDisposed()) {
				memoryCache.put(cacheKey(imageUri, maximumWidth), bmp);
			}
			returnValue = true;
		} catch (Exception e) {
			Timber.d("Target: '%s' Could not resolve from harddisk-cache: %s", name, e.getMessage());
		}
		return returnValue;
	}

	/**
	 * Skips the lookup once the subscriber has gone, and on a miss returns the incoming hit
	 * unchanged.
	 */
	private boolean tryMemoryCache(final ObservableEmitter<Bitmap> emitter,
	                               final String imageUri,
	                               final Integer maximumWidth,
	                               final String name,
	                               final boolean hit) {
		boolean returnValue = hit;
		if (!emitter.isDisposed()) {
			try {
				final Bitmap bmp = fromMemoryCache(imageUri, maximumWidth).blockingGet();
				Timber.v("Target: '%s' answered from memory cache.", name);
				emitter.onNext(bmp);
				returnValue = true;
			} catch (Exception e) {
				Timber.d("Target: '%s' Could not resolve from memory-cache: %s", name, e.getMessage());
			}
		}
		return returnValue;
	}
}
