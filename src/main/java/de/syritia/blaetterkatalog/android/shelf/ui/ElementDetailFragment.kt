/*
 * Shows one shelf element in a wide detail layout and keeps it current through Otto bus events.
 * The argument Bundle carries the element id, shelf id and an optional price, and onCreate
 * resolves these through ElementRepository before onCreateView binds a WideElementViewHolder.
 * Subscriptions are active only between onResume and onPause. Most handlers pass their element to
 * updateEdition, which either diffs the shown element against the new one or binds a first
 * element. Download progress events update the wedge indicator and the size text directly.
 * Purchase cache events look up the SKU price, write it into the product title and keep it in the
 * arguments.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.android.support.DaggerFragment

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfWithImageSource
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ManualUpdateEvent
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.PurchaseHolder
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseCache
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementSelection
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadRetry
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart
import de.syritia.blaetterkatalog.android.shelf.ui.element.DownloadProgress
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadFinish
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadPause
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadCancel
import de.syritia.blaetterkatalog.android.shelf.ui.holder.SourceHolder
import de.syritia.blaetterkatalog.android.shelf.ui.holder.TargetHolder
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementItem
import de.syritia.blaetterkatalog.android.shelf.ui.element2.WideElementViewHolder
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementHolder
import app.login.security.SecurityService

import timber.log.Timber

import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.Locale

import javax.inject.Inject

class ElementDetailFragment : DaggerFragment() {

    /**
     * Resolved from the ARGS_EDITION id in onCreate. It may stay null, and updateEdition sets it
     * only while it is still null.
     */
    private var element: Element2? = null
    internal var listener: EditionActionListener? = null
    private var shelf: Shelf? = null
    private var editionViewHolder: ShelfElementHolder? = null
    private var downloadProgressIndicator: ProgressWedgeIndicator? = null
    private var downloadProgressText: TextView? = null
    /**
     * Emptied by clearViews from onDestroyView, so entries do not outlive the fragment's view.
     */
    @JvmField
    var views: MutableMap<Int, View> = LinkedHashMap()
    @Inject
    lateinit var bus: Bus
    @Inject
    lateinit var shelfService: ElementRepository
    @Inject
    lateinit var translator: StringLookup
    @Inject
    lateinit var settings: Settings
    @Inject
    lateinit var imageRepository: ImageRepository
    @Inject
    lateinit var securityService: SecurityService
    /**
     * Both modes default to false and are passed unchanged to the WideElementViewHolder built in
     * onCreateView.
     */
    @JvmField
    protected var kioskMode: Boolean = false
    @JvmField
    protected var compactMode: Boolean = false

    /**
     * Runs once from onCreate, so the element and shelf are resolved before onCreateView creates
     * and binds the holder.
     */
    private fun loadArguments() {
        arguments?.let { args: Bundle ->
            if (args.containsKey(ARGS_EDITION)) {
                element = shelfService.getElementByIdentifier(args.getString(ARGS_EDITION))
            }
            // The element must be loaded first, because the price is written into the title of
            // that element's purchasable product. With no such product the stored price is
            // dropped.
            if (args.containsKey(ARGS_PRICE)) {
                findPurchasableProduct(element)?.title = args.getString(ARGS_PRICE)
            }
            if (args.containsKey(ARGS_SHELF)) {
                shelf = shelfService.getShelfById(args.getString(ARGS_SHELF))
            }
        }
    }

    /**
     * Divides by the holder's MEGABYTE constant at scale 10 with half-up rounding. The caller then
     * formats the result to one decimal.
     */
    private fun toMegabytes(inByte: BigDecimal): BigDecimal {
        return inByte.divide(ShelfElementHolder.MEGABYTE, 10, BigDecimal.ROUND_HALF_UP)
    }

    // Refreshes the view holder if the element is the one shown, or binds it if none is shown yet
    fun updateEdition(newItem: Element2?) {
        // For the element already shown, only real differences between the old and new wrappers
        // are pushed to the holder. The read button is reset only when the holder is the wide
        // variant.
        if (this.element == newItem) {
            val changes = ItemChanges(ElementItem(this.element), ElementItem(newItem))
            if (changes.hasChanges()) {
                editionViewHolder?.onElementChanged(changes)
            }

            (editionViewHolder as? WideElementViewHolder)?.resetReadButton()
        } else {
            // A different element is ignored once one is shown. It becomes the shown element only
            // when none was resolved yet. It is bound only if a holder exists, and onCreateView
            // creates one only for a non-null element.
            if (this.element == null) {
                this.element = newItem
                editionViewHolder?.bind(shelf, ElementItem(newItem), imageRepository)
            }
        }
    }

    /**
     * Each of these handlers passes the event's element to updateEdition, which ignores any
     * element other than the shown one once one is set.
     */
    @Subscribe
    fun downloadCanceled(event: ElementSelection) {
        updateEdition(event.element)
    }

    @Subscribe
    fun downloadCompleted(event: ElementDownloadRetry) {
        updateEdition(event.element)
    }

    @Subscribe
    fun downloadFailed(event: ElementDownloadStart) {
        updateEdition(event.element)
    }

    @Subscribe
    fun downloadProgress(event: DownloadProgress) {
        // Progress for other elements, or when nothing is shown, is ignored. The text shows
        // downloaded and total size in megabytes, each formatted to one decimal in the default
        // locale.
        if (element != null && element == event.element) {
            Timber.v("download progress - %f - %s", event.progress, event.element)
            downloadProgressIndicator!!.setProgress(event.progress)
            downloadProgressText!!.text = String.format(translator.getText(R.string.shelf_download_progress), String.format(Locale.getDefault(), "%1\$.1f", toMegabytes(BigDecimal(event.bytesDownloaded))), String.format(Locale.getDefault(), "%1\$.1f", toMegabytes(BigDecimal(event.totalBytes))))
        }
    }

    @Subscribe
    fun downloadRemoved(event: ElementDownloadFinish) {
        updateEdition(event.element)
    }

    @Subscribe
    fun downloadStarted(event: ElementDownloadPause) {
        updateEdition(event.element)
    }

    @Subscribe
    fun downloadSuccess(event: ElementDownloadCancel) {
        updateEdition(event.element)
    }

    @Subscribe
    fun elementFavorite(event: SourceHolder) {
        updateEdition(event.source)
    }

    @Subscribe
    fun elementUnfavorite(event: TargetHolder) {
        updateEdition(event.target)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shelf_list_edition_kiosk_tablet_detail, container, false)

        // Wraps the listener set by newInstance for the holder's actions. It is null when the
        // fragment was built without newInstance.
        val itemListener = ShelfItemListener(listener)
        element?.let {
            editionViewHolder = WideElementViewHolder(view, itemListener, translator, settings, securityService, kioskMode, compactMode)
            editionViewHolder!!.bind(shelf, ElementItem(it), imageRepository)
        }

        // The layout must hold these ids with these view types, otherwise the casts throw.
        downloadProgressIndicator = view.findViewById<View>(R.id.element_download_progress_indicator) as ProgressWedgeIndicator
        downloadProgressText = view.findViewById<View>(R.id.element_download_progress_text) as TextView

        return view
    }

    /**
     * Re-runs updateEdition with the shown element so the holder picks up changes after a manual
     * update.
     */
    @Subscribe
    fun onManualUpdateFinished(event: ManualUpdateEvent) {
        updateEdition(element)
    }

    /**
     * Unregistering here means bus events reach this fragment only while it is resumed. onResume
     * registers it again.
     */
    override fun onPause() {
        super.onPause()
        bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        bus.register(this)
    }

    /**
     * Takes the price from the SKU details of the element's single-retail product and sets it as
     * that product's title. It also stores the price in the arguments so loadArguments reapplies
     * it when the fragment is recreated.
     */
    @Subscribe
    fun onSKUsUpdated(event: PurchaseHolder) {
        val product = findPurchasableProduct(element)
        if (product == null) {
            Timber.w("Unable to determine price for element: could not find product.")
            return
        }

        val price = lookupPrice(product, event.purchase)

        // A null price, from a missing cache or missing SKU details, leaves the title, arguments
        // and view unchanged.
        price?.let {
            product.title = price
            arguments?.let { args: Bundle -> args.putString(ARGS_PRICE, price) }
            updateEdition(element)
        }
    }

    @Subscribe
    fun onShelfParsedUpdate(event: ShelfWithImageSource) {
        updateEdition(element)
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {

        /**
         * Public so other code can read the element id key. The price and shelf keys stay private.
         */
        val ARGS_EDITION = "elementId"
        private val ARGS_PRICE = "elementPrice"
        private val ARGS_SHELF = "shelfId"

        /**
         * A null price is still put into the Bundle, so containsKey is true and loadArguments sets
         * the product title to null.
         */
        fun newInstance(shelfId: String, elementId: String, price: String?,
                        listener: EditionActionListener): ElementDetailFragment {
            val fragment = ElementDetailFragment()
            val arguments = Bundle()
            arguments.putString(ARGS_SHELF, shelfId)
            arguments.putString(ARGS_EDITION, elementId)
            arguments.putString(ARGS_PRICE, price)
            fragment.arguments = arguments
            // The listener is held as a field, not in the Bundle.
            fragment.listener = listener
            return fragment
        }

        /**
         * Returns the first product flagged single-retail. It returns null when the element is not
         * a CatalogElement, has a null or empty product list, or has no single-retail product.
         * hasProducts guards the cast.
         */
        internal fun findPurchasableProduct(element: Element2?): Product? {
            if (hasProducts(element)) {
                for (product in (element as CatalogElement).products) {
                    if (product.isSingleRetail) {
                        return product
                    }
                }
            }

            return null
        }

        /**
         * Returns the price from the cache's SKU details for the product's prodIdent. It logs a
         * warning and returns null when the cache is null or holds no details for that id.
         */
        internal fun lookupPrice(product: Product, inventory: PurchaseCache?): String? {
            if (inventory == null) {
                Timber.w("Unable to determine price for element: inventory is null/empty.")
                return null
            }

            if (inventory.getSkuDetails(product.prodIdent) == null) {
                Timber.w("Unable to determine price for element: no sku details found for product.")
                return null
            }

            return inventory.getSkuDetails(product.prodIdent)!!.price
        }

        /**
         * True only for a CatalogElement with a non-null, non-empty product list. Any other
         * Element2, or null, gives false.
         */
        private fun hasProducts(element: Element2?): Boolean {
            if (element is CatalogElement) {
                return (element.products != null && element.products!!.size > 0)
            }

            return false
        }
    }
}
