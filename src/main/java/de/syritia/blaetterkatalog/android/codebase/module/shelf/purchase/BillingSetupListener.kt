/*
 * Logs when the billing client finishes setup with an OK response and when the billing service
 * disconnects. Setup results other than OK are not logged. The class keeps no state and does not
 * reconnect.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import timber.log.Timber

class BillingSetupListener internal constructor() : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Timber.i("Billing client successfully set up")
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.i("Billing service disconnected")
    }
}
