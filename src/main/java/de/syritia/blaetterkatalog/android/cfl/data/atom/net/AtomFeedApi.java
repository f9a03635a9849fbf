/*
 * Retrofit declaration that fetches an AtomFeed from any absolute feed URL and emits it as an
 * Observable.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atom.net;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AtomFeedApi {

    @GET
    Observable<AtomFeed> queryFeed(@Url String feedUrl);

}
