/*
 * Shows shelf elements in a grid where a tap opens the element directly, with no detail pane. The
 * column count is the screen width in dp divided by the standard element width dimension, at least
 * 1 and capped by the shelf.number_of_max_columns setting, which defaults to 4.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R

class ShelfElementListFragment2 : ShelfGridFragment(), OnIndexChangedListener {

    /**
     * Example: if the screen width converts to 360 dp and the element width to 160 dp, 360 / 160
     * floors to 2 columns, and a max setting of 4 leaves 2. A setting that is not an integer makes
     * toInt throw.
     */
    override fun computeColumnCount(): Int {
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val columns = Math.max(1.0, Math.floor((normalizeWidth(DisplayUtils.pxToDp(metrics.widthPixels, metrics)) / DisplayUtils.pxToDp(resources.getDimension(R.dimen.shelf_element_width_standard).toInt(), metrics)).toDouble())).toInt()

        val maxCols = getSettings().getStringWithDefault(
                "shelf.number_of_max_columns", "4")

        return Math.min(maxCols.toInt(), columns)
    }

    override fun createListAdapter(): EditionActionListener {
        return ElementClickListener()
    }

    override fun provideLayoutResId():Int {
        return R.layout.shelf_element_list
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.catalog_container
    }

    override fun provideEmptyViewId(): Int {
        return R.id.shelf_empty_list
    }

    override fun provideLoadingViewId(): Int {
        return R.id.shelf_loading
    }

    /**
     * Returns the width unchanged.
     */
    private fun normalizeWidth(totalDpWidth: Float): Float {
        return totalDpWidth
    }

    /**
     * Every download tap opens the element at once.
     */
    private inner class ElementClickListener : ShelfActionHandler(getRepository(), getDownloadView(),
            getDownloadActions(), getPreferences(), context, bus, getPurchaseView()) {

        override fun onDownload(element: Element2) {
            openElement(element)
        }
    }

    companion object {
        private val delayMillis = 3000L
    }
}
