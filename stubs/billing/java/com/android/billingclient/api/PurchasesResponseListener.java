// Stand-in for com.android.billingclient.api.PurchasesResponseListener (Play Billing Library 4.x), not served by any registry here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
