/*
 * Binds a PurchaseManager to three progress trackers and a purchase list, so each callback call
 * becomes a restore-progress update on that manager with the same objects every time.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import com.android.billingclient.api.Purchase;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ProgressTracker;

import java.util.ArrayList;

/**
 * Helper class to forward results from the {@link PurchaseCallback}
 * to {@link PurchaseManager#publishRestoreProgress}.
 */
public final class PurchaseResultForwarder implements PurchaseCallback {

    public final PurchaseManager flow;
    public final ProgressTracker shelfView;
    /**
     * Raw list handed unchanged to publishRestoreProgress on every call.
     */
    public final ArrayList purchases;
    public final ProgressTracker subscriptions;
    public final ProgressTracker errors;

    public PurchaseResultForwarder(PurchaseManager flow, ProgressTracker shelfView,
                                          ArrayList purchases, ProgressTracker subscriptions,
                                          ProgressTracker errors) {
        this.flow = flow;
        this.shelfView = shelfView;
        this.purchases = purchases;
        this.subscriptions = subscriptions;
        this.errors = errors;
    }

    @Override
    public final void onPurchaseResult(int transactionId, Purchase purchase, int userId, String str,
                                       boolean skuDetails, boolean catalogId) {
        // Only the first argument, the result code, is forwarded; the purchase, position, payload
        // and both flags are dropped.
        this.flow.publishRestoreProgress(this.shelfView, this.purchases,
                this.subscriptions, this.errors, transactionId);
    }
}
