/*
 * Fetches an RSS feed from a full URL given per call and emits it as a parsed Rss object.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.net;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RssFeedApi {
    @GET
    Observable<Rss> queryFeed(@Url String feedUrl);
}
