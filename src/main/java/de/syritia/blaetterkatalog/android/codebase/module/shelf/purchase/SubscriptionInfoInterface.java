/*
 * Retrofit call for getSubscriptionInfo.do, resolved against the Retrofit base URL, that sends
 * groupId, pf and udid as query parameters.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public abstract interface SubscriptionInfoInterface
{
  @GET("getSubscriptionInfo.do")
  public abstract Call<SubscriptionInfo> getSubscriptionInfo(@Query("groupId") String groupId, @Query("pf") String platform, @Query("udid") String udid);
}
