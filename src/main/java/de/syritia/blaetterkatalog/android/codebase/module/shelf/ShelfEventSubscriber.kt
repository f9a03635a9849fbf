package de.syritia.blaetterkatalog.android.codebase.module.shelf

import d.h.a.b_2
import d.h.a.h_2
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
    private val bus: b_2,
    private val localizer: CatalogSession
) {
    private var shelfPage: ShelfPage? = null

    fun attach(shelfPage: ShelfPage) {
        this.shelfPage = shelfPage

        bus.j(this)
    }

    fun detach() {
        shelfPage = null

        bus.l(this)
    }

    @h_2
    fun groupSelected(event: ShelfSelection) {
        shelfPage?.let {
            it.selectGroup(null, event.shelf.identifier)
            it.selectElement(null, event.entry?.identifier)
            it.refreshContent()

            (it.r() as? ShelfActivity)?.drawerToggle?.j(false)
        }
    }

    @h_2
    fun onAdLoadedSuccess(adLoadedEvent: AdPlistReady) {
        shelfPage?.onAdLoaded()
    }

    @h_2
    fun onSKUsUpdated(@Suppress("UNUSED_PARAMETER") event: PurchaseHolder) {
        (shelfPage as? KioskShelfFragment)?.refreshDetail(false)

    }

    @h_2
    fun onShelfParsedAndUpdated(@Suppress("UNUSED_PARAMETER") event: ShelfHolder) {
        (shelfPage as? KioskShelfFragment)?.refreshDetail(true)
    }

    @h_2
    fun onShelfUpdateProcessFinished(event: ImageSourceOption) {
        var shelfCreated = false

        if (!shelfPage?.searchQuery.isNullOrBlank()) {
            val keepCurrentSelection =
                !event.isEnabled && (shelfPage?.currentShelf != null && shelfPage?.currentElement != null
                        && event.getImageSource().matches(shelfPage?.currentShelf, localizer))

            if (!keepCurrentSelection) {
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

        ShelfPage.ShelfPageFactory.pendingQuery?.let {
            if (!it.isNullOrBlank()) {
                shelfPage?.searchView?.isIconified = false
                shelfPage?.searchView?.setQuery(it, true)
            }
        }
    }

    @h_2
    fun onTargetGroupSelected(event: NoOpHolder) {
        shelfPage?.shelfUpdatePresenter?.requestUpdate(false, allowCache = true, updateEntries = true)
    }
}
