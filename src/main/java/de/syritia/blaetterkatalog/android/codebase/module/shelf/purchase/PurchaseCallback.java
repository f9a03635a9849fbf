/*
 * Receives the outcome of a purchase check: a result code, the parsed purchase, a list position,
 * the payload and two flags.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
	void onPurchaseResult(int payloadCode, Purchase purchase, int position, String payload, boolean fromRestore, boolean retry);
}
