/*
 * Declares the two form-encoded POST endpoints, relative to the sender's base URL. Both carry the
 * payload in one "feedback" field, and the BKBO one also adds a udid query.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackService {
    @POST("sendappfeedback.do")
    @FormUrlEncoded
    Call<String> sendFeedbackToBkbo(@Query("udid") String udid, @Field("feedback") JSONObject feedback);

    @POST("feedback.php")
    @FormUrlEncoded
    Call<String> sendFeedbackToShelfmanager(@Field("feedback") JSONObject feedback);
}
