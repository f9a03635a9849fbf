/*
 * Connects to Google Play Billing when constructed and serves as both the PurchaseView and the
 * PurchasesUpdatedListener for the shelf module. It launches purchase flows, loads prices and
 * restores earlier purchases. New purchases arrive in onPurchasesUpdated, are checked by a
 * PurchaseVerificationTask, are then acknowledged, and their outcome is posted on the Otto bus. A
 * restore gathers product ids from archive shelves and from a PurchaseLoadTask, queries owned
 * in-app purchases first and subscriptions second, verifies each match, and reports progress
 * through ProgressTracker events. The fields totalSkuCount and remainingSkuCount are shared by all
 * of a restore's asynchronous callbacks, so a second restore started before the first ends will
 * reset them.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication
import de.syritia.blaetterkatalog.android.codebase.app.Transaction
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ProductPrices
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ProgressTracker
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfBase
import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor

import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

/**
 * settings feeds the archive filters and every load and verification task. elementHome and
 * shelfHome back the archive lookup and the price persistence. bus carries every result, price and
 * progress event to subscribers.
 */
class PurchaseManager(
    private var settings: Settings,
    private val application: BaseApplication,
    private val bus: com.squareup.otto.Bus,
    private val localizer: CatalogSession,
    private val showOverlay: Boolean,
    private val elementHome: ShelfBookStore,
    private val shelfHome: ShelfEntryRepository
) : PurchaseView, PurchasesUpdatedListener {

    /**
     * Assigned in init through startBillingClient and replaced whenever startBillingIfNeeded finds
     * it not ready; every other method uses whichever client was assigned last.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Set just before a billing flow is launched and cleared only in onPurchaseResult; dispose
     * reads it only to decide whether to log.
     */
    private var purchaseRunning = false
    private var disposeWhenDone = false
    /**
     * Progress text shows totalSkuCount - remainingSkuCount + 1 of totalSkuCount; with total 3 and
     * remaining 3 it reads 1 of 3, and after one decrement it reads 2 of 3.
     */
    private var totalSkuCount = 0
    private var remainingSkuCount = 0


    /**
     * Kotlin runs property initializers and init blocks from top to bottom, so acknowledgeListener
     * below is not yet set while this runs; anything init needs must be declared above it.
     */
    init {
        // The client is built on whatever activity is current at construction, not on a long-lived
        // context.
        startBillingClient(application.currentActivity)
    }

    /**
     * Only an OK acknowledgment is logged; any other response code is dropped without retry or
     * event.
     */
    private var acknowledgeListener = AcknowledgePurchaseResponseListener { billingResult ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            timber.log.Timber.i("Item acknowledged")
        }
    }

    /**
     * Registers this object as the PurchasesUpdatedListener, so launched flows report back to
     * onPurchasesUpdated. enablePendingPurchases lets PENDING purchases reach processPurchases.
     * startConnection returns at once, and isReady stays false until setup completes.
     */
    private fun startBillingClient(activity: Activity) {
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases()
            .build()


        // Connect to Play Store
        billingClient.startConnection(BillingSetupListener())


    }


    /**
     * True only for a stored value that is neither empty nor "current", for example "" and
     * "current" give false and any other value gives true; the setting is read twice per call.
     */
    private val isArchiveYearSelected: Boolean
        get() = settings.getStringWithDefault(
            "ARCHIVE_SELECTED_YEAR",
            ""
        ).isNotEmpty() && settings.getStringWithDefault(
            "ARCHIVE_SELECTED_YEAR",
            ""
        ) != "current"

    /**
     * Same rule as the year check, applied to the ARCHIVE_SELECTED_MONTH setting.
     */
    private val isArchiveMonthSelected: Boolean
        get() = settings.getStringWithDefault(
            "ARCHIVE_SELECTED_MONTH",
            ""
        ).isNotEmpty() && settings.getStringWithDefault(
            "ARCHIVE_SELECTED_MONTH",
            ""
        ) != "current"

    /**
     * Builds a fresh ShelfPredicate on each read. A null session uuid or userName, or an
     * unselected year or month, leaves that predicate field unset rather than filtering on an
     * empty value.
     */
    private val archiveShelves: List<Shelf>
        get() {
            val shelfPredicate = ShelfPredicate()
            val currentSession = localizer.uuid

            if (currentSession != null) {
                // The session uuid goes into the predicate's country field, as the code stands.
                shelfPredicate.country = currentSession
            }

            val currentTicket = localizer.userName

            if (currentTicket != null) {
                shelfPredicate.targetGroup = currentTicket
            }

            if (isArchiveYearSelected) {
                shelfPredicate.archiveYear =
                    settings.getStringWithDefault("ARCHIVE_SELECTED_YEAR", "")
            }

            if (isArchiveMonthSelected) {
                shelfPredicate.archiveMonth =
                    settings.getStringWithDefault("ARCHIVE_SELECTED_MONTH", "")
            }

            // Restricts the lookup to DEFAULT and SPECIALS shelf groups, by their enum names.
            shelfPredicate.shelfTypes = shelfTypeNames

            return shelfHome.listFor(shelfPredicate, null)
        }

    /**
     * Arrays.asList gives a new fixed-size list on each read, so callers cannot add types to it.
     */
    private val shelfTypeNames: List<String>
        get() = Arrays.asList(ShelfGroup.DEFAULT.name, ShelfGroup.SPECIALS.name)

    /**
     * The showOverlay parameter shadows the constructor property, and the !! throws a
     * NullPointerException when a caller passes null.
     */
    override fun createRequest(v: PurchaseListListener?, showOverlay: Boolean?): PurchaseLoadTask {
        return newValidationTask(v, showOverlay!!)
    }

    override fun getTitle(): String {
        return localizer.stringLookup.getText(R.string.sidebar_menu_item_restore_in_app_purchases)
    }

    /**
     * Only a CatalogElement with a non-empty products list contributes ids; any other element
     * yields an empty list, and duplicate prodIdents are kept.
     */
    private fun collectProductIds(element: Element2): List<String> {
        val skus = ArrayList<String>()

        if (element is CatalogElement && element.products != null && element.products.size > 0) {
            for (p in element.products) {
                val sku = p.prodIdent
                skus.add(sku)
            }
        }

        return skus
    }

    /**
     * Walks every archive shelf and every element on it, concatenating product ids in shelf order.
     * It returns an ArrayList, which the cast in restorePurchases depends on.
     */
    private fun collectGroupIds(): List<String> {
        val skus = ArrayList<String>()
        val shelves = archiveShelves

        for (s in shelves) {
            val elements = elementHome.listFor(s, null)

            for (e in elements) {
                val ids = collectProductIds(e)
                skus.addAll(ids)
            }
        }

        return skus
    }

    /**
     * Prices are loaded only after the owned in-app purchases have been queried, inside
     * onExistingPurchasesQueried.
     */
    override fun showProducts(elements: List<CatalogElement>?) {
        queryPurchases(elements)
    }

    /**
     * Queries the given ids as subscriptions and ignores the billing result. A failed query gives
     * a null list, which onProductsLoadedSkus turns into an empty price cache.
     */
    override fun showSkus(subSKUs: List<String>) {
        val skuRequest: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()
        skuRequest.setSkusList(subSKUs).setType(BillingClient.SkuType.SUBS)

        billingClient.querySkuDetailsAsync(skuRequest.build()) { _, skuDetailsList ->
            onProductsLoadedSkus(skuDetailsList)
        }

    }

    /**
     * A product counts as valid only when it is non-null, sold as single retail, and its transId
     * is exactly the string "1".
     */
    private fun isProductValid(product: Product?): Boolean {
        return product != null && product.isSingleRetail && product.transId == "1"
    }

    /**
     * Only logs while a purchase flow is running; it releases nothing and does not end the billing
     * connection.
     */
    override fun dispose() {
        if (purchaseRunning) {
            timber.log.Timber.d("asynchronous purchase running. Will dispose after finish")
        }
    }

    /**
     * Builds and connects a new client when the current one is not ready. The new connection
     * completes asynchronously, so isReady can still be false right after this returns.
     */
    private fun startBillingIfNeeded() {
        if (!billingClient.isReady) {
            // BillingClient is not ready.
            startBillingClient(application.currentActivity)
        }
    }

    /**
     * An OK code with a null list fails the first test and ends in the final branch, where it is
     * logged as an error.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // On ITEM_ALREADY_OWNED, every owned in-app purchase is fetched again and processed,
            // not only the one that was attempted.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, recoveredPurchases -> processPurchases(recoveredPurchases) }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            timber.log.Timber.i("User cancelled purchase flow.")
        } else {
            timber.log.Timber.i("onPurchaseUpdated error: " + billingResult.responseCode)

        }


    }

    /**
     * These label getters and getTitle all resolve their text through the session's stringLookup.
     */
    override fun getSubtitle(): String {
        return localizer.stringLookup.getText(R.string.store_manager_alert_view_message_restore_transactions)
    }

    override fun getCancelLabel(): String {
        return localizer.stringLookup.getText(R.string.common_button_cancel)
    }

    override fun getOkLabel(): String {
        return localizer.stringLookup.getText(R.string.common_button_ok)
    }

    /**
     * Only the product's prodIdent reaches the flow; whether element is null decides between an
     * in-app product and a subscription.
     */
    override fun showDialog(product: Product, element: CatalogElement?, loadResources: Boolean) {
        launchPurchaseFlow(product.prodIdent, element, loadResources)
    }

    /**
     * @param element catalog entry which has been selected; if missing, the sku is queried as a subscription instead of an in-app product
     */
    private fun launchPurchaseFlow(sku: String, element: CatalogElement?, loadResources: Boolean) {
        // Reconnects only when the client reports not ready; the query below is issued right away
        // either way.
        startBillingIfNeeded()

        val skuList: MutableList<String> = ArrayList()
        skuList.add(sku)

        val skuRequest: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()

        // For example, showDialog with element null queries the sku as SUBS, and with any element
        // it queries the sku as INAPP.
        val prodType = if (element != null) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS

        skuRequest.setSkusList(skuList).setType(prodType)

        // On OK, one billing flow is launched for each returned detail; with a single sku
        // requested, that is normally one flow. Any other response shows a long Toast whose text
        // is looked up by key.
        billingClient.querySkuDetailsAsync(skuRequest.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                timber.log.Timber.i("onSkuDetailsResponse %s", billingResult.responseCode)

                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    for (detail in skuDetailsList) {
                        timber.log.Timber.i(detail.toString())

                        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(detail)
                            .build()

                        // Stays true until onPurchaseResult runs, even if launchBillingFlow
                        // returns an error code.
                        purchaseRunning = true

                        // The returned result is only logged; the purchase itself comes back
                        // through onPurchasesUpdated.
                        val result = billingClient.launchBillingFlow(application.currentActivity, flowParams)

                        timber.log.Timber.i("launchPurchaseFlow result " + result.responseCode)

                    }
                } else {
                    timber.log.Timber.i("No skus found from query")
                }

            } else {
                val alert =
                    Toast.makeText(
                        application.currentActivity,
                        localizer.stringLookup.getTextByKey("http_error_500"),
                        Toast.LENGTH_LONG
                    )
                alert.show()
            }

        }
    }

    /**
     * Clears the running flag, optionally runs a full restore, then posts PurchaseOption on OK and
     * PurchaseHolder for any other result.
     */
    override fun onPurchaseResult(
        result: Int,
        purchase: Purchase?,
        action: Int,
        price: String?,
        local: Boolean,
        loadResources: Boolean
    ) {
        timber.log.Timber.i("Purchase finished")

        purchaseRunning = false

        if (disposeWhenDone) {
            dispose()
        }

        if (loadResources) {
            // setLoading(false, false) starts restorePurchases with archive ids included and with
            // progress events turned on.
            setLoading(false, false)
        }

        if (result == BillingClient.BillingResponseCode.OK) {
            bus.post(PurchaseOption(price, local))
        } else {
            bus.post(PurchaseHolder())
        }

    }

    /**
     * The returned PurchaseLoadTask is already running; its listener fires later, on the
     * executor's schedule.
     */
    fun newValidationTask(v: PurchaseListListener?, showOverlay: Boolean): PurchaseLoadTask {
        val w = PurchaseLoadTask(settings, localizer, v)
        AsyncTaskExecutor.executeAsync(w, showOverlay)
        return w
    }

    /**
     * value is passed through to restorePurchases, where true skips collecting ids from archive
     * shelves.
     */
    override fun setLoading(value: Boolean, loadResources: Boolean) {
        startBillingIfNeeded()

        restorePurchases(value, loadResources)


    }

    /**
     * START is posted at once; the PROGRESS, FINISH and FAILURE events are built here and passed
     * down so every later callback posts the same instances.
     */
    private fun restorePurchases(value: Boolean, loadResources: Boolean) {
        val startEvent = ProgressTracker(ProgressTracker.ProgressState.START)
        startEvent.setMessage(localizer.stringLookup.getText(R.string.wait_overlay_restore_purchases_message))
        bus.post(startEvent)

        val progressEvent = ProgressTracker(ProgressTracker.ProgressState.PROGRESS)
        val finishedEvent = ProgressTracker(ProgressTracker.ProgressState.FINISH)
        finishedEvent.setMessage(localizer.stringLookup.getText(R.string.wait_overlay_restore_purchases_message_complete))
        val failedEvent = ProgressTracker(ProgressTracker.ProgressState.FAILURE)
        failedEvent.setMessage(localizer.stringLookup.getText(R.string.wait_overlay_restore_purchases_message_failed))

        var skus = ArrayList<String>()

        // Unless requested otherwise, get all possible purchases from archive shelves.

        if (!value) {
            // The cast holds because collectGroupIds builds an ArrayList.
            skus = collectGroupIds() as ArrayList<String>
        }

        // Starts empty and is filled inside queryInAppPurchases from the PurchaseLoadTask results.
        val skusSubscription = ArrayList<String>()

        // Start queries once the possible purchases have been loaded.
        newValidationTask(PurchaseListListener { possiblePurchases, result ->
            queryInAppPurchases(
                skusSubscription,
                skus,
                finishedEvent,
                loadResources,
                progressEvent,
                failedEvent,
                possiblePurchases,
                result
            )
        }, false)
    }

    /**
     * A result of 0 copies every possible purchase's prodIdent into skusSubscription; with result
     * 0, a null list throws at the !!. For example, 2 archive ids and 1 possible purchase set
     * remainingSkuCount to 3.
     */
    private fun queryInAppPurchases(
        skusSubscription: ArrayList<String>,
        skus: ArrayList<String>,
        finishedEvent: ProgressTracker,
        loadResources: Boolean,
        progressEvent: ProgressTracker,
        failedEvent: ProgressTracker,
        possiblePurchases: List<Product>?,
        result: Int
    ) {
        if (result == 0) {
            for (p in possiblePurchases!!) {
                skusSubscription.add(p.prodIdent)
            }
        }

        remainingSkuCount = skus.size + skusSubscription.size

        // With nothing to check, the restore ends here with FINISH and no billing query.
        if (remainingSkuCount == 0) {
            bus.post(finishedEvent)
            return
        }

        // The catch covers only exceptions thrown while the queries are being started; their
        // callbacks run later, outside this try.
        try {
            timber.log.Timber.i("Updating inventory.")

            if (skus.size > 0) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, allInAppPurchases ->
                    onInAppPurchasesQueried(
                        skus,
                        skusSubscription,
                        progressEvent,
                        finishedEvent,
                        failedEvent,
                        billingResult,
                        allInAppPurchases
                    )
                }
            } else if (loadResources) {
                // When loadResources is set and there are no in-app ids, subscriptions are checked
                // with null events, which makes onSubscriptionValidated take its silent branch.
                queryOwnedSubscriptions(skusSubscription, null, null, null)
            } else {
                queryOwnedSubscriptions(skusSubscription, progressEvent, finishedEvent, failedEvent)
            }
        } catch (e: Exception) {
            bus.post(failedEvent)
        }

    }

    /**
     * Keeps only the owned purchases whose first sku is among skus, verifies each one, and moves
     * on to subscriptions directly when none match.
     */
    private fun onInAppPurchasesQueried(skus: ArrayList<String>, skusSubscription: ArrayList<String>,
                                        progressEvent: ProgressTracker,
                                        finishedEvent: ProgressTracker,
                                        failedEvent: ProgressTracker,
                                        billingResult: BillingResult,
                                        allInAppPurchases: List<Purchase>) {
        // Is it a failure?
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            bus.post(failedEvent)

        } else {

            val filteredPurchases = ArrayList<Purchase>()

            for (purchase in allInAppPurchases) {
                for (sku in skus) {
                    // Only a purchase's first sku is compared, and an id listed twice in skus adds
                    // the same purchase twice.
                    if (sku == purchase.skus[0]) {
                        filteredPurchases.add(purchase)
                    }
                }
            }

            // Both counters cover in-app matches plus subscription ids; for example, 2 matches and
            // 1 id set both to 3.
            remainingSkuCount = filteredPurchases.size + skusSubscription.size
            totalSkuCount = filteredPurchases.size + skusSubscription.size

            if (filteredPurchases.size > 0) {
                for (p in filteredPurchases) {
                    timber.log.Timber.i(
                        "Validating inapp sku %s against BKBO.",
                        p.skus[0]
                    )
                    // Each verification reports through publishRestoreProgress, which advances the
                    // shared counters one purchase at a time.
                    PurchaseVerificationTask(
                        settings
                    ) { result, _, _, _, _, _ ->
                        publishRestoreProgress(
                            progressEvent,
                            skusSubscription,
                            finishedEvent,
                            failedEvent,
                            result
                        )
                    }.execute(p.originalJson, p.signature, "", "false", "false")
                }
            } else {
                queryOwnedSubscriptions(
                    skusSubscription,
                    progressEvent,
                    finishedEvent,
                    failedEvent
                )
            }
        }

    }

    /**
     * Null events mean a silent run. Each matched subscription is verified, and FINISH is posted
     * when none match.
     */
    private fun queryOwnedSubscriptions(
        skusSubscription: List<String>,
        progressEvent: ProgressTracker?,
        finishedEvent: ProgressTracker?,
        failedEvent: ProgressTracker?
    ) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, allPossibleSubsPurchaseList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                if (failedEvent != null) {
                    bus.post(failedEvent)
                }
            } else {

                val filteredPurchases = ArrayList<Purchase>()

                // As in the in-app step, only a purchase's first sku is compared against the
                // requested ids.
                for (purchase in allPossibleSubsPurchaseList) {
                    for (subscription in skusSubscription) {
                        if (subscription == purchase.skus[0]) {
                            filteredPurchases.add(purchase)
                        }
                    }
                }

                // Overwrites the counter but leaves totalSkuCount alone. After the in-app step,
                // total 3 with one matched subscription gives remaining 1, so its progress reads 3
                // of 3.
                remainingSkuCount = filteredPurchases.size


                if (remainingSkuCount > 0) {
                    timber.log.Timber.i("Updating inventory finished.")
                    for (p in filteredPurchases) {
                        validateSubscription(
                            p,
                            progressEvent,
                            finishedEvent,
                            failedEvent
                        )
                    }
                } else if (finishedEvent != null) {
                    bus.post(finishedEvent)
                }

            }
        }

        // Runs right after the query is handed to the client, so when events are given, FINISH is
        // posted before the callback's own progress or finish events.
        if (finishedEvent != null) {
            bus.post(finishedEvent)
        }
    }

    /**
     * Verifies one subscription purchase, with the same arguments as the in-app checks, and hands
     * the result to onSubscriptionValidated.
     */
    private fun validateSubscription(
        p: Purchase,
        progressEvent: ProgressTracker?,
        finishedEvent: ProgressTracker?,
        failedEvent: ProgressTracker?
    ) {
        timber.log.Timber.i(
            "Validating subscription sku %s against BKBO.",
            p.skus[0]
        )

        val task = PurchaseVerificationTask(
            settings
        ) { result, _, _, _, _, _ ->
            onSubscriptionValidated(
                progressEvent,
                finishedEvent,
                failedEvent,
                result
            )
        }

        task.execute(
            p.originalJson,
            p.signature,
            "",
            "false",
            "false"
        )

    }

    /**
     * With all three events set, an OK result posts progress, decrements the counter and posts
     * FINISH at zero, while a failure posts FAILURE without decrementing. If any event is null,
     * the result is ignored and only the counter advances.
     */
    private fun onSubscriptionValidated(
        progressEvent: ProgressTracker?,
        finishedEvent: ProgressTracker?,
        failedEvent: ProgressTracker?,
        result: Int
    ) {
        if (progressEvent != null && finishedEvent != null && failedEvent != null) {
            if (result == BillingClient.BillingResponseCode.OK) {
                progressEvent.setMessage(
                    String.format(
                        Locale.getDefault(),
                        localizer.stringLookup.getText(R.string.wait_overlay_restore_purchases_message_progress),
                        String.format(
                            Locale.getDefault(),
                            "%1\$s",
                            totalSkuCount - remainingSkuCount + 1
                        ),
                        String.format(Locale.getDefault(), "%1\$s", totalSkuCount)
                    )
                )
                bus.post(progressEvent)
                remainingSkuCount -= 1
                timber.log.Timber.i(
                    "SKU's remaining: '%d'.",
                    remainingSkuCount
                )
                if (remainingSkuCount == 0) {
                    bus.post(finishedEvent)
                }
            } else {
                bus.post(failedEvent)
            }
        } else {
            remainingSkuCount -= 1
            timber.log.Timber.i("SKU's remaining: '%d'.", remainingSkuCount)
            if (remainingSkuCount == 0) {
                bus.post(ShelfBase())
                // Otto delivers by the posted object's type, so this enum constant reaches
                // subscribers of ProgressTracker.ProgressState, not those of ProgressTracker.
                bus.post(ProgressTracker.ProgressState.FINISH)
                return
            } else {
                return
            }
        }

    }

    /**
     * Only PURCHASED entries are verified and acknowledged; PENDING and unspecified ones are
     * logged and left untouched.
     */
    private fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    val task = PurchaseVerificationTask(
                        settings
                    ) { result, _, action, price, local, restore ->
                        onPurchaseValidated(
                            purchase,
                            result,
                            action,
                            price,
                            local,
                            restore
                        )
                    }

                    task.execute(
                        purchase.originalJson,
                        purchase.signature,
                        "",
                        "false",
                        "false"
                    )
                }
                Purchase.PurchaseState.PENDING -> {
                    timber.log.Timber.i("Purchase is Pending")
                }
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    timber.log.Timber.i("Purchase status unknown")
                }
            }
        }
    }

    /**
     * Auto-renewing purchases post ShelfBase on success, while others post PurchaseOption with
     * price and local. A failed verification posts PurchaseHolder.
     */
    private fun onPurchaseValidated(
        purchase: Purchase,
        result: Int,
        action: Int,
        price: String?,
        local: Boolean,
        loadResources: Boolean
    ) {

        if (result == BillingClient.BillingResponseCode.OK) {
            if (purchase.isAutoRenewing) {
                bus.post(ShelfBase())
            } else {
                bus.post(PurchaseOption(price, local))
            }
        } else {
            bus.post(PurchaseHolder())
        }

        // The purchase is acknowledged whatever the verification result was. Play refunds
        // purchases left unacknowledged for three days.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                    .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener)
        } else {
            timber.log.Timber.i("Purchased and acknowledged")
        }
    }

    /**
     * Handles one in-app verification during a restore. For example, with total 3 and 1
     * subscription id, the first OK shows 1 of 3 and leaves 2, and the second shows 2 of 3 and
     * leaves 1, which equals the subscription count, so subscriptions are queried next.
     */
    fun publishRestoreProgress(
        progressEvent: ProgressTracker,
        skusSubscription: ArrayList<String>,
        finishedEvent: ProgressTracker,
        failedEvent: ProgressTracker,
        result: Int
    ) {
        if (result == BillingClient.BillingResponseCode.OK) {
            progressEvent.setMessage(
                String.format(
                    Locale.getDefault(),
                    localizer.stringLookup.getText(R.string.wait_overlay_restore_purchases_message_progress),
                    String.format(
                        Locale.getDefault(),
                        "%1\$s",
                        totalSkuCount - remainingSkuCount + 1
                    ),
                    String.format(Locale.getDefault(), "%1\$s", totalSkuCount)
                )
            )
            bus.post(progressEvent)
            remainingSkuCount -= 1
            timber.log.Timber.i(
                "SKU's remaining: '%d'.",
                remainingSkuCount
            )
            // Once all in-app purchases are validated, continue with the subscriptions.
            if (remainingSkuCount == skusSubscription.size) {
                if (skusSubscription.size > 0) {
                    queryOwnedSubscriptions(skusSubscription, progressEvent, finishedEvent, failedEvent)
                } else {
                    bus.post(finishedEvent)
                }
            }
        } else {
            // A failure posts FAILURE without decrementing, so the hand-off to subscriptions is
            // not reached through this verification.
            bus.post(failedEvent)
        }
    }

    /**
     * The billing result is not checked, and the owned purchases are only logged. Prices are
     * fetched for the given items' products.
     */
    private fun onExistingPurchasesQueried(
        items: List<CatalogElement>?,
        billingResult: BillingResult,
        existingPurchases: List<Purchase>
    ) {
        timber.log.Timber.i("Updating prices")

        if (items != null) {
            val inventory = PurchaseCache()
            // Created once, outside the loops, so ids accumulate. With qualifying products a and
            // b, the first request is built from [a] and the second from [a, b].
            val skuList: MutableList<String> = ArrayList()

            for (e in items) {
                if (e.products != null) {
                    for (p in e.products) {
                        // Given isSingleRetail, this selects products whose transId is not "1".
                        if (!isProductValid(p) && p.isSingleRetail) {
                            skuList.add(p.prodIdent)
                            val skuRequest: SkuDetailsParams.Builder =
                                SkuDetailsParams.newBuilder()
                            skuRequest.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

                            billingClient.querySkuDetailsAsync(skuRequest.build()) { _, skuDetailsList ->
                                onInventoryPricesUpdated(
                                    e,
                                    p,
                                    inventory,
                                    skuDetailsList
                                )
                            }
                        }
                    }
                }
            }
            // Publish inventory with the prices found.
            bus.post(ProductPrices(inventory))
        }

        timber.log.Timber.i("Existing purchases: " + existingPurchases)
    }

    /**
     * Copies the matching detail's price into p.info and the cache, then saves the element only if
     * a price changed. The transaction is committed in every case.
     */
    private fun onInventoryPricesUpdated(
        e: CatalogElement,
        p: Product,
        inventory: PurchaseCache,
        inventoryList: List<SkuDetails>?
    ) {
        var update = false

        timber.log.Timber.i("Querying inventory for updated skus finished.")

        val t: Transaction = elementHome.createTransaction(false)

        if (e.products != null && inventoryList != null) {
            for (detail in inventoryList) {
                if (detail.sku == p.prodIdent) {
                    p.info = detail.price
                    update = true

                    // Insert new Price to the cache
                    inventory.putSkuDetails(detail)
                }
            }

            if (update) {
                elementHome.updateOrInsert(e, t)
            }
        }

        t.commit()
    }

    /**
     * A null list still posts ProductPrices, with an empty cache.
     */
    private fun onProductsLoadedSkus(skuDetails: List<SkuDetails>?) {
        val inventory = PurchaseCache()

        if (skuDetails != null) {
            for (sku in skuDetails) {
                inventory.putSkuDetails(sku)
            }
        }

        // Publish inventory with the prices found.
        bus.post(ProductPrices(inventory))
    }

    /**
     * A client that is not ready is only logged; the query is issued anyway.
     */
    fun queryPurchases(items: List<CatalogElement>?) {
        if (!billingClient.isReady) {
            timber.log.Timber.e("queryPurchases: BillingClient is not ready")
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
            onExistingPurchasesQueried(
                items,
                billingResult,
                list
            )
        }
    }

    /**
     * Purchase results from Play Billing arrive through onPurchasesUpdated, so this override does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
