/*
 * Immutable value pairing a request id with the Last-Modified and ETag strings kept for it.
 * Equality and hashing cover all three fields, and a null lastModified or etag matches only
 * another null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import kotlin.jvm.internal.Intrinsics;

public final class CoverRequest {
	private final String requestId;
	private final String lastModified;
	private final String etag;

	public CoverRequest(String requestId, String lastModified, String etag) {
		this.requestId = requestId;
		this.lastModified = lastModified;
		this.etag = etag;
	}

	public final String getEtag() {
		return etag;
	}

	public final String getLastModified() {
		return lastModified;
	}

	public final String getRequestId() {
		return requestId;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof CoverRequest)) return false;
		CoverRequest that = (CoverRequest) other;
		// Intrinsics.areEqual compares null-safely, so two null fields count as equal here.
		if(!Intrinsics.areEqual(requestId, that.requestId)) return false;
		if(!Intrinsics.areEqual(lastModified, that.lastModified)) return false;
		if(!Intrinsics.areEqual(etag, that.etag)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the fields as 31 * h + fieldHash; requestId is hashed directly, while a null
		// lastModified or etag contributes 0.
		int result = requestId.hashCode();
		result = 31 * result + (lastModified == null ? 0 : lastModified.hashCode());
		result = 31 * result + (etag == null ? 0 : etag.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "CoverRequest(requestId=" + requestId + ", lastModified=" + lastModified + ", etag=" + etag + ")";
	}
}
