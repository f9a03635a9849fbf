/*
 * Drives a kiosk shelf grid next to a detail pane. The grid lists elements, and the pane shows one
 * selected element in an ElementDetailFragment held by the child fragment manager under a fixed
 * tag. The field selectedElement is the shared state: showEditionDetail sets it, and
 * refreshDetail, onShelfUpdated, onIndexChanged and the tap listener decide which element the pane
 * shows or whether to clear it. The column count comes from the screen width in dp, scaled by
 * orientation and divided by a 220 dp item width. Grid items and the detail pane get separate
 * KioskElementListener instances, with detail disabled and enabled, so the same tap leads to
 * different actions.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ProductCallback
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup
import java.math.BigDecimal
import timber.log.Timber

@Suppress("LeakingThis")
class KioskShelfFragment : ShelfGridFragment(), OnIndexChangedListener {
    /**
     * Set by showEditionDetail before any early return, so a null call clears the selection
     * without touching the detail pane.
     */
    private var selectedElement: Element2? = null

    /**
     * True only when the current shelf has a type whose name equals the DEFAULT or SPECIALS
     * ShelfGroup name; a missing shelf or type yields false. It limits the latest-element check in
     * refreshDetail to those shelves.
     */
    private val defaultOrSpecialsShelf: Boolean
        get() {
            val shelf = getShelf() ?: return false
            val shelfType = shelf.getShelfType() ?: return false
            return shelfType.getName() == ShelfGroup.DEFAULT.name ||
                    shelfType.getName() == ShelfGroup.SPECIALS.name
        }

    /**
     * Returns current [Element2].
     * @return currently selected element
     */
    protected fun getSelectedElement(): Element2? {
        return selectedElement
    }

    /**
     * Update the detailView with a new edition; a null edition only clears the selection.
     * @param element current edition.
     * @param shelf refered shelf of current edition.
     */
    protected fun showEditionDetail(element: Element2?, shelf: Shelf?,
                                    animate: Boolean, force: Boolean) {
        selectedElement = element
        if (element == null) {
            return
        }
        // A detail fragment whose ARGS_EDITION argument already equals this identifier is kept
        // unless force is set, so the pane is not rebuilt for the same element.
        val editionDetailFragment = getDetailFragment() as ElementDetailFragment?
        if (editionDetailFragment != null) {
            if (editionDetailFragment.arguments?.get(ElementDetailFragment.ARGS_EDITION) == element.identifier && !force) {
                return
            }
        }

        // Replacing under the shared tag lets getDetailFragment find the new fragment later.
        showDetailFragment(createDetailFragment(element, shelf), animate)
    }

    /**
     * Decides what the detail pane shows after data changes. The branches are tested in order: an
     * empty grid always wins, then a missing detail fragment is set up, and only then are the
     * latest element, a selection still present and a fallback considered. Example: with a detail
     * fragment showing, isShelfChanged false and the selected id still in the holder, the fourth
     * branch only refreshes that fragment's data.
     */
    fun refreshDetail(isShelfChanged: Boolean) {
        when {
            isAdapterEmpty() -> {
                Timber.d(LOG_NO_ENTRIES)
                removeDetailFragment()
                return
            }
            getDetailFragment() !is ElementDetailFragment -> {
                val nextBestElement = findNextBestElement(getElementHolder())
                Timber.d(LOG_NO_DETAIL, nextBestElement)
                showEditionDetail(nextBestElement, getShelf(), false, false)
                return
            }
            // Reached only while a detail fragment is showing. On a changed DEFAULT or SPECIALS
            // shelf whose first element differs from the selection, the pane switches to the first
            // ProductCallback element.
            isLatestElementChanged(isShelfChanged) -> {
                val defaultElement = findDefaultElement(getElementHolder())
                Timber.d(LOG_LATEST_EDITION, defaultElement)
                showEditionDetail(defaultElement, getShelf(), false, false)
            }
            containsSelectedElement() -> {
                // The branch condition guarantees a non-null selection; the lookup fetches the
                // holder's element with the same identifier.
                val selectedElement = findElementById(getSelectedElement()!!.identifier)
                Timber.d(LOG_SELECTED_EXIST, selectedElement)
                updateDetailElement(selectedElement)
            }
            else -> {
                val bestEdition = findNextBestElement(getElementHolder())
                Timber.d(LOG_SELECTED_MISSING, bestEdition)
                // Removing first means the pane is cleared even when bestEdition is null, because
                // showEditionDetail shows nothing for null.
                removeDetailFragment()
                showEditionDetail(bestEdition, getShelf(), false, false)
            }
        }
    }

    /**
     * Keeps the current selection when the container still holds it (tested with contains, so by
     * equality); otherwise falls back to findDefaultElement.
     */
    private fun findNextBestElement(container: GroupContainer?): Element2? {
        val newSelection: Element2?

        val currentSelected = getSelectedElement()
        if ((currentSelected != null) && container!!.elements.contains(currentSelected)) {
            newSelection = currentSelected
        } else {
            newSelection = findDefaultElement(container)
        }

        return newSelection
    }

    /**
     * Hands the element to the existing detail fragment only when it equals the selection and the
     * pane is an ElementDetailFragment; otherwise it does nothing.
     */
    protected fun updateDetailElement(element: Element2?) {
        val detailFragment = getDetailFragment()
        if (getSelectedElement() != element || detailFragment !is ElementDetailFragment) {
            return
        }
        detailFragment.updateEdition(element)
    }

    /**
     * The superclass is always told the shelf changed, whatever the argument. The argument acts as
     * force here, so a changed shelf rebuilds the pane even when the default element's id matches
     * the one shown.
     */
    override fun onShelfUpdated(isShelfChanged: Boolean) {
        super.onShelfUpdated(true)
        showEditionDetail(findDefaultElement(getElementHolder()), getShelf(), false, isShelfChanged)
    }

    /**
     * Example: a 1280x800 px screen at density 1.0 counts as landscape, so 1280 dp times 0.5 gives
     * 640, and 640 / 220 becomes 2 columns; in portrait, 800 times 0.33 gives 264, which becomes 1
     * column. The result is never below 1.
     */
    override fun computeColumnCount(): Int {
        val container: BigDecimal

        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val screenWidth = BigDecimal(metrics.widthPixels).divide(BigDecimal(metrics.density.toDouble()), BigDecimal.ROUND_DOWN)
        val screenHeight = BigDecimal(metrics.heightPixels).divide(BigDecimal(metrics.density.toDouble()), BigDecimal.ROUND_DOWN)
        // Landscape here means that width minus height is not negative, so a square screen counts
        // as landscape.
        container = scaleContainerWidth(screenWidth, screenWidth.subtract(screenHeight).toFloat() >= 0)

        val actualContainerWidth = container
        val desiredItemWidth = BigDecimal(220)
        // The quotient keeps the container's decimal scale with extra digits cut off, and toInt
        // below drops the fraction.
        val columnCount = actualContainerWidth.divide(desiredItemWidth, BigDecimal.ROUND_DOWN)
        Timber.v("%s: container: %f - screen: %f - itemWidth: %f - grids: %f",
        KioskShelfFragment::class.java.simpleName, container, screenWidth, desiredItemWidth, columnCount)
        return Math.max(1, columnCount.toInt())
    }

    /**
     * Grid items get a listener with detail disabled, so a tap follows the selection rules in
     * onDownload instead of opening an accessible element at once.
     */
    override fun createListAdapter(): EditionActionListener {
        return KioskElementListener(false)
    }

    override fun createAdapter(): ShelfListAdapter {
        return KioskTabletShelfListAdapter(getShelfActivity(),
                getElementHolder(), getShelf(), this.createListAdapter(), bus, getRepository(), getImageRepository(),
                getPreferences(), getSettings(), getSecurityService(), loggedIn, isTablet, getBackPressHandler(),
                getFilterHelper())
    }

    /**
     * An index of 0 or below clears the detail pane; any other index reruns the selection rules
     * without treating it as a shelf change.
     */
    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)

        if(index <= 0) {
            removeDetailFragment()
        } else {
            refreshDetail(false)
        }
    }

    override fun provideEmptyViewId(): Int {
        return R.id.shelf_empty_list
    }

    override fun provideLoadingViewId(): Int {
        return R.id.shelf_loading
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.catalog_container
    }

    override fun provideLayoutResId():Int {
        return R.layout.shelf_kiosk_view
    }

    /**
     * The multipliers are strings, so BigDecimal holds exactly 0.5 and 0.33 rather than binary
     * double approximations.
     */
    private fun scaleContainerWidth(containerWidth: BigDecimal, isTabletLandscape: Boolean): BigDecimal {
        return if (isTabletLandscape)
            containerWidth.multiply(BigDecimal(TABLET_LANDSCAPE_CONTAINER_WIDTH_MULTIPLIER))
        else
            containerWidth.multiply(BigDecimal(TABLET_PORTRAIT_CONTAINER_WIDTH_MULTIPLIER))
    }

    /**
     * Returns the first element with a matching identifier, or null when none matches.
     */
    private fun findElementById(id: String): Element2? {
        return getElementHolder()?.elements!!.firstOrNull { it.identifier == id }
    }

    /**
     * The fixed tag lets every method find the same detail fragment among the child fragments.
     */
    private fun getDetailFragment() = childFragmentManager.findFragmentByTag(detailFragmentTag)

    /**
     * Does nothing when no detail fragment is attached.
     */
    private fun removeDetailFragment() {
        val editionDetailFragment = getDetailFragment()
        if (editionDetailFragment != null)
            childFragmentManager.beginTransaction().remove(editionDetailFragment).commit()
    }

    private fun showDetailFragment(detailFragment: ElementDetailFragment, animate: Boolean) {
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.shelf_fade_in, R.anim.shelf_fade_out)
        }
        // replace swaps out whatever occupies the container, so afterwards it holds only this
        // fragment.
        fragmentTransaction.replace(R.id.edition_detail_container, detailFragment, detailFragmentTag).commit()
    }

    /**
     * The element's own shelf identifier takes precedence, and the passed shelf is used only when
     * the element has none. The detail fragment gets a listener with detail enabled.
     */
    private fun createDetailFragment(element: Element2, shelf: Shelf?): ElementDetailFragment {
        val shelfId: String = if (element.getShelf() != null) {
            element.getShelf().identifier
        } else {
            shelf!!.identifier
        }

        return ElementDetailFragment.newInstance(shelfId, element.identifier, getAvailableProductId(element),
                KioskElementListener(true))
    }

    /**
     * False whenever the grid is empty or no detail fragment is showing. Otherwise it matches the
     * selection against the holder by identifier, unlike findNextBestElement, which uses equality.
     */
    private fun containsSelectedElement(): Boolean {
        if (isAdapterEmpty() || getDetailFragment() !is ElementDetailFragment) {
            return false
        }

        val selected = getSelectedElement()
        val elementList = getElementHolder()?.elements
        return selected != null && elementList != null && !elementList.isEmpty() && elementList.any { it.identifier == selected.identifier }
    }

    /**
     * A missing RecyclerView or adapter counts as empty.
     */
    private fun isAdapterEmpty(): Boolean {
        val adapter = rv?.adapter
        return adapter == null || adapter.itemCount == 0
    }

    /**
     * Only a changed DEFAULT or SPECIALS shelf with an existing selection can return true, and
     * then only when the selection's id differs from the shelf's first element.
     */
    private fun isLatestElementChanged(isShelfChanged: Boolean): Boolean {
        if (!isShelfChanged || !defaultOrSpecialsShelf) {
            return false
        }
        val selected = getSelectedElement() ?: return false
        val shelf = getShelf()!!
        return selected.identifier != shelf.elements[0].identifier // shelf elements could be empty
    }

    /**
     * Picks the first element that implements ProductCallback and skips elements of other types,
     * so a non-empty container can still give null.
     */
    private fun findDefaultElement(container: GroupContainer?): Element2? {
        if (container == null || container.elements.isEmpty()) {
            return null
        }

        return container.elements.firstOrNull { it is ProductCallback }
    }

    /**
     * The detail fragment receives the product's title as its product id, or null when no
     * single-retail product exists.
     */
    private fun getAvailableProductId(element: Element2): String? {
       return findAvailableProduct(element)?.title
    }

    /**
     * Only a CatalogElement with at least one product is searched, which makes the cast below
     * hold; the first product with isSingleRetail set wins.
     */
    private fun findAvailableProduct(element: Element2): Product? {
        if (!isCatalogWithProducts(element)) {
            return null
        }
        return (element as CatalogElement).products.firstOrNull { it.isSingleRetail }
    }

    private fun isCatalogWithProducts(element: Element2): Boolean {
        return element is CatalogElement && element.products.size > 0
    }

    private inner class KioskElementListener(private val detailEnabled: Boolean) : ShelfActionHandler(getRepository(),
            getDownloadView(), getDownloadActions(), getPreferences(), this@KioskShelfFragment.getContext(),
            getBus(), getPurchaseView()) {

        /**
         * Tap routing: in the detail pane (detailEnabled), an accessible element is opened through
         * onDelete. A tap on the element already selected shows the purchase dialog when
         * hasEntries holds and otherwise does nothing. Any other element becomes the selection,
         * with an animated change of the detail pane.
         */
        override fun onDownload(element: Element2) {
            when {
                detailEnabled && isAccessible(element) -> onDelete(element)
                getSelectedElement() != null && getSelectedElement() == element -> {
                    if(getSelectedElement() != null && getSelectedElement() == element && hasEntries(element)) {
                        showPurchaseDialog(element as CatalogElement)
                    }
                }
                else -> showEditionDetail(element, getShelf(), true, false)
            }
        }

        /**
         * Delete is redirected to opening the element, so both this and the accessible branch of
         * onDownload open it.
         */
        override fun onDelete(element: Element2) {
            openElement(element)
        }
    }

    companion object {

        private const val TABLET_LANDSCAPE_CONTAINER_WIDTH_MULTIPLIER = "0.5"
        private const val TABLET_PORTRAIT_CONTAINER_WIDTH_MULTIPLIER = "0.33"
        private const val detailFragmentTag = "shelfpage_kiosk_tablet_detailfragment"
        private const val LOG_NO_ENTRIES = "Shelf-List is empty. Just clearing detail-view."
        private const val LOG_NO_DETAIL = "Detail-View not yet initialized. Initializing with next best edition: '%s'."
        private const val LOG_LATEST_EDITION = "Latest element has changed. Updating to that element: '%s'."
        private const val LOG_SELECTED_EXIST = "Detail-View already contains existing element. Updating that element with latest from datamodel: '%s'."
        private const val LOG_SELECTED_MISSING = "Detail-View element no longer exists. Emptying detail-view and next-best: '%s'."
    }
}
