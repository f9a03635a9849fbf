// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing Library 4.x), not served by any registry here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
