/*
 * Retrofit interface that sends a GET to a full URL given on each call and parses the reply into
 * an InfoMessageResponse.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface InfoMessageAPI {
    @GET
    Call<InfoMessageResponse> loadInfoMessage(@Url String url);
}
