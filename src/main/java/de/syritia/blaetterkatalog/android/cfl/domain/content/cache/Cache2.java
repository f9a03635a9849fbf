/*
 * Cache contract with asynchronous lookup by key and synchronous storing that may throw
 * IOException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.cache;

import io.reactivex.Single;

import java.io.IOException;

public interface Cache2<CACHED_OBJECT> {
    Single<CACHED_OBJECT> get(String key);
    void store(String key, CACHED_OBJECT object) throws IOException;
}
