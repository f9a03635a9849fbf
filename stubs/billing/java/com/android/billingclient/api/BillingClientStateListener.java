// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing Library 4.x), not served by any registry here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
