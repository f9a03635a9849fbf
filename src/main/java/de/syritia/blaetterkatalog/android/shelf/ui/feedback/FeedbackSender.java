/*
 * Posts a built feedback payload to one of two server scripts, chosen from the configured
 * "feedback.url" setting, and hands the asynchronous result to the caller's callback. create()
 * captures settings, payload and a default mode. send() derives a base URL, builds a Retrofit
 * client with a string converter ahead of Gson, and enqueues the request.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.converter.StringConverterFactory;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class FeedbackSender {
    private final Settings settings;
    private final JSONObject payload;
    private boolean bkboMode;

    private FeedbackSender(Settings settings, JSONObject payload, boolean bkboMode) {
        this.settings = settings;
        this.payload = payload;
        this.bkboMode = bkboMode;
    }

    public static FeedbackSender create(Settings settings, JSONObject payload, boolean bkboMode) {
        return new FeedbackSender(settings, payload, bkboMode);
    }

    /**
     * Treats bases ending in /frontend/ or /bkbackoffice/ as BKBO even when the flag is false.
     */
    private boolean isBkboUrl(String baseUrl, boolean defaultVal) {
        return defaultVal || baseUrl.endsWith("/frontend/") || baseUrl.endsWith("/bkbackoffice/");
    }

    public void send(Callback<String> callback) {
        boolean bkbo = bkboMode;
        String baseUrl = settings.getString("feedback.url");
        // get base- url
        if (baseUrl.contains("sendappfeedback.do")) {
            baseUrl = baseUrl.substring(0, baseUrl.indexOf("sendappfeedback.do"));
            bkbo = true;
        } else if (baseUrl.contains("feedback.php")) {
            baseUrl = baseUrl.substring(0, baseUrl.indexOf("feedback.php"));
            bkbo = false;
        }
        // Retrofit requires a base URL ending in "/" so that relative endpoint paths resolve under
        // it.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Timber.i("Sending feedback using base-url: '%s'", baseUrl);
        FeedbackService service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FeedbackService.class);
        // The BKBO script also gets the device udid as a query parameter; the other script gets
        // only the form field.
        Call<String> result = isBkboUrl(baseUrl, bkbo) ? service.sendFeedbackToBkbo(settings.getUdid(), payload) : service.sendFeedbackToShelfmanager(payload);
        result.enqueue(callback);
    }
}
