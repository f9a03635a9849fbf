package de.syritia.blaetterkatalog.android.cfl.data.store;

import de.syritia.blaetterkatalog.android.cfl.domain.common.image.CacheMarker;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

public abstract class RealmRepository<DOMAINENTITY, REALMENTITY extends RealmObject> {

    private RealmConfiguration realmConfiguration;

    public RealmRepository(final RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    /**
     * Closes only a Realm this class opened itself, that is when no marker supplied it; a marker's
     * Realm stays open for its holder.
     */
    protected void closeRealmIfNull(final CacheMarker cacheMarker, final Realm realm) {
        if (cacheMarker == null) {
            realm.close();
        }
    }

    protected Realm openRealm() {
        if(getRealmConfiguration() != null) {
            return Realm.getInstance(getRealmConfiguration());
        }
        return Realm.getDefaultInstance();
    }

    protected Realm openRealmFor(final CacheMarker cacheMarker) {
        if (cacheMarker == null) {
            return openRealm();
        }
        else {
            return realmOf(cacheMarker);
        }
    }

    protected RealmConfiguration getRealmConfiguration() {
        return realmConfiguration;
    }

    /**
     * Throws ClassCastException for any marker that is not a RealmHolder.
     */
    public Realm realmOf(final CacheMarker o) {
        return ((RealmHolder) o).getRealm();
    }

    public Single<DOMAINENTITY> persist(final DOMAINENTITY entity, final CacheMarker cacheMarker) {
        return
                toRealm(entity).flatMap(new Function<REALMENTITY, SingleSource<? extends DOMAINENTITY>>() {
                            @Override
                            public SingleSource<? extends DOMAINENTITY> apply(final REALMENTITY realmEntity) throws Exception {
                                // Opened for each persist call and closed in the finally block,
                                // even when the transaction or the mapping throws.
                                Realm realm = openRealm();

                                try {

                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(final Realm realm) {
                                            // Inserts the object or replaces it by primary key, so
                                            // persisting the same entity twice updates it.
                                            realm.copyToRealmOrUpdate(realmEntity);
                                        }
                                    });

                                    return Single.just(toDomain(realmEntity).blockingGet());

                                } finally {
                                    realm.close();
                                }
                            }
                        }
                );
    }

    protected abstract Single<DOMAINENTITY> toDomain(REALMENTITY realmEntity);

    protected abstract Single<REALMENTITY> toRealm(DOMAINENTITY entity);

}
