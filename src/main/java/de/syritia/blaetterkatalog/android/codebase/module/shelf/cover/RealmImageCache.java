/*
 * Keeps cover request metadata (id, Last-Modified, ETag) in Realm as RealmCoverImageStore objects.
 * Each method opens the default Realm and closes it in finally, so no instance is held between
 * calls, and writes run inside executeTransaction. Failures are logged with Timber and never
 * thrown: get returns null, store returns false, and clear and remove just stop.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import io.realm.Realm;

import kotlin.text.StringsKt;

import timber.log.Timber;

public final class RealmImageCache implements CacheManager {

	@Override
	public void clear() {
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(re -> re.delete(RealmCoverImageStore.class));
		} catch (Exception e) {
			Timber.e(e, "Unable to clearAll RealmCoverImageStore-Entries.");
		} finally {
			realm.close();
		}
	}

	@Override
	public CoverRequest get(final String requestId) {
		final Realm realm = Realm.getDefaultInstance();

		CoverRequest coverRequest = null;

		try {

			// Matches on the requestId field and uses only the first result. That result is copied
			// into a plain CoverRequest before the Realm closes.
			RealmCoverImageStore _coverImageStore = realm.where(RealmCoverImageStore.class).equalTo("requestId", requestId).findFirst();

			if (_coverImageStore != null) {
				coverRequest = new CoverRequest(_coverImageStore.getRequestId(), _coverImageStore.getLastModified(), _coverImageStore.getEtag());
			} else {
				Timber.d("No cached request found for id: '%s'.", requestId);
			}
		} catch (Exception e) {
			Timber.e("Error requesting cover-request from store: '%s'.", e.getMessage());
		} finally {
			realm.close();
		}

		return coverRequest;
	}

	/**
	 * A request is storable only when lastModified or etag is non-null and not blank; an id alone
	 * is rejected.
	 */
	private boolean isValid(final CoverRequest coverRequest) {
		return coverRequest != null
				&& ((coverRequest.getLastModified() != null && !StringsKt.isBlank(coverRequest.getLastModified()))
				|| (coverRequest.getEtag() != null && !StringsKt.isBlank(coverRequest.getEtag())));
	}

	@Override
	public void remove(final String requestId) {
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(re -> {
				final RealmCoverImageStore entry = re.where(RealmCoverImageStore.class).equalTo("requestId", requestId).findFirst();
				// Removing an unknown id is not an error; the transaction just finds nothing to
				// delete.
				if (entry != null) {
					entry.deleteFromRealm();
				}
			});
		} catch (Exception e) {
			Timber.w("Unable to remove a specific entry from request-cache: '%s'.", e.getMessage());
		} finally {
			realm.close();
		}
	}

	@Override
	public boolean store(final CoverRequest coverRequest) {
		if (!isValid(coverRequest)) {
			Timber.w(coverRequest + " is not valid for caching");
			return false;
		}

		final RealmCoverImageStore coverImageStore = new RealmCoverImageStore(coverRequest.getRequestId(), coverRequest.getLastModified(), coverRequest.getEtag());

		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(re -> re.insertOrUpdate(coverImageStore));
			return true;
		} catch (Exception e) {
			Timber.e("Unable to persist cover-request to store: %s", e.getMessage());
		} finally {
			realm.close();
		}

		return false;
	}
}
