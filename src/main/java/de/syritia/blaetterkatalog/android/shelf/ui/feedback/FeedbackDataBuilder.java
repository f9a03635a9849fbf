/*
 * Assembles the JSON object that is posted as user feedback. It holds the sender's address and
 * text and the app's package name. When the user allows it, it also holds the app language, the
 * current network type, the app version name, a device id and the build fingerprint.
 * FeedbackFragment calls it once per send with an application context, and FeedbackSender posts
 * the result.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class FeedbackDataBuilder {

    /**
     * Never throws on JSON errors: a JSONException stops filling the object, and the partly filled
     * object is still returned. A null email or message simply leaves that key out.
     */
    public JSONObject buildPayload(Context context, String email, String message, String udid, String lang, boolean sendInfo) {
        JSONObject json = new JSONObject();
        try {
            if (email != null) {
                json.put("email_address", email);
            }
            if (message != null) {
                json.put("feedback_message", message);
            }
            // The package name is sent whatever sendInfo says.
            json.put("bundle_id", context.getApplicationContext().getPackageName());
            if (sendInfo) {
                json.put("app_language", lang);
                NetworkInfo.State mobileInfo = null;
                NetworkInfo.State wifiInfo = null;
                ConnectivityManager conMan = null;
                Object cmobj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cmobj instanceof ConnectivityManager) {
                    conMan = (ConnectivityManager) cmobj;
                    // The indices 0 and 1 are the values of TYPE_MOBILE and TYPE_WIFI, so each
                    // null check guards the same lookup as the line after it.
                    if (conMan.getNetworkInfo(0) != null) {
                        mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                    }
                    if (conMan.getNetworkInfo(1) != null) {
                        wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    }
                }
                // The priority is WiFi, then mobile, then the active network's type name, then
                // "Unknown". For example, WiFi CONNECTING while mobile is CONNECTED still reports
                // "WiFi".
                if (wifiInfo != null && (wifiInfo == NetworkInfo.State.CONNECTED || wifiInfo == NetworkInfo.State.CONNECTING)) {
                    json.put("current_network", "WiFi");
                } else if (mobileInfo != null && (mobileInfo == NetworkInfo.State.CONNECTED || mobileInfo == NetworkInfo.State.CONNECTING)) {
                    json.put("current_network", "Mobile");
                } else if (conMan != null && conMan.getActiveNetworkInfo() != null) {
                    json.put("current_network", conMan.getActiveNetworkInfo().getTypeName());
                } else {
                    json.put("current_network", "Unknown");
                }
                // A missing package entry only blanks the version, and the rest of the payload is
                // still filled.
                try {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    json.put("app_version", pinfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    Timber.e(e, "Unable to add version number to feedback data: '%s'", e.getMessage());
                    json.put("app_version", "");
                }
                json.put("app_id", udid);
                json.put("device_info", Build.FINGERPRINT);
            } else {
                json.put("app_language", "");
                json.put("current_network", "");
                json.put("app_version", "");
                json.put("app_id", "");
                json.put("device_info", "");
            }
        } catch (JSONException e) {
            Timber.e(e, "Can't add feedback property JSON-Object");
        }
        return json;
    }
}
