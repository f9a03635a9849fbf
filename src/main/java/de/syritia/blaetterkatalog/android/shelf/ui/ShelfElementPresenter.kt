/*
 * Presents one shelf element in a ShelfView and turns the user's taps into calls on
 * ShelfPresenter. bind must run first: it registers with the Otto bus, stores the view, resolves
 * the element and pushes its name, favorite flag, action label and download or purchase state into
 * the view, then creates the fade animation that the cover observer plays. While bound, bus events
 * whose element identifier matches the bound one update the loading, progress and empty states.
 * unbind unregisters from the bus and clears the view, element and animation. Cover images are
 * fetched on the io scheduler and delivered to BitmapObserver on the main thread.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.graphics.Bitmap
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView
import de.syritia.blaetterkatalog.android.shelf.ui.element.DownloadProgress
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadCancel
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadRetry
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementSelection
import de.syritia.blaetterkatalog.android.shelf.ui.element2.CoverFactory
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Locale
import timber.log.Timber

class ShelfElementPresenter
internal constructor(private val bus: Bus,
                     private val shelfService: ElementRepository,
                     private val purchase: PurchaseView?,
                     private val elementInteractor: ShelfPresenter,
                     private val localizer: CatalogSession,
                     private val imageRepository: ImageRepository) {
    // Disposed in unbind.
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var view: ShelfView? = null

    private var element: Element2? = null
    private var fadeAnimation: AlphaAnimation? = null

    // Receives the cover bitmap on the main thread; the ImageView may be null if the view had none
    // when loading began.
    class BitmapObserver(val view: ImageView?, val presenter: ShelfElementPresenter, val coverFactory: CoverFactory, val element: Element2) : Observer<Bitmap> {
        override fun onComplete() {
            // no-op
        }

        override fun onSubscribe(d: Disposable) {
            // no-op
        }

        override fun onNext(bitmap: Bitmap) {
            // Fades only when the view has no image yet, so replacing an existing cover switches
            // without a flash.
            val fadeIn = view?.drawable == null
            view?.setImageBitmap(bitmap)
            if (fadeIn) {
                view?.visibility = View.VISIBLE
                // Uses the animation created in bind; it is null if bind has not run.
                view?.startAnimation(presenter.fadeAnimation)
            } else {
                view?.visibility = View.VISIBLE
            }
        }

        override fun onError(e: Throwable) {
            // On any loading error, a cover built by CoverFactory for the element is shown
            // instead.
            view?.let { it.setImageDrawable(coverFactory.getCover(element, it.context)) }
        }
    }

    // Expects to be paired with unbind; event handlers only receive events while registered.
    fun bind(view: ShelfView, elementId: String?) {
        bus.register(this)

        this.view = view
        bindElement(elementId)
        // Runs for 300 ms, and fillAfter keeps the image at full opacity after the animation ends.
        fadeAnimation = AlphaAnimation(0f, 1f).apply {
            this.duration = 300
            this.fillAfter = true
        }
    }

    fun onPreviewClicked() {
        elementInteractor.queueDownload(element)
    }

    fun refreshCover() {
        element?.let { loadCover(it) }
    }

    // Downloadable elements open directly. Otherwise, if purchasable products exist, the details
    // dialog opens; if neither holds, the tap does nothing.
    fun onReadClicked() {
        if (isDownloadable()) {
            elementInteractor.openElement(element)
        } else if (hasProducts()) {
            // The cast cannot fail because hasProducts is only true for a CatalogElement.
            elementInteractor.showDetailsDialog(element as CatalogElement)
        }
    }

    // DOWNLOAD and UPDATE_AVAILABLE both start a download, while PROGRESS queues it; any other
    // status is only logged.
    fun onDownloadControlAction(status: EditionDownloadControl.Status) {
        if (status == EditionDownloadControl.Status.DOWNLOAD) {
            elementInteractor.startDownload(element)
        } else if (status == EditionDownloadControl.Status.PURCHASE) {
            if (hasProducts()) {
                elementInteractor.showDetailsDialog(element as CatalogElement)
            }
        } else if (status == EditionDownloadControl.Status.DELETE) {
            elementInteractor.showDeleteConfirmation(element)
        } else if (status == EditionDownloadControl.Status.PROGRESS) {
            elementInteractor.queueDownload(element)
        } else if (status == EditionDownloadControl.Status.UPDATE_AVAILABLE) {
            elementInteractor.startDownload(element)
        } else {
            Timber.i("Unhandled EditionDownloadControl.Status '%s'", status.name)
        }
    }

    // The repository returns the changed element; a null result shows the element as not a
    // favorite.
    fun setFavorite(isFavorite: Boolean) {
        element?.let {
            val changedElement = if (isFavorite) {
                elementInteractor.handleAdd(it)
            } else {
                elementInteractor.handleRemove(it)
            }
            view?.setRefreshing(changedElement?.isFavorite() ?: false)
        }
    }

    fun openEdition() {
        element?.let {
            elementInteractor.openElement(it)
        }
    }

    // The view and element are cleared, so any bus event that still arrives matches nothing and
    // touches no view.
    fun unbind() {
        bus.unregister(this)
        view = null
        element = null
        disposables.dispose()
        fadeAnimation?.cancel()
        fadeAnimation?.reset()
    }

    @Subscribe
    fun onDownloadCancel(event: ElementSelection) {
        // Each handler acts only when the event's element has the same identifier as the bound
        // element.
        if (event.getElement().getIdentifier() == element?.getIdentifier()) {
            view?.showLoading()
        }
    }

    @Subscribe
    fun onDownloadCompleted(event: ElementDownloadRetry) {
        if (event.getElement().getIdentifier() == element?.getIdentifier()) {
            view?.showEmptyState()
        }
    }

    @Subscribe
    fun onDownloadFailed(event: ElementDownloadStart) {
        if (event.getElement().getIdentifier() == element?.getIdentifier()) {
            view?.showLoading()
        }
    }

    @Subscribe
    fun onDownloadFinishedEvent(event: ElementDownloadCancel) {
        if (event.getElement().getIdentifier() == element?.getIdentifier()) {
            // While the archive is still extracting, the empty state stays hidden; in any other
            // status it is shown.
            if (event.getElement().getDownloadStatus() == DownloadStatus.EXTRACTING) {
                view?.hideEmptyState()
            } else {
                view?.showEmptyState()
            }
        }
    }

    @Subscribe
    fun onDownloadProgress(event: DownloadProgress) {
        if (event.element.getIdentifier() == element?.getIdentifier()) {
            val formatted = localizer.stringLookup.getText(R.string.shelf_download_progress)
            // Byte counts become megabytes with one decimal in the default locale, e.g. 1572864 of
            // 5242880 bytes gives "1.5" and "5.0", or "1,5" and "5,0" in a German locale.
            val msg = String.format(formatted, "%1\$.1f".format(Locale.getDefault(), toMegabytes(BigDecimal(event.bytesDownloaded))), "%1\$.1f".format(Locale.getDefault(), toMegabytes(BigDecimal(event.totalBytes))))
            view?.showProgress(msg, event.progress)
        }
    }

    private fun bindElement(elementId: String?) {
        // A null or blank identifier binds the root element instead of a lookup.
        val element = if (elementId.isNullOrBlank()) {
            shelfService.getRootElement()
        } else {
            shelfService.getElementByIdentifier(elementId)
        }
        // Assigned before the view is updated because hasProducts reads this.element, not the
        // local value.
        this.element = element

        element?.let {
            view?.apply {
                setRefreshing(it.isFavorite())
                showMessage(it.getName())

                // A preview URL wins: the preview label is shown enabled. Without one, the read
                // label is enabled unless purchasable products exist, in which case it is shown
                // disabled.
                val previewUrl = it.getPreviewUrl()
                if (!previewUrl.isNullOrBlank()) {
                    val previewLabel = localizer.stringLookup.getText(R.string.common_kiosk_button_preview)
                    showDownloadState(previewLabel, true)
                } else if (!hasProducts()) {
                    val downloadLabel = localizer.stringLookup.getText(R.string.common_kiosk_button_read)
                    showDownloadState(downloadLabel, true)
                } else {
                    val downloadLabel = localizer.stringLookup.getText(R.string.common_kiosk_button_read)
                    showDownloadState(downloadLabel, false)
                }
                // Offline elements show the empty state. Otherwise the first matching case wins:
                // purchasable products, then an available update, then a running download, then
                // the hidden loading state.
                if (it.isAvailableOffline()) {
                    showEmptyState()
                } else {
                    if (hasProducts()) {
                        val shelfElement = it as CatalogElement
                        // Index 0 is valid here because hasProducts guarantees a non-empty product
                        // list.
                        if (!shelfElement.products[0].title.isNullOrBlank()) {
                            showError(shelfElement.products[0].title)
                        } else {
                            showError(localizer.stringLookup.getText(R.string.common_kiosk_button_buy))
                        }
                    } else if (it.isUpdateAvailable()) {
                        refresh()
                    } else if (isDownloading(it)) {
                        val msg = localizer.stringLookup.getText(R.string.shelf_btn_progress_loading)
                        showProgress(msg, 0f)
                    } else {
                        hideLoading()
                    }
                }
            }
        }
    }

    // An unpurchased element needs a preview URL. Any element that passes that check is
    // downloadable unless it is locked. With no bound element the result is false.
    private fun isDownloadable(): Boolean {
        element?.let {
            if (!it.isPurchased()) {
                if (it.getPreviewUrl().isNullOrBlank()) {
                    return false
                }
            }
            return !it.isLocked()
        }

        return false
    }

    // True only for an unpurchased CatalogElement with at least one product while a PurchaseView
    // is present.
    private fun hasProducts(): Boolean {
        element?.let {
            if (it is CatalogElement && !it.isPurchased()) {
                val products = it.products
                if (products != null && products.size > 0 && purchase != null) {
                    return true
                }
            }
        }

        return false
    }

    companion object {
        /**
         * 1024 × 1024 = 1048576 bytes.
         */
        private val MEGABYTE = BigDecimal(1024).multiply(BigDecimal(1024))
    }

    private fun toMegabytes(bytes: BigDecimal): BigDecimal {
        // Ten decimal places rounded half up, e.g. 1572864 / 1048576 = 1.5000000000.
        return bytes.divide(MEGABYTE, 10, BigDecimal.ROUND_HALF_UP)
    }

    private fun isDownloading(element: Element2): Boolean {
        return (element.getDownloadStatus() == DownloadStatus.DOWNLOADING)
    }

    // Reached only through refreshCover, so a cover loads only for a bound element. The page count
    // is taken from the view, which may be null.
    private fun loadCover(element: Element2) {
        val imageView = view?.imageView

        val coverFactory = CoverFactory()
        imageRepository.getImage(element, view?.getPageCount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BitmapObserver(imageView, this, coverFactory, element))
    }

}
