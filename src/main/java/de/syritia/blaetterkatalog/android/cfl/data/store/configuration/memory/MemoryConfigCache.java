/*
 * In-memory Catalog cache keyed by the hash code of a cache id string, such as a catalog URL. put
 * rejects empty ids and null catalogs with an IOException. get turns a missing or empty id into an
 * error Single instead of throwing.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory;

import android.util.SparseArray;

import de.syritia.blaetterkatalog.android.cfl.domain.common.cache.Cache;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;

import io.reactivex.Single;

import java.io.IOException;

public class MemoryConfigCache implements Cache<Catalog> {

    /**
     * Keyed by cacheId.hashCode(); for example, the id "a" is stored under 97.
     */
    private final SparseArray<Catalog> entries = new SparseArray<>();

    /**
     * Needs a non-null id; get checks for emptiness before it calls this.
     */
    public boolean contains(final String cacheId) {
        return entries.indexOfKey(cacheId.hashCode()) >= 0;
    }

    public void put(final String cacheId, final Catalog o) throws IOException {
        if (StringUtils.isEmpty(cacheId)) {
            throw new IOException("cacheId must not be null.");
        }

        if (o == null) {
            throw new IOException("ConfigurationItem to cache must not be null.");
        }

        // A second put with the same id replaces the earlier catalog.
        entries.put(cacheId.hashCode(), o);
    }

    @Override
    public Single<Catalog> get(final String cacheId) {
        if(StringUtils.isEmpty(cacheId)) {
            return Single.error(new IllegalArgumentException("cacheId must not be null or empty, when requesting from cache."));
        }

        if(!contains(cacheId)) {
            return Single.error(new IllegalArgumentException("No cached configuration found for entry '" + cacheId + "'."));
        }

        return Single.just(entries.get(cacheId.hashCode()));
    }

}
