package de.syritia.blaetterkatalog.android.shelf.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementViewHolder

// Adapter without items, set on the list until the real adapter is attached.
class EmptyShelfAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ElementViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
