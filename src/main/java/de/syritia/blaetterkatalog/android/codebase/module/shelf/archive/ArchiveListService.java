/*
 * Retrofit calls that POST a form to the archive filter endpoint, sending udid as a query
 * parameter and groupId as a form field. The credentials variant also sends a name field. Each
 * returns a Call for an Archive that has not been executed yet.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ArchiveListService {

	@POST("getappdata.do?path=archive&f=filter.json")
	@FormUrlEncoded
	Call<Archive> fetchArchive(@Query("udid") String udid, @Field("groupId") String groupId);

	@POST("getappdata.do?path=archive&f=filter.json")
	@FormUrlEncoded
	Call<Archive> fetchArchiveWithCredentials(@Query("udid") String udid, @Field("groupId") String groupId,
	                                          @Field("name") String credentialName);
}
