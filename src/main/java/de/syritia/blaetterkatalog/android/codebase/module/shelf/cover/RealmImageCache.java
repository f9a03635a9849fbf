package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import io.realm.Realm;

import j.d0.e_2;

import l.a.a;

public final class RealmImageCache implements CacheManager {

	@Override
	public void clear() {
		final Realm realm = Realm.Z();
		try {
			realm.W(re -> re.V(RealmCoverImageStore.class));
		} catch (Exception e) {
			a.e(e, "Unable to clearAll RealmCoverImageStore-Entries.");
		} finally {
			realm.close();
		}
	}

	@Override
	public CoverRequest get(final String requestId) {
		final Realm realm = Realm.Z();

		CoverRequest coverRequest = null;

		try {

			RealmCoverImageStore _coverImageStore = realm.h0(RealmCoverImageStore.class).m("requestId", requestId).s();

			if (_coverImageStore != null) {
				coverRequest = new CoverRequest(_coverImageStore.getRequestId(), _coverImageStore.getLastModified(), _coverImageStore.getEtag());
			} else {
				a.a("No cached request found for id: '%s'.", requestId);
			}
		} catch (Exception e) {
			a.d("Error requesting cover-request from store: '%s'.", e.getMessage());
		} finally {
			realm.close();
		}

		return coverRequest;
	}

	private boolean isValid(final CoverRequest coverRequest) {
		return coverRequest != null
				&& ((coverRequest.getLastModified() != null && !e_2.i(coverRequest.getLastModified()))
				|| (coverRequest.getEtag() != null && !e_2.i(coverRequest.getEtag())));
	}

	@Override
	public void remove(final String requestId) {
		final Realm realm = Realm.Z();
		try {
			realm.W(re -> {
				final RealmCoverImageStore entry = re.h0(RealmCoverImageStore.class).m("requestId", requestId).s();
				if (entry != null) {
					entry.deleteFromRealm();
				}
			});
		} catch (Exception e) {
			a.l("Unable to remove a specific entry from request-cache: '%s'.", e.getMessage());
		} finally {
			realm.close();
		}
	}

	@Override
	public boolean store(final CoverRequest coverRequest) {
		if (!isValid(coverRequest)) {
			a.l(coverRequest + " is not valid for caching");
			return false;
		}

		final RealmCoverImageStore coverImageStore = new RealmCoverImageStore(coverRequest.getRequestId(), coverRequest.getLastModified(), coverRequest.getEtag());

		final Realm realm = Realm.Z();
		try {
			realm.W(re -> re.f0(coverImageStore));
			return true;
		} catch (Exception e) {
			a.d("Unable to persist cover-request to store: %s", e.getMessage());
		} finally {
			realm.close();
		}

		return false;
	}
}
