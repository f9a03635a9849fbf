/*
 * Defines a Realm-stored record, keyed by requestId, that keeps a lastModified and an etag string
 * for each request id. Public getters delegate to the realmGet* methods, which read the fields,
 * while setters write the fields directly. The three-argument constructor fills every field
 * through the setters, and the other two constructors chain into it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class RealmCoverImageStore extends RealmObject {
	/**
	 * Primary key, so at most one stored record exists per requestId; the no-argument constructor
	 * leaves it as "" rather than null.
	 */
	@PrimaryKey
	private String requestId;
	private String lastModified;
	private String etag;

	// Default-arguments constructor: each set bit in mask selects the default for that parameter.
	public RealmCoverImageStore(String requestId, String lastModified, String etag, int mask, DefaultConstructorMarker marker) {
		// The no-argument constructor passes mask 7 (bits 1, 2 and 4 set), giving requestId "" and
		// null lastModified and etag.
		this((mask & 1) != 0 ? "" : requestId, (mask & 2) != 0 ? null : lastModified, (mask & 4) != 0 ? null : etag);
		if (this instanceof io.realm.internal.RealmObjectProxy) {
			((io.realm.internal.RealmObjectProxy)this).realm$injectObjectContext();
		}
	}

	public String getEtag() {
		return this.realmGetEtag();
	}

	public String getLastModified() {
		return this.realmGetLastModified();
	}

	public String getRequestId() {
		return this.realmGetRequestId();
	}

	public RealmCoverImageStore(String requestId, String lastModified, String etag) {
		super();
		if (this instanceof io.realm.internal.RealmObjectProxy) {
			((io.realm.internal.RealmObjectProxy)this).realm$injectObjectContext();
		}

		this.setRequestId(requestId);
		this.setLastModified(lastModified);
		this.setEtag(etag);
	}

	public RealmCoverImageStore() {
		this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
		if (this instanceof io.realm.internal.RealmObjectProxy) {
			((io.realm.internal.RealmObjectProxy)this).realm$injectObjectContext();
		}
	}

	public String realmGetRequestId() {
		return this.requestId;
	}

	public String realmGetEtag() {
		return this.etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public void setLastModified(String value) {
		this.lastModified = value;
	}

	public void setRequestId(String value) {
		this.requestId = value;
	}

	public String realmGetLastModified() {
		return this.lastModified;
	}
}
