/*
 * Contract for storing, fetching, removing and clearing CoverRequest entries keyed by request id.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

public interface CacheManager {
	void clear();
	CoverRequest get(final String requestId);
	void remove(String requestId);
	boolean store(final CoverRequest coverRequest);
}
