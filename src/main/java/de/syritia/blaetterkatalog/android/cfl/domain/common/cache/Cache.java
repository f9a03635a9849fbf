package de.syritia.blaetterkatalog.android.cfl.domain.common.cache;

import io.reactivex.Single;

public interface Cache<CACHED_OBJECT> {
    Single<CACHED_OBJECT> get(String cacheId);
}
