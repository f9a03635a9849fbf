/*
 * Declares a Retrofit GET call to getPermissions.do that sends the given map as query parameters
 * and yields a PermissionResponse.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The Interface API.
 */
public interface BkboPermissionAPI {

    @GET("getPermissions.do")
    Call<PermissionResponse> sendTargetGroupRequest(@QueryMap Map<String, String> options);
}
