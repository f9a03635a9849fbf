/*
 * Shows shelf elements one at a time in a ViewPager with previous and next buttons. onCreateView
 * inflates the layout, wires the page listener and button clicks, then calls reloadAdapter, which
 * builds a ShelfPagerAdapter, registers its bus listener and attaches it to the pager. Button
 * state is shown only by tinting each button's drawable with an enabled or disabled color. Tinting
 * is refreshed on page selection, on onIndexChanged and in onStart. onDestroyView releases the
 * pager's view holders and detaches the adapter from the count listener and the bus.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import timber.log.Timber

open class ShelfSingleViewFragment : ShelfPage(true), OnIndexChangedListener {

    /**
     * Assigned in onCreateView; several methods dereference it with !!, so they must not run
     * before the view exists.
     */
    private var pager: ViewPager? = null
    private var rootView: View? = null
    /**
     * Stays null until onCreateView resolves the colors; updateButtons returns early on null,
     * which also keeps the disabledTintColor!! uses from running before then.
     */
    private var tintColor: Int? = null
    private var disabledTintColor: Int? = null
    /**
     * Filled on first access by the getters below, so each button's drawable is wrapped and
     * mutated once and then reused.
     */
    private var prevDrawable: Drawable? = null
    private var nextDrawable: Drawable? = null
    private var adapter: ShelfPagerAdapter? = null

    /**
     * When the view or ImageView is missing, null is returned and nothing is cached, so the next
     * access tries again.
     */
    private val nextButtonDrawable: Drawable?
        get() {
            if (nextDrawable == null)
                nextDrawable = tintButtonDrawable(R.id.shelf_page_single_view_next)
            return nextDrawable
        }

    private val prevButtonDrawable: Drawable?
        get() {
            if (prevDrawable == null)
                prevDrawable = tintButtonDrawable(R.id.shelf_page_single_view_prev)
            return prevDrawable
        }

    // Wraps and mutates the button's drawable so it can be tinted on its own.
    private fun tintButtonDrawable(id: Int): Drawable? {
        val v: View? = view

        if (v != null) {
            val o: View? = v.findViewById(id)
            if (o is ImageView) {
                val imageView: ImageView = o
                // The ImageView must already have a drawable, because the result is assigned to a
                // non-null Drawable.
                var d: Drawable = imageView.drawable
                d = DrawableCompat.wrap(d)
                d.mutate()
                imageView.setImageDrawable(d)
                return d
            }
        }
        return null
    }

    private fun onNextClicked(v: View) {
        if (pager != null) {
            // Moving past either end is left to the ViewPager, which clamps the requested index to
            // its adapter's range.
            pager!!.currentItem = if (pager != null) pager!!.currentItem + 1 else 0
        }
    }

    private fun onPrevClicked(v: View) {
        if (pager != null) {
            pager!!.currentItem = if (pager != null) pager!!.currentItem - 1 else 0
        }
    }

    private fun updateNextButton(position: Int) {
        // Next is enabled only before the last page: with 5 pages, position 3 is below 4 and tints
        // enabled, while position 4 tints disabled. With no adapter, next is always disabled.
        if (pager!!.adapter != null && position < pager!!.adapter!!.count - 1) {
            val next = nextButtonDrawable
            if (next != null) {
                DrawableCompat.setTint(next, tintColor!!)
            }
        } else {
            Timber.v("position is %d, child count is %d - deactivate buttonNext", position, if (pager!!.adapter != null) pager!!.adapter!!.count else 0)
            val next = nextButtonDrawable
            if (next != null) {
                DrawableCompat.setTint(next, disabledTintColor!!)
            }
        }
    }

    private fun updatePrevButton(position: Int) {
        // Only position 0 disables prev; any other position enables it, whatever the adapter's
        // count.
        if (position == 0) {
            val prev = prevButtonDrawable
            if (prev != null) {
                DrawableCompat.setTint(prev, disabledTintColor!!)
            }
            Timber.v("position is %d, deactivate buttonPrev", position)
        } else {
            val prev = prevButtonDrawable
            if (prev != null) {
                DrawableCompat.setTint(prev, tintColor!!)
            }
        }
    }

    private fun updateButtons(position: Int) {
        if (tintColor == null) return
        updatePrevButton(position)
        updateNextButton(position)
    }

    private fun unregisterAdapterFromBus() {
        val a = adapter
        if (a != null) {
            val listener = a.busListener
            if (listener != null) {
                bus.unregister(listener)
            }
        }
    }

    protected open fun createAdapter(): ShelfPagerAdapter {
        return ShelfPagerAdapter(getShelfActivity(), getElementHolder(), getShelf(), ElementEventHandler(), this,
            bus, getRepository(), getImageRepository(), getPreferences(), getSettings(), getSecurityService(), loggedIn, isTablet, getFilterHelper())
    }

    /**
     * The position argument is ignored; the pager's current item drives the tint instead.
     */
    override fun onIndexChanged(position: Int) {
        updateButtons(pager!!.currentItem)
    }

    override fun reloadAdapter() {
        // The old adapter is detached from the count listener and the bus before it is replaced,
        // so it stops receiving events.
        adapter?.let {
            it.unsetCountListener(this)
            unregisterAdapterFromBus()
        }
        adapter = null
        adapter = createAdapter()
        adapter?.let { a ->
            bus.register(a.busListener)
            pager?.let {
                it.adapter = a
            }
            // The adapter's count is passed here, but onIndexChanged ignores it and reads
            // pager.currentItem.
            onIndexChanged(a.count)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The colors are resolved before reloadAdapter runs below, so its button update is not
        // skipped by the tintColor null check.
        tintColor = ContextCompat.getColor(context!!, R.color.base_tint_color)
        disabledTintColor = ContextCompat.getColor(context!!, R.color.base_tint_color_disabled)
        rootView = inflater.inflate(R.layout.shelf_page_single_view, container, false)
        rootView?.let {
            pager = it.findViewById(R.id.shelf_page_single_view_element)
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    updateButtons(position)
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
            val c: Int = ContextCompat.getColor(context!!, R.color.media_shelf_singlview_background_color)
            it.setBackgroundColor(c)
            // The root view takes over the container's tag.
            it.setTag(container?.tag)
            it.findViewById<View>(R.id.shelf_page_single_view_next)?.setOnClickListener { v -> onNextClicked(v) }
            it.findViewById<View>(R.id.shelf_page_single_view_prev)?.setOnClickListener { v -> onPrevClicked(v) }
        }
        // This runs after the pager is assigned, so the new adapter can be attached to it.
        reloadAdapter()
        return rootView
    }

    override fun onDestroyView() {
        if (pager != null) {
            pager?.let {
                // View holders are released through the pager's current adapter before the adapter
                // field is cleared.
                if (it.adapter is ShelfPagerAdapter) {
                    val a: ShelfPagerAdapter = it.adapter as ShelfPagerAdapter
                    a.releaseViewHolders()
                }
            }
        }
        adapter?.unsetCountListener(this)
        unregisterAdapterFromBus()
        adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the tint for the page currently shown once the fragment is visible again.
        updateButtons(pager!!.currentItem)
    }

    override fun getEmptyView(): View? {
        return rootView?.findViewById(R.id.shelf_empty_list)
    }

    override fun getLoadingView(): View? {
        return rootView?.findViewById(R.id.shelf_loading)
    }

    /**
     * Being an inner class, it reads the fragment's repository, views, context and bus when
     * createAdapter constructs it.
     */
    inner class ElementEventHandler : ShelfActionHandler(getRepository(), getDownloadView(), getDownloadActions(), getPreferences(), context, bus, getPurchaseView()) {
        /**
         * Accessible elements are opened. Inaccessible ones with entries get a purchase dialog,
         * which assumes they are CatalogElement. Any other element is ignored.
         */
        override fun onDownload(element: Element2) {
            if (ShelfActionHandler.isAccessible(element)) {
                openElement(element)
            } else if (ShelfActionHandler.hasEntries(element)) {
                showPurchaseDialog(element as CatalogElement)
            }
        }
    }
}
