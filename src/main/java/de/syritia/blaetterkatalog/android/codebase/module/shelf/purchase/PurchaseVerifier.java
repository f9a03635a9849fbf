/*
 * Checks a purchase with a remote server by posting a form-encoded request and reading a plist
 * reply. verifyPurchase rejects empty input and calls postVerification. postVerification builds
 * the body with buildVerifyParams, posts it synchronously to the URL from getValidationUrl and
 * returns the raw reply text, which isPlistSuccess then judges. Any parse, encoding, network or
 * reply-format problem yields false.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.text.TextUtils;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVerifier {

	/**
	 * Example: developerPayload x{"catalogId":" 42 ","groupId":"g1"} gives
	 * action=verify&pf=adr&catalogId=42&groupId=g1&udid=...&payload=...&signature=..., and udid,
	 * payload and signature are always present.
	 */
	private static String buildVerifyParams(final String signedData, final String signature, final Settings appSettings) throws JSONException, UnsupportedEncodingException {
		final StringBuilder plistStr = new StringBuilder();
		String developerPayloadParsed = "";
		String groupId = "";
		final String udidSetting = appSettings.getUdid();
		final String udid = udidSetting == null ? "" : udidSetting.trim();
		final JSONObject item = new JSONObject(signedData);
		if(item.has("developerPayload")) {
			final String payloadStr = item.getString("developerPayload");
			// Only the text from the first "{" to the last "}" is parsed, so any text around it in
			// the payload is ignored.
			final int start = payloadStr.indexOf("{");
			final int end = payloadStr.lastIndexOf("}");
			if(start >= 0 && end > 0) {
				final String jsonStr = payloadStr.substring(start, end + 1);
				// Invalid JSON here is not caught in this method; it propagates to
				// postVerification, which then returns null.
				final JSONObject jsonObject = new JSONObject(jsonStr);
				try {
					final String catalogId = jsonObject.getString("catalogId");
					// A missing key throws and is caught below, which leaves the value empty so
					// the parameter is left out.
					developerPayloadParsed = catalogId != null ? catalogId.trim() : "";
				} catch (final JSONException ex) {
					timber.log.Timber.w("No catalogId in payload. Will attempt register purchase without it,");
				}
				try {
					final String group = jsonObject.getString("groupId");
					if(group != null) {
						groupId = group.trim();
					}
				} catch (final JSONException ex) {
					timber.log.Timber.w("No groupId in payload. Will attempt register purchase without it.");
				}
			}
		} else {
			timber.log.Timber.w("No developerPayload was specified (may be the case for subscriptions.");
		}

		plistStr.append("action=verify&");
		plistStr.append("pf=adr&");

		if(!developerPayloadParsed.isEmpty()) {
			plistStr.append("catalogId=");
			plistStr.append(URLEncoder.encode(developerPayloadParsed, "UTF-8"));
			plistStr.append("&");
		}

		if(!groupId.isEmpty()) {
			plistStr.append("groupId=");
			plistStr.append(URLEncoder.encode(groupId, "UTF-8"));
			plistStr.append("&");
		}

		plistStr.append("udid=");
		// URLEncoder turns spaces into "+" and escapes "&" and "=", so no value can split the
		// parameter list.
		plistStr.append(URLEncoder.encode(udid, "UTF-8"));
		plistStr.append("&");

		plistStr.append("payload=");
		plistStr.append(URLEncoder.encode(signedData, "UTF-8"));
		plistStr.append("&");

		plistStr.append("signature=");
		plistStr.append(URLEncoder.encode(signature, "UTF-8"));

		return plistStr.toString();
	}

	private static String getValidationUrl(final Settings appSettings) {
		// Returned as configured; an absent key yields an empty string.
		final String url = appSettings.getStringWithDefault("purchase.validationUrl", "");
		final StringBuilder ubo = new StringBuilder(url);
		return ubo.toString();
	}

	// check the plist success value of the xml response:
	// rather than parse the xml, only do a simple check if the result code was 0
	private static boolean isPlistSuccess(final String str) {

		boolean value = false;
		if(str.contains("<plist")) {
			final String xmlStr = str.replaceAll("\\n","");
			// find between <dict> and </dict>
			int startIndex = xmlStr.indexOf("<dict>");
			int endIndex = xmlStr.indexOf("</dict>");
			if(startIndex >= 0 && endIndex > 0) {
				// Adding 6 skips the "<dict>" tag itself.
				final String dictStr = xmlStr.substring(startIndex + 6, endIndex).trim();

				final List<String> keyList = new ArrayList<String>();
				final List<String> txtList = new ArrayList<String>();

				// \w+ collects only letters, digits and underscores, so a key or string containing
				// spaces or punctuation is skipped entirely.
				final Pattern keyPat = Pattern.compile("<key>(\\w+)</key>");
				final Matcher keyMat = keyPat.matcher(dictStr);
				while(keyMat.find()) {
					keyList.add(keyMat.group(1));
				}

				final Pattern txtPat = Pattern.compile("<string>(\\w+)</string>");
				final Matcher txtMat = txtPat.matcher(dictStr);
				while(txtMat.find()) {
					txtList.add(txtMat.group(1));
				}


				// Keys and strings are paired by position: keys [resultCode, message] with strings
				// [0, OK] give true, and a string of 1 gives false; a value in another tag, such
				// as <integer>, before resultCode shifts the pairing.
				for (int i = 0; i < keyList.size(); i++) {
					if("resultCode".equals(keyList.get(i)) && txtList.size() >= i + 1 && "0".equals(txtList.get(i))) {
						value = true;
					}
				}

			} else {
				timber.log.Timber.e("Unknown plist format");
			}
		}
		else {
			// A reply without "<plist" counts as failure.
			timber.log.Timber.e("General error: '%s'.", str);
		}

		return value;
	}

	private static String postVerification(final String signedData, final String signature, final Settings appSettings) {
		final String ubo = getValidationUrl(appSettings);

		String params = "";
		try {
			params = buildVerifyParams(signedData, signature, appSettings);
		} catch (final JSONException ex) {
			timber.log.Timber.e(ex, "Error parsing json data.");
			return null;
		} catch (final UnsupportedEncodingException ex) {
			timber.log.Timber.e(ex, "Error encoding url params.");
			return null;
		}

		timber.log.Timber.d("url: '%s'; params: '%s'", ubo, params);

		// A new client without cache is built on each call, with three timeout arguments of 10000.
		final OkHttpClient client = HttpClientFactory.INSTANCE.buildClientWithoutCache(null, 10000L, 10000L, 10000L);
		final RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), params);
		final Request request = new Request.Builder().url(ubo).post(requestBody).build();
		Response response = null;

		String respStr = null;
		try {
			// execute() blocks the calling thread until the reply arrives or the request fails.
			response = client.newCall(request).execute();
			// The body is read whatever the HTTP status, so an error page reaches isPlistSuccess
			// and fails its "<plist" check unless it contains that tag.
			respStr = response.body().string();
		} catch (final IOException ex) {
			timber.log.Timber.e(ex, "Unable to perform purchase-request.");
		} finally {
			if(response != null) {
				// Closed in finally so the body is released on both the success and the failure
				// path.
				FileUtils.closeQuietly(response.body());
			}
		}

		return respStr;
	}

	public static boolean verifyPurchase(final String signedData, final String signature, final Settings appSettings) {

		if(TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			timber.log.Timber.e("SignedData: '%s' or Signature: '%s' invalid", signedData, signature);
			return false;
		}

		// Null means the body could not be built or the request failed.
		final String response = postVerification(signedData, signature, appSettings);
		if(response == null) {
			timber.log.Timber.e("BKBO purchase response invalid.");
			return false;
		}

		boolean success = false;
		try {
			// Any runtime error while scanning counts as failure and does not reach the task.
			success = isPlistSuccess(response);
		} catch (Exception e) {
			timber.log.Timber.e(e, "Error verifying BO-Response.");
		}

		return success;
	}
}
