/*
 * Runs purchase signature verification on an AsyncTask worker thread and reports the outcome on
 * the main thread. doInBackground parses the string parameters, builds a Purchase and asks
 * PurchaseVerifier to check it with the server. It then wraps the result code and the request data
 * in a VerificationResult, which onPostExecute unpacks into the PurchaseCallback.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.os.AsyncTask;

import com.android.billingclient.api.Purchase;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import org.json.JSONException;

public class PurchaseVerificationTask extends AsyncTask<String, Void, PurchaseVerificationTask.VerificationResult> {

	private final Settings settings;
	private final PurchaseCallback callback;

	public PurchaseVerificationTask(final Settings settings, final PurchaseCallback callback) {
		this.settings = settings;
		this.callback = callback;
	}


	// result codes: 0 verified, 5 unparsable purchase data, 6 verification failed
	@Override
	protected VerificationResult doInBackground(final String... params) {
		// Parameter order: signed data, signature, payload, restore flag, retry flag, an unread
		// slot, then an optional position; fewer than five entries throws
		// ArrayIndexOutOfBoundsException.
		final String signedData = params[0];
		final String signature = params[1];
		final String payload = params[2];
		// parseBoolean returns true only for "true" in any letter case; null or any other text
		// gives false.
		final boolean restore = Boolean.parseBoolean(params[3]);
		final boolean retry = Boolean.parseBoolean(params[4]);
		final int position;
		// The position is read only when a seventh entry exists; otherwise it is -1.
		if(params.length > 6) {
			position = Integer.parseInt(params[6]);
		} else {
			position = -1;
		}
		try {
			// Unparsable signed data throws JSONException here, which produces code 5 with no
			// purchase.
			final Purchase item = new Purchase(signedData, signature);
			// The SKU is used only in the log lines.
			final String sku = item.getSkus().get(0);
			// This is a blocking network call, which is why it runs in doInBackground.
			final boolean verificationResult = PurchaseVerifier.verifyPurchase(signedData, signature, settings);
			if(!verificationResult) {
				timber.log.Timber.e("Purchase verification FAILED for sku: '%s'.", sku);
				return new VerificationResult(6, item, position, payload, restore, retry);
			} else {
				timber.log.Timber.d("Purchase signature successfully verified for sku: '%s'.", sku);
			}
			return new VerificationResult(0, item, position, payload, restore, retry);
		} catch (final JSONException ex) {
			timber.log.Timber.e(ex, "Failed to parse purchase data.");
			return new VerificationResult(5, null, position, payload, restore, retry);
		}
	}


	@Override
	protected void onPostExecute(final VerificationResult result) {
		if(this.callback != null) {
			// The restore flag travels as autoRenew and the retry flag as acknowledged, and they
			// arrive in the callback's fromRestore and retry parameters; with no callback the
			// result is dropped.
			callback.onPurchaseResult(result.getPayloadCode(), result.getPurchase(), result.getPosition(), result.getPayload(), result.isAutoRenew(), result.isAcknowledged());
		}
	}

	public static class VerificationResult {
		private final int payloadCode;
		private final Purchase purchase;
		private final int position;
		private final String payload;
		private final boolean autoRenew;
		private final boolean acknowledged;

		public VerificationResult(int payloadCode, Purchase purchase,
										 int position,
										 String payload,
										 boolean autoRenew,
										 boolean acknowledged) {
			this.payloadCode = payloadCode;
			this.purchase = purchase;
			this.position = position;
			this.payload = payload;
			this.autoRenew = autoRenew;
			this.acknowledged = acknowledged;
		}

		public String getPayload() {
			return payload;
		}

		public int getPayloadCode() {
			return payloadCode;
		}

		public int getPosition() {
			return position;
		}

		public Purchase getPurchase() {
			return purchase;
		}

		public boolean isAutoRenew() {
			return autoRenew;
		}

		public boolean isAcknowledged() {
			return acknowledged;
		}
	}
}
