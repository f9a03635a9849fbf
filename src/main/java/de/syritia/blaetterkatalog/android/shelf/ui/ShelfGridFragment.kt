/*
 * Shows a shelf as a vertical grid in a RecyclerView, with subclasses supplying the layout, view
 * ids, column count and the listener handed to the adapter. onCreateView inflates the layout,
 * finds the list and installs a GridLayoutManager with a placeholder adapter, then reloadAdapter
 * swaps in a fresh ShelfListAdapter. The fragment observes that adapter, registers its event
 * handler on the bus and reacts through onIndexChanged. Bus registrations are dropped whenever the
 * adapter is replaced or the view is destroyed.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementViewHolder

abstract class ShelfGridFragment : ShelfPage(true), OnIndexChangedListener {

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: ShelfListAdapter? = null
    protected abstract fun createListAdapter(): EditionActionListener?

    protected open fun createAdapter(): ShelfListAdapter {
        return ShelfListAdapter(getShelfActivity(), getElementHolder(), getShelf(), createListAdapter(), bus, getRepository(), getImageRepository(), getPreferences(), getSettings(), getSecurityService(),
            loggedIn, isTablet, getBackPressHandler(), getFilterHelper())
    }

    protected fun getEmptyViewId(): Int {
        return provideEmptyViewId()
    }

    protected abstract fun provideEmptyViewId(): Int

    protected fun getLoadingViewId(): Int {
        return provideLoadingViewId()
    }

    protected abstract fun provideLoadingViewId(): Int

    /**
     * Computed on first access and then reused for the fragment's lifetime, so later changes to
     * what computeColumnCount reads are not picked up.
     */
    private val cachedColumnCount: Int by lazy {
        computeColumnCount()
    }

    protected fun getColumnCount(): Int {
        return cachedColumnCount
    }

    protected abstract fun computeColumnCount(): Int

    protected fun getRecyclerViewId(): Int {
        return provideRecyclerViewId()
    }

    protected abstract fun provideRecyclerViewId(): Int

    protected fun getLayoutResId(): Int {
        return provideLayoutResId()
    }

    protected abstract fun provideLayoutResId(): Int

    protected val rv: RecyclerView? get() {
        return recyclerView
    }

    private fun createPlaceholderAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return EmptyShelfAdapter()
    }

    protected fun setupRecyclerView(rv: RecyclerView?, lm: RecyclerView.LayoutManager) {
        rv?.layoutManager = lm
        rv?.setHasFixedSize(true)
        rv?.itemAnimator = ItemDragCallback()
        // Gives the list an adapter right away, before reloadAdapter attaches the real
        // ShelfListAdapter.
        rv?.adapter = createPlaceholderAdapter()
    }

    override fun onIndexChanged(position: Int) {
        // The first element is opened automatically only on the first load of the default group,
        // and not while restoring. Otherwise content is shown when position is above zero, so an
        // item count of 0 gives showContent(false).
        if (isAutoOpenEnabled() && isInitialLoad() && !isRestoring() && shelfGroupName() == ShelfGroup.DEFAULT.name)
            openFirstElement()
        else
            showContent(position > 0)

        // The flags are cleared after either branch, so later calls skip the auto-open unless the
        // initial-load flag is set again.
        setLoading(false)
        setInitialLoad(false)
        setRestoring(false)
    }

    override fun reloadAdapter() {
        adapter?.let {
            it.removeObserver(this)
            // This reads rv.adapter rather than the adapter field, so it must run before the
            // list's adapter is replaced below.
            unregisterAdapterListeners(bus, rv)
        }
        adapter = null
        adapter = createAdapter()
        adapter?.let {
            it.addObserver(this)
            bus.register(it.eventHandler)
            rv?.let { rv ->
                rv.adapter = it
            }
            // Passes the item count as the position, so a non-empty adapter shows content.
            onIndexChanged(it.itemCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(getLayoutResId(), container, false)
        recyclerView = rootView?.findViewById(getRecyclerViewId())
        // setupGridLayout also calls reloadAdapter, so the real adapter is created and bound
        // during onCreateView.
        setupGridLayout(getColumnCount())

        return rootView
    }

    private fun setupGridLayout(columnCount: Int) {
        val lm = GridLayoutManager(context, columnCount, LinearLayout.VERTICAL, false)
        setupRecyclerView(rv, lm)
        reloadAdapter()
    }

    override fun onDestroyView() {
        unregisterAdapterListeners(bus, rv)
        super.onDestroyView()
    }

    override fun getEmptyView(): View? {
        return rootView?.findViewById(getEmptyViewId())
    }

    override fun getLoadingView(): View? {
        return rootView?.findViewById(getLoadingViewId())
    }

    // Removes the current adapter and its visible view holders from the bus.
    private fun unregisterAdapterListeners(bus: Bus, rv: RecyclerView?) {
        if (rv?.adapter is ShelfListAdapter) {
            val a = rv.adapter as ShelfListAdapter
            bus.unregister(a.eventHandler)
            // Only the children attached at this moment are visited, so view holders that have
            // already been recycled are not reached here.
            for (i in 0 until rv.childCount) {
                if (rv.getChildViewHolder(rv.getChildAt(i)) is ShelfElementViewHolder) {
                    val holder = rv.getChildViewHolder(rv.getChildAt(i)) as ShelfElementViewHolder
                    holder.onDetachFrom(bus)
                }
            }
        }
    }
}
