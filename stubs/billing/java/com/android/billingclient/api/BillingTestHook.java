// Not part of the Play Billing Library: the test hook of the billing stand-in (see BillingClient.java).
// By default billing is unavailable (no Play Store). A test that wants a store calls setBillingAvailable(true)
// and fills it with sku details and owned purchases, and decides how the next purchase screen ends;
// reset() returns to "unavailable, nothing purchased".
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingTestHook {
    private static boolean billingAvailable;
    private static final List<SkuDetails> SKU_DETAILS = new ArrayList<>();
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();
    private static int nextFlowResponse = BillingClient.BillingResponseCode.USER_CANCELED;
    private static Purchase nextFlowPurchase;

    private BillingTestHook() {
    }

    public static synchronized void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    public static synchronized boolean isBillingAvailable() {
        return billingAvailable;
    }

    public static synchronized void addSkuDetails(SkuDetails details) {
        SKU_DETAILS.add(details);
    }

    public static synchronized void addOwnedPurchase(String skuType, Purchase purchase) {
        OWNED.computeIfAbsent(skuType, k -> new ArrayList<>()).add(purchase);
    }

    /** How the next purchase screen ends: a response code and, for OK, the purchase it makes (then owned). */
    public static synchronized void setNextPurchaseFlowResult(int responseCode, Purchase purchase) {
        nextFlowResponse = responseCode;
        nextFlowPurchase = purchase;
    }

    public static synchronized void reset() {
        billingAvailable = false;
        SKU_DETAILS.clear();
        OWNED.clear();
        nextFlowResponse = BillingClient.BillingResponseCode.USER_CANCELED;
        nextFlowPurchase = null;
    }

    static synchronized List<SkuDetails> skuDetails() {
        return new ArrayList<>(SKU_DETAILS);
    }

    static synchronized List<Purchase> ownedPurchases(String skuType) {
        return new ArrayList<>(OWNED.getOrDefault(skuType, new ArrayList<>()));
    }

    static synchronized FlowOutcome takeFlowOutcome(SkuDetails details) {
        FlowOutcome outcome = new FlowOutcome(nextFlowResponse, nextFlowPurchase);
        nextFlowResponse = BillingClient.BillingResponseCode.USER_CANCELED;
        nextFlowPurchase = null;
        return outcome;
    }

    /** Marks the owned purchase with this token acknowledged (Play keeps it in the purchase JSON). */
    static synchronized boolean acknowledge(String purchaseToken) {
        for (List<Purchase> purchases : OWNED.values()) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    try {
                        JSONObject json = new JSONObject(purchase.getOriginalJson());
                        json.put("acknowledged", true);
                        purchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    static final class FlowOutcome {
        final int responseCode;
        final Purchase purchase;

        FlowOutcome(int responseCode, Purchase purchase) {
            this.responseCode = responseCode;
            this.purchase = purchase;
        }
    }
}
