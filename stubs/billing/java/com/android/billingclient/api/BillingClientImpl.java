// Stand-in for com.android.billingclient.api.BillingClientImpl (Play Billing Library 4.x), not served by any
// registry here. Without Play (the default) the setup answers BILLING_UNAVAILABLE and the client stays not ready;
// with a store opened by BillingTestHook it connects and answers from that store. Listeners of a ready client
// run on the main thread, as in the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BillingClientImpl extends BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClientImpl(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    @Override
    public boolean isReady() {
        return ready && BillingTestHook.isBillingAvailable();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        if (!BillingTestHook.isBillingAvailable()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : BillingTestHook.skuDetails()) {
            if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
            return;
        }
        List<Purchase> owned = BillingTestHook.ownedPurchases(skuType);
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult failed = disconnected();
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(failed, null));
            return failed;
        }
        SkuDetails details = params.getSkuDetails();
        for (Purchase owned : BillingTestHook.ownedPurchases(details.getType())) {
            if (owned.getSkus().contains(details.getSku())) {
                BillingResult alreadyOwned = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(alreadyOwned, null));
                return result(BillingResponseCode.OK, "");
            }
        }
        // the purchase screen: what the user does there is what the test decided beforehand
        BillingTestHook.FlowOutcome outcome = BillingTestHook.takeFlowOutcome(details);
        if (outcome.purchase != null && outcome.responseCode == BillingResponseCode.OK) {
            BillingTestHook.addOwnedPurchase(details.getType(), outcome.purchase);
        }
        List<Purchase> purchases = outcome.purchase == null ? null : Collections.singletonList(outcome.purchase);
        BillingResult flowResult = result(outcome.responseCode, "");
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        boolean acknowledged = BillingTestHook.acknowledge(params.getPurchaseToken());
        BillingResult ack = acknowledged ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        main.post(() -> listener.onAcknowledgePurchaseResponse(ack));
    }
}
