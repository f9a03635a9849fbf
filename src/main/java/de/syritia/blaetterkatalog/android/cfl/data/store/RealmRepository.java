package de.syritia.blaetterkatalog.android.cfl.data.store;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.CacheMarker;

import h.a.g0.n;
import h.a.y;

import io.realm.c0;
import io.realm.h0;
import io.realm.z;

public abstract class RealmRepository<DOMAINENTITY, REALMENTITY extends h0> {

    private c0 realmConfiguration;

    public RealmRepository(final c0 realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    protected void closeRealmIfNull(final CacheMarker cacheMarker, final z realm) {
        if (cacheMarker == null) {
            realm.close();
        }
    }

    protected z openRealm() {
        if(getRealmConfiguration() != null) {
            return z.b0(getRealmConfiguration());
        }
        return z.Z();
    }

    protected z openRealmFor(final CacheMarker cacheMarker) {
        if (cacheMarker == null) {
            return openRealm();
        }
        else {
            return realmOf(cacheMarker);
        }
    }

    protected c0 getRealmConfiguration() {
        return realmConfiguration;
    }

    public z realmOf(final CacheMarker o) {
        return ((RealmHolder) o).getRealm();
    }

    public y<DOMAINENTITY> persist(final DOMAINENTITY entity, final CacheMarker cacheMarker) {
        return
                toRealm(entity).h(new n<REALMENTITY, h.a.c0<? extends DOMAINENTITY>>() {
                            @Override
                            public h.a.c0<? extends DOMAINENTITY> f(final REALMENTITY realmEntity) throws Exception {
                                z realm = openRealm();

                                try {

                                    realm.W(new z.a() {
                                        @Override
                                        public void a(final z realm) {
                                            realm.P(realmEntity);
                                        }
                                    });

                                    return y.k(toDomain(realmEntity).c());

                                } finally {
                                    realm.close();
                                }
                            }
                        }
                );
    }

    protected abstract y<DOMAINENTITY> toDomain(REALMENTITY realmEntity);

    protected abstract y<REALMENTITY> toRealm(DOMAINENTITY entity);

}
