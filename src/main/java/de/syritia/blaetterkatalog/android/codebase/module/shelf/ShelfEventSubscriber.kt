/*
 * Relays Otto bus events to the currently attached ShelfPage: selection, ad readiness, purchase
 * updates and shelf update results. attach stores the page before registering, and detach clears
 * it before unregistering, so handlers called with no page attached do nothing. Kiosk detail
 * refreshes reach only a KioskShelfFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession
import de.syritia.blaetterkatalog.android.codebase.app.language.state.NoOpHolder
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview2.AdPlistReady
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSourceOption
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.PurchaseHolder
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfLoader
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPage
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection

internal class ShelfEventSubscriber(
    private val bus: Bus,
    private val localizer: CatalogSession
) {
    private var shelfPage: ShelfPage? = null

    fun attach(shelfPage: ShelfPage) {
        // Stored before registering so that any handler invoked after registration finds the page.
        this.shelfPage = shelfPage

        bus.register(this)
    }

    fun detach() {
        shelfPage = null

        bus.unregister(this)
    }

    @Subscribe
    fun groupSelected(event: ShelfSelection) {
        // Selects the event's group, then its entry (a null entry clears the element), refreshes,
        // and turns off the drawer indicator when the host is a ShelfActivity.
        shelfPage?.let {
            it.selectGroup(null, event.shelf.identifier)
            it.selectElement(null, event.entry?.identifier)
            it.refreshContent()

            (it.requireActivity() as? ShelfActivity)?.drawerToggle?.setDrawerIndicatorEnabled(false)
        }
    }

    @Subscribe
    fun onAdLoadedSuccess(adLoadedEvent: AdPlistReady) {
        shelfPage?.onAdLoaded()
    }

    @Subscribe
    fun onSKUsUpdated(@Suppress("UNUSED_PARAMETER") event: PurchaseHolder) {
        (shelfPage as? KioskShelfFragment)?.refreshDetail(false)

    }

    @Subscribe
    fun onShelfParsedAndUpdated(@Suppress("UNUSED_PARAMETER") event: ShelfHolder) {
        (shelfPage as? KioskShelfFragment)?.refreshDetail(true)
    }

    @Subscribe
    fun onShelfUpdateProcessFinished(event: ImageSourceOption) {
        var shelfCreated = false

        // Selection is reconsidered only while a non-blank search query is active.
        if (!shelfPage?.searchQuery.isNullOrBlank()) {
            // The current selection stays only when the event is not enabled, both a shelf and an
            // element are selected, and the event's image source matches that shelf.
            val keepCurrentSelection =
                !event.isEnabled && (shelfPage?.currentShelf != null && shelfPage?.currentElement != null
                        && event.getImageSource().matches(shelfPage?.currentShelf, localizer))

            if (!keepCurrentSelection) {
                // Otherwise a shelf keyed by source and query is selected with no element, and the
                // normal update below is skipped.
                val shelfKey: String = ShelfLoader.buildShelfKey(event.getImageSource(), shelfPage?.searchQuery)
                shelfPage?.selectGroup(null, shelfKey)
                shelfPage?.selectElement(null, null)
                shelfPage?.refreshContent()

                shelfCreated = true
            }
        }

        // otherwise update the shelf normally (even if the 'selection' was not touched, to refresh here
        if (!shelfCreated) {
            shelfPage?.onShelfUpdated(event.isEnabled)
        }

        // A non-blank pending query expands the search view and is submitted.
        ShelfPage.ShelfPageFactory.pendingQuery?.let {
            if (!it.isNullOrBlank()) {
                shelfPage?.searchView?.isIconified = false
                shelfPage?.searchView?.setQuery(it, true)
            }
        }
    }

    @Subscribe
    fun onTargetGroupSelected(event: NoOpHolder) {
        shelfPage?.shelfUpdatePresenter?.requestUpdate(false, true, true)
    }
}
